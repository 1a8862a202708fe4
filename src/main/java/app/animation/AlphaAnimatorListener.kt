/*
 * Drives view alpha from a ValueAnimator: type 0 copies the animated value to a RotationLayer's
 * three views, and any other type fades a single View.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View

class AlphaAnimatorListener constructor(private val target: Any, private val type: Int) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when(type) {
      0 -> {
        val entry: RotationLayer = this.target as RotationLayer
        val alpha = animation.animatedValue as Float
        entry.firstView?.alpha = alpha
        entry.secondView?.alpha = alpha
        entry.thirdView?.alpha = alpha
      }
      else -> {
        val entry2 = this.target as View
        // Alpha drops three times as fast as the animation and reaches 0 at one third, e.g.
        // fraction 0.2 gives 0.4.
        entry2.alpha = Math.max(0.0f, 1.0f - animation.animatedFraction * 3.0f)
      }
    }
  }
}
