package gallery;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

import app.dialog4.ConfirmDialog;
import app.ui.ChildDialogCallback;

/**
 * The confirmation dialog's negative button (kind 1): reports the answer to the dialog's listener,
 * then closes the dialog.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final int kind;

    public ConfirmClickListener(ConfirmDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Shares the 300 ms click window with the other listeners on TimingState.
        long now = System.currentTimeMillis();
        if (Math.abs(now - TimingState.startTime) < 300L) {
            return;
        }
        TimingState.startTime = now;
        ChildDialogCallback callback = dialog.getListener();
        if (callback != null) {
            callback.onNegative();
        }
        dialog.dismiss();
    }
}
