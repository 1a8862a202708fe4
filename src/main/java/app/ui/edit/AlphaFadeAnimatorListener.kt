package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

/**
 * Fades the target view out, reaching zero alpha at one third of the animation.
 */
class AlphaFadeAnimatorListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        // A fraction of 0.2 gives alpha 0.4. From a fraction of one third onward, max holds alpha
        // at 0.
        target.alpha = kotlin.math.max(0f, (1 - it.animatedFraction * 3f))
    }
}
