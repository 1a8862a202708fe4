/*
 * Confirm click for a StickerBlendFragment, throttled through the shared TimingState.startTime to
 * one action per 300 ms. It shows the loading state and marks the blend view model busy before
 * calling apply, so the flag is already set while apply runs.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledConfirmClickListener implements View.OnClickListener {
    public final StickerBlendFragment owner;

    public ThrottledConfirmClickListener(StickerBlendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long _now = System.currentTimeMillis();
        if (Math.abs(_now - TimingState.startTime) >= 300L) {
            TimingState.startTime = _now;
            StickerBlendFragment owner = this.owner;
            owner.setConfirmLoading(true);
            owner.getBlendViewModel().busy = true;
            owner.getBlendViewModel().apply();
        }
    }
}
