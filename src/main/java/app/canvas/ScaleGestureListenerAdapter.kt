package app.canvas

import gesture.ScaleDetector

/**
 * Scale listener that ignores the end of a gesture.
 */
class ScaleGestureListenerAdapter : ScaleDetector.SimpleListener() {
    /**
     * The other callbacks keep the SimpleListener defaults.
     */
    override fun onScaleEnd(detector: ScaleDetector) {
        // Do nothing.
    }
}
