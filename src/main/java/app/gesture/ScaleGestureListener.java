/*
 * Pans and zooms from a scale gesture: each onScale call passes the current factor, the focus
 * point and the focus movement since the last call to the owning handler's callback. onScaleBegin
 * seeds the stored focus, so the first delta is measured from where the gesture began. The
 * lastFocusX and lastFocusY fields are the only state carried between calls.
 */
package app.gesture;

import android.view.ScaleGestureDetector;

public final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final TouchGestureHandler owner;
    public float lastFocusX;
    public float lastFocusY = 0f;

    public ScaleGestureListener(TouchGestureHandler touchGestureHandler) {
        this.owner = touchGestureHandler;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        TouchGestureHandler gestureHandler = owner;

        // The detector's factor is rejected when it is NaN or infinite; returning false leaves the
        // event unhandled, so the detector keeps accumulating the movement.
        boolean isInfinite = Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor);
        if (isInfinite) {
            return false;
        }

        // A negative factor is skipped but still reported as handled, which keeps the stored focus
        // unchanged.
        if (scaleFactor >= 0.0f) {
            float dx = scaleGestureDetector.getFocusX() - lastFocusX;
            float dy = scaleGestureDetector.getFocusY() - lastFocusY;

            BodyAdjustLayer.GestureCallback callback = gestureHandler.callback;

            callback.onTransform(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY(), dx, dy);

            // The stored focus only moves after the callback, so each delta covers exactly one
            // accepted step.
            lastFocusX = scaleGestureDetector.getFocusX();
            lastFocusY = scaleGestureDetector.getFocusY();
        }
        return true;

    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        lastFocusX = scaleGestureDetector.getFocusX();
        lastFocusY = scaleGestureDetector.getFocusY();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }
}
