/*
 * Debounced click listener that, depending on kind, either dispatches the sticker apply action or
 * opens the pro screen's retain dialog. The target's actual type must match the kind, or the cast
 * throws ClassCastException.
 */
package app.coordinator;

import android.view.View;

import app.ui.base.BaseFragment;

import app.purchase.ui.ProFragment;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledDispatchClick implements View.OnClickListener {
    public final int kind;
    public final BaseFragment target;

    public ThrottledDispatchClick(BaseFragment baseFragment, int kind) {
        this.kind = kind;
        this.target = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 :
                StickerApplyFragment fragment = (StickerApplyFragment) target;
                long currentTime = System.currentTimeMillis();
                // Both branches share the static TimingState.startTime with the other throttled
                // listeners, so a click here within 300 ms of a click accepted anywhere else is
                // dropped.
                if (Math.abs(currentTime - TimingState.startTime) >= 300L) {
                    TimingState.startTime = currentTime;
                    fragment.getViewModel().getDispatchClickEvent().setValue(Boolean.TRUE);
                    fragment.showApplyBubbleTip();
                    fragment.clearAdjustTip();
                }
                return;
            default :
                ProFragment fragment2 = (ProFragment) target;
                long currentTime2 = System.currentTimeMillis();
                if (Math.abs(currentTime2 - TimingState.startTime) >= 300L) {
                    TimingState.startTime = currentTime2;
                    fragment2.showRetainDialog();
                }
        }
    }

}
