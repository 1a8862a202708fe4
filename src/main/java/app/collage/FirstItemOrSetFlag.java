package app.collage;

import app.editor4.ClearController;
import app.ui.edit.RelightFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FirstItemOrSetFlag implements Function0 {
    public final int kind;
    public final Object target;

    public FirstItemOrSetFlag(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 needs a LipStickItem, kind 1 a RelightFragment, and any other kind a
        // ClearController.
        switch (this.kind) {
            case 0:
                return ((LipStickItem) this.target).getDisplayConfig().isFirstItem();
            case 1:
                RelightFragment relightFragment = (RelightFragment) this.target;
                return relightFragment.getRelightViewModel().getRelightParamState();
            // LastItemOrClearFlag's default branch sets this same flag back to false.
            default:
                ((ClearController) this.target).getContainerItem4().flagEnabled = true;
                return Unit.INSTANCE;
        }
    }
}
