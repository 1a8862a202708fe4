package app.ui.edit;

import kotlin.jvm.functions.Function0;
import app.editor4.BaseEditController;
import kotlin.Unit;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Behaviour is chosen by id. 0 locks the AiExpandFragment bar, 1 hashes the descriptor together
 * with its type parameters, and any other id marks the layer's container item for update.
 */
public final /* synthetic */ class LazyInitTask implements Function0 {
    public final /* synthetic */ int id;
    public final /* synthetic */ Object state;

    public /* synthetic */ LazyInitTask(Object state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((AiExpandFragment) this.state).setBarLocked(true);
                return Unit.INSTANCE;
            case 1:
                // The library's descriptor hash already combines the descriptor with its type
                // parameters (computed lazily on first use).
                return ((PluginGeneratedSerialDescriptor) this.state).hashCode();
            default:
                ((BaseEditController) this.state).getContainerItem4().ready = true;
                return Unit.INSTANCE;
        }
    }
}
