package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

/**
 * Alpha of view follows the animator: kind 1 fades out (1 - fraction), as the hiding slides use;
 * any other kind fades in (fraction).
 */
class ViewAnimListener(private val kind: Int, private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        view.alpha = if (kind == 1) 1f - fraction else fraction
    }
}
