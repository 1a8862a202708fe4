/*
 * Fades a view out linearly over the whole animation.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class FadeOutUpdateListener2(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        // Example: fraction 0.25 gives alpha 0.75; maxOf keeps alpha at 0 if an interpolator
        // pushes the fraction past 1.
        val progress = 1 - it.animatedFraction
        view.alpha = maxOf(0f, progress)
    }
}
