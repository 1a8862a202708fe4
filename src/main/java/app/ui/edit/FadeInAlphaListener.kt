/*
 * Sets the view's alpha to the animator's fraction, so the view fades from 0 to 1 as the animation
 * runs.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class FadeInAlphaListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    view.alpha = maxOf(a = animation.animatedFraction, b = 0f)
  }
}
