/*
 * Fades a view in by copying the animator's fraction, floored at 0, into its alpha on every frame.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View
import kotlin.math.max

class FadeAnimatorUpdateListener(private val view: View) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.alpha = max(0f, animation.animatedFraction)
    }
}
