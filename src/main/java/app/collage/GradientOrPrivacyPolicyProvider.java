package app.collage;

import app.coordinator.CoordinatorReshapeFragment;
import app.coordinator.SeekBarListener4;
import app.purchase.ui.ProFreeTrailFragment;

import kotlin.jvm.functions.Function0;

public final class GradientOrPrivacyPolicyProvider implements Function0 {
    public final int kind;
    public final Object target;

    public GradientOrPrivacyPolicyProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 needs a BottomItemNodeEffect, kind 1 a CoordinatorReshapeFragment, and any other
        // kind a ProFreeTrailFragment.
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeEffect) this.target).getDisplayConfig().getGradientColors();
            case 1:
                return new SeekBarListener4((CoordinatorReshapeFragment) this.target);
            default:
                // Fragment.getString throws IllegalStateException if the fragment is not attached
                // to a context.
                return ((ProFreeTrailFragment) this.target).getString(midaza.bodyeditor.faceapp.R.string.about_item_privacy_policy);
        }
    }
}
