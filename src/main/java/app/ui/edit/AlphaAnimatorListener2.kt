/*
 * Fades the view in step with an animator by copying its progress fraction, from 0 to 1, into the
 * view's alpha.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.view.View

class AlphaAnimatorListener2(view: View) : ValueAnimator.AnimatorUpdateListener {
    private val targetView = view

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val it = animation;
        targetView.alpha = it.animatedFraction
    }
}
