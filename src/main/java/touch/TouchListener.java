package touch;

import android.view.MotionEvent;

/**
 * Receives what TouchGestureHelper makes of the raw touches: pinch steps and move deltas.
 */
public interface TouchListener {
    /** One pinch step; above 1 zooms in. */
    void onScale(float scaleFactor);

    /**
     * The tracked pointer moved. distanceX grows to the right and distanceY grows upward (the
     * container's y axis), in pixels since the last move.
     */
    void onMove(MotionEvent event, float distanceX, float distanceY);
}
