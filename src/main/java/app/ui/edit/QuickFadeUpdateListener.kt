/*
 * Fades a view out three times faster than the animation runs.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class QuickFadeUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        // Example: fraction 0.2 gives alpha 0.4; from fraction 1/3 onward the result is negative
        // and maxOf holds alpha at 0.
        val progress = 1 - it.animatedFraction * 3
        view.alpha = maxOf(0f, progress)
    }
}
