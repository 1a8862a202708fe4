/*
 * Animator listener that makes the view visible as the animation starts and clears the muscle
 * panel's animating flag when it ends.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class VisibilityAnimatorListener2(
    private val view: View,
    private val panel: AIMuscleFragment
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        panel.isAnimating = false
    }

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
