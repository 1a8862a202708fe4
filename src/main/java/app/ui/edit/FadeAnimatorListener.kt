/*
 * Fades a view out as a ValueAnimator runs. Alpha is 1 minus the animated fraction, floored at 0,
 * so a fraction of 0.25 gives 0.75. Both mode branches compute that same value.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View
import kotlin.math.max

class FadeAnimatorListener(
    val mode: Int,
    val v: View,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                v.alpha = max(0f, animation.animatedFraction * -1f + 1f)
            }

            else -> {
                val f = (1 - animation.animatedFraction) * 1f
                v.alpha = if (f < 0) 0f else f
            }
        }
    }
}
