package app.ui.edit;

import kotlin.jvm.functions.Function0;
import app.layer.LayerHost;
import app.runtime.Lazy;
import kotlin.Unit;
import app.serial.GeneratedDescriptor;
import app.serial.descriptor.Descriptor;
import app.serial.util.DescriptorHashes;

/**
 * Behaviour is chosen by id. 0 locks the AiExpandFragment bar, 1 hashes the descriptor together
 * with its type parameters, and any other id marks the layer's container item for update.
 */
public final /* synthetic */ class LazyInitTask implements Function0 {
    public final /* synthetic */ int id;
    public final /* synthetic */ Object state;

    public /* synthetic */ LazyInitTask(Object obj, int i) {
        this.id = i;
        this.state = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((AiExpandFragment) this.state).setBarLocked(true);
                return Unit.INSTANCE;
            case 1:
                GeneratedDescriptor generatedDescriptor = (GeneratedDescriptor) this.state;
                // getValue computes the lazy type parameters on first use.
                return DescriptorHashes.hashCodeOf(generatedDescriptor, (Descriptor[]) ((Lazy) generatedDescriptor.typeParameters).getValue());
            default:
                ((LayerHost) this.state).getContainerItem().pendingUpdate = true;
                return Unit.INSTANCE;
        }
    }
}
