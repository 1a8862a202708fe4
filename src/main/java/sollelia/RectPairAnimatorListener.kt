/*
 * On each animation frame, interpolates two rectangles from their start bounds to their end bounds
 * and hands both to the callback in one call, so two regions move in step under one animator.
 * Every edge is interpolated on its own with CropView.lerp, using the same fraction.
 */
package sollelia

import android.animation.ValueAnimator
import android.graphics.RectF

class RectPairAnimatorListener(
    owner: CropView,
    val callback: (RectF, RectF) -> Unit,
    val fromRect: RectF,
    val toRect: RectF,
    val fromSecondRect: RectF,
    val toSecondRect: RectF,
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value must be a Float and serves directly as the fraction. New RectF
        // objects are built on every frame, so this listener never writes to the four source
        // rects.
        val fraction = animation.animatedValue as Float
        callback(
            RectF().apply {
                left = CropView.lerp(fromRect.left, toRect.left, fraction)
                top = CropView.lerp(fromRect.top, toRect.top, fraction)
                right = CropView.lerp(fromRect.right, toRect.right, fraction)
                bottom = CropView.lerp(fromRect.bottom, toRect.bottom, fraction)
            },
            RectF().apply {
                left = CropView.lerp(fromSecondRect.left, toSecondRect.left, fraction)
                top = CropView.lerp(fromSecondRect.top, toSecondRect.top, fraction)
                right = CropView.lerp(fromSecondRect.right, toSecondRect.right, fraction)
                bottom = CropView.lerp(fromSecondRect.bottom, toSecondRect.bottom, fraction)
            }
        )
    }
}
