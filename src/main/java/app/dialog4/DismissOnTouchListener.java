/*
 * Touch handler that dismisses its MakeupEditDialogFragment on any touch event and returns true to
 * consume it, so the view's own touch handling does not run.
 */
package app.dialog4;

import android.view.MotionEvent;
import android.view.View;

public final class DismissOnTouchListener implements View.OnTouchListener {
    public final MakeupEditDialogFragment dialog;

    public DismissOnTouchListener(MakeupEditDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        dialog.dismiss();
        return true;
    }
}
