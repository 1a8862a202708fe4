/*
 * Fades the view in by copying the animator's fraction into its alpha, never below 0.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class PatchCancelClickListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    view.alpha = maxOf(a = animation.animatedFraction, b = 0f)
  }
}
