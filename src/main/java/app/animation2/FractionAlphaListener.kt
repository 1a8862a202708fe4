/*
 * Sets a view's alpha to the animator's elapsed fraction, so the view fades in from 0 to 1
 * whatever values the animator produces.
 */
package app.animation2

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View

class FractionAlphaListener(val dismissView: View) : AnimatorUpdateListener {
    public override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedFraction
        dismissView.alpha = alpha
    }
}
