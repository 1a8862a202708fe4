/*
 * Animates a crop rectangle: each frame moves every edge of startRect by the animated fraction of
 * its delta, stores a new RectF in owner.cropRect and asks MaskCropWidget to redraw.
 */
package sollelia

import android.animation.ValueAnimator
import android.graphics.RectF

class RectAnimationListener(
    private val owner: MaskCropWidget,
    private val startRect: RectF,
    private val deltaLeft: Float,
    private val deltaTop: Float,
    private val deltaRight: Float,
    private val deltaBottom: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values or this cast throws; at 0.5, a left of 100 with
        // deltaLeft 40 gives 120.
        val progress = animation.animatedValue as Float

        val left = startRect.left + progress * deltaLeft
        val top = startRect.top + progress * deltaTop
        val right = startRect.right + progress * deltaRight
        val bottom = startRect.bottom + progress * deltaBottom

        val currentRect = RectF(left, top, right, bottom)
        owner.cropRect = currentRect
        MaskCropWidget.invalidateView()
    }
}
