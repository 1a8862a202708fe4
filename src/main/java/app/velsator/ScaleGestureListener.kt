package app.velsator

import gesture.ScaleDetector

/**
 * Overrides only onScaleEnd, as a no-op. Other callbacks keep ScaleListener's behavior.
 */
class ScaleGestureListener : ScaleDetector.ScaleListener() {

    override fun onScaleEnd(detector: ScaleDetector) {
    }
}
