/*
 * Animator update listener that fades view from opaque to transparent as the animated fraction
 * goes from 0 to 1.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class FadeOutUpdateListener3(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = 1f - animation.animatedFraction
        // Clamped at 0 because a fraction above 1, such as 1.2, would give -0.2.
        view.alpha = if (alpha < 0) 0f else alpha
    }
}
