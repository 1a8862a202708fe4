/*
 * Fades a view out as an animator runs: alpha is 1 minus the fraction, clamped at 0, so a fraction
 * of 0.25 gives 0.75.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class FadeAlphaUpdateListener(val view: View) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val alpha = 1f - it.animatedFraction
        view.alpha  = if (alpha < 0f) 0f else alpha
    }
}
