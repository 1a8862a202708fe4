/*
 * Pushes each animation frame's integer value into the view as its guide alpha.
 */
package app.velsator

import android.animation.ValueAnimator

class GuideAlphaListener(private val guideView: VelsaTorView) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    guideView.setGuideAlpha(animation.animatedValue as Int)
  }
}
