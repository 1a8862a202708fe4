package app.canvas

import android.view.ScaleGestureDetector

/**
 * Scale listener that ignores the end of a gesture.
 */
class ScaleGestureListenerAdapter : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * The other callbacks keep the SimpleListener defaults.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Do nothing.
    }
}
