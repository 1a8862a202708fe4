/*
 * Fades a view in as an animation runs: alpha stays 0 through the first half, then rises linearly
 * to 1.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View
import kotlin.math.max

class AlphaUpdateListener(val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = max(0f, if (animation.animatedFraction > 0.3) (2 * animation.animatedFraction - 1) else 0f)
        view.alpha = alpha
    }
}
