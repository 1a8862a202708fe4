/*
 * Fades a ConstraintLayout in as a ValueAnimator runs by setting its alpha to the animation's
 * elapsed fraction, from 0 to 1.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

class AlphaAnimatorListener(
    private val view: ConstraintLayout
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedFraction = animation.animatedFraction
        view.alpha = animatedFraction
    }
}
