/*
 * Fades a view out over the first third of an animation: at fraction 0.2, alpha = max(0, 1 − 0.6)
 * = 0.4; from about 0.33 onward it stays 0.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class AlphaAnimationListener(
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val fraction = it.animatedFraction
        val alpha = kotlin.math.max(0f, 1 - 3 * fraction)
        view.alpha = alpha
    }

}
