/*
 * Click listener shared by two fragments, with the mode fixing which one. Mode 0 removes an
 * AiCartoonEditFragment's bubble view at once, without throttling. Any other mode selects the
 * lifetime product on a ProDiscountFragment, updates its indicators and refreshes the launch
 * button text.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alnolix.midaza.utils.normal.TimingState;

import app.purchase.ui.ProDiscountFragment;

public final class ThrottledActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment target;

    public ThrottledActionClickListener(Fragment fragment, int i) {
        mode = i;
        target = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ((AiCartoonEditFragment) target).removeBubbleView();
                return;
            default: {
                ProDiscountFragment f = (ProDiscountFragment) target;
                // The throttle is checked and updated only after the purchase manager is ready.
                // Clicks made before then neither act nor start the 300 ms window.
                if (f.getPurchaseManager().isReady()) {
                    long _now = System.currentTimeMillis();
                    // TimingState.startTime is one static value shared by every throttled listener
                    // here, so any throttled click within 300 ms of another is ignored. Because of
                    // Math.abs, a clock jump backward of 300 ms or more also passes.
                    if (Math.abs(_now - TimingState.startTime) >= 300L) {
                        TimingState.startTime = _now;
                        f.setProductId("midaza.bodyeditor.lifetime");
                        f.updateIndicators(false, false, true);
                        f.updateLaunchButtonText();
                    }
                }
                return;
            }
        }
    }
}
