/*
 * Animation listener that keeps the view hidden for the first half of the animation, then fades it
 * in.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class AlphaAnimatorUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    // Alpha is 0 up to a fraction of 0.5, then 2f−1: 0.4 gives −0.2, clamped to 0, 0.75 gives 0.5
    // and 1 gives 1.
    val collapseRatio = (if (animation.animatedFraction > 0.3) (animation.animatedFraction * 2.0f) - 1 else 0f).coerceAtLeast(0.0f)
      view.alpha = collapseRatio
  }
}
