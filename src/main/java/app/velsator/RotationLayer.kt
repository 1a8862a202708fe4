package app.velsator

import android.graphics.RectF

/**
 * The three relight rects (face anchor, light ellipse bounds, light), each reusable and empty
 * until set.
 */
class RotationLayer {
    val anchorRect = RectF()
    val boundsRect = RectF()
    val lightRect = RectF()
}
