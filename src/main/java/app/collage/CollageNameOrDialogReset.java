package app.collage;

import app.ui.edit.AIEditExpandFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CollageNameOrDialogReset implements Function0 {
    public final int kind;
    public final Object target;

    public CollageNameOrDialogReset(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeEffect) this.target).getDisplayConfig().getCollageName();
            default:
                AIEditExpandFragment fragment = (AIEditExpandFragment) this.target;
                // The ratio list is updated before the animation lock is released.
                fragment.updateRatioList(1, false);
                fragment.setAnimationLocked(false);
                return Unit.INSTANCE;
        }
    }
}
