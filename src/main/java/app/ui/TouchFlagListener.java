/*
 * Posts true to the view model's resultState on each ACTION_DOWN; because it returns true for
 * every event, it consumes the whole gesture, so the view's own touch handling never runs.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFlagListener implements View.OnTouchListener {
    public final EnhanceExportFragment owner;

    public TouchFlagListener(EnhanceExportFragment enhanceExportFragment) {
        owner = enhanceExportFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            owner.getAiViewModel().resultState.postValue(Boolean.TRUE);
        }
        return true;
    }
}
