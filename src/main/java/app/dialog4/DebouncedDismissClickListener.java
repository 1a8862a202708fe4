/*
 * Confirm handler for a ConfirmDialog that calls the listener's onPositive and then dismisses,
 * debounced through the static TimingState.startTime shared by anything that uses that field.
 */
package app.dialog4;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.ui.ChildDialogCallback;

public final class DebouncedDismissClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DebouncedDismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignore clicks that come within 300 ms of the previous accepted one
        if (Math.abs(now - TimingState.startTime) >= 300L) {
            // Only accepted clicks move the window: with startTime 1000, a click at 1200 is
            // dropped and one at 1350 is accepted; Math.abs also accepts a clock that moved back
            // by 300 ms or more.
            TimingState.startTime = now;
            ConfirmDialog d = this.dialog;
            ChildDialogCallback childDialogCallback = d.getListener();
            if (childDialogCallback != null) {
                childDialogCallback.onPositive();
            }
            d.dismiss();
        }
    }
}
