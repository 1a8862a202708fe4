/*
 * Touch listener that consumes touches on its view only while the muscle fragment has touch locked
 * and its view model is processing.
 */
package app.ui.edit;

import muscle.AIMuscleFragment;
import android.view.MotionEvent;
import android.view.View;

public final class TouchGuard implements View.OnTouchListener {
    public final AIMuscleFragment fragment;

    public TouchGuard(AIMuscleFragment aIMuscleFragment) {
        this.fragment = aIMuscleFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AIMuscleFragment aIMuscleFragment = this.fragment;
        // Returning true consumes the event, so the view's own touch handling is skipped; in any
        // other state false lets touches through.
        return aIMuscleFragment.touchLocked && aIMuscleFragment.getMuscleViewModel().isProcessing();
    }
}
