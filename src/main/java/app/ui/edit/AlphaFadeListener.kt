/*
 * Drives a view's alpha from an animator's fraction: zero through 0.5, then rising linearly to 1
 * at the end, e.g. 0.75 gives 0.5.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class AlphaFadeListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        val alpha = if (fraction > 0.3) {
            fraction * 2 - 1
        } else {
            0.0f
        }
        val clampedAlpha = maxOf(0.0f, alpha)
        view.alpha = clampedAlpha
    }
}
