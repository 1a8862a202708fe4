/*
 * Fades the view out over the first third of the animation; fraction 0.2 gives alpha 0.4, and 1/3
 * onward gives 0.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class FadeOutUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.alpha = Math.max(0.0f, 1 - animation.animatedFraction * 3.0f)
    }
}
