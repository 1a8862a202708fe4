package sollelia

import android.animation.ValueAnimator
import android.graphics.RectF

/**
 * Animates two rects in step from one shared animator, handing both to callback on each frame.
 */
class RectPairAnimatorListener(
    owner: SolleLiaExpand,
    val callback: ReplaceFunction,
    val fromRect: RectF,
    val toRect: RectF,
    val fromSecondRect: RectF,
    val toSecondRect: RectF,
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value is used directly as the lerp fraction, so the animator should run
        // over 0..1.
        val fraction = animation.animatedValue as Float
        callback(
            RectF().apply {
                left = SolleLiaExpand.lerp(fromRect.left, toRect.left, fraction)
                top = SolleLiaExpand.lerp(fromRect.top, toRect.top, fraction)
                right = SolleLiaExpand.lerp(fromRect.right, toRect.right, fraction)
                bottom = SolleLiaExpand.lerp(fromRect.bottom, toRect.bottom, fraction)
            },
            RectF().apply {
                left = SolleLiaExpand.lerp(fromSecondRect.left, toSecondRect.left, fraction)
                top = SolleLiaExpand.lerp(fromSecondRect.top, toSecondRect.top, fraction)
                right = SolleLiaExpand.lerp(fromSecondRect.right, toSecondRect.right, fraction)
                bottom = SolleLiaExpand.lerp(fromSecondRect.bottom, toSecondRect.bottom, fraction)
            }
        )
    }
}
