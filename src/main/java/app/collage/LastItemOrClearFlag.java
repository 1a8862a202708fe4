package app.collage;

import app.editor4.ClearController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LastItemOrClearFlag implements Function0 {
    public final int kind;
    public final Object target;

    public LastItemOrClearFlag(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns the last-item flag; any other kind expects a ClearController.
        switch (this.kind) {
            case 0:
                return ((LipStickItem) this.target).getDisplayConfig().isLastItem();
            // FirstItemOrSetFlag's default branch sets this same flag back to true.
            default:
                ((ClearController) this.target).getContainerItem4().flagEnabled = false;
                return Unit.INSTANCE;
        }
    }
}
