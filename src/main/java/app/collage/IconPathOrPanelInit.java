package app.collage;

import app.coordinator.CoordinatorReshapeFragment;
import app.coordinator.SeekBarFinishListenerU;

import kotlin.jvm.functions.Function0;

public final class IconPathOrPanelInit implements Function0 {
    public final int kind;
    public final Object target;

    public IconPathOrPanelInit(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 builds a new listener, so target must be a
        // CoordinatorReshapeFragment.
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeEffect) this.target).getDisplayConfig().getIconPath();
            default:
                return new SeekBarFinishListenerU((CoordinatorReshapeFragment) this.target);
        }
    }
}
