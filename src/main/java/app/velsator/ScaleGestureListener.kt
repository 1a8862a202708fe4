/*
 * A scale gesture listener whose onScaleEnd override does nothing; all other callbacks keep their
 * defaults.
 */
package app.velsator

import android.view.ScaleGestureDetector

class ScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }
}
