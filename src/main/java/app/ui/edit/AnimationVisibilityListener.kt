/*
 * Shows the view and marks the hair fragment as animating when the animation starts, then clears
 * that flag and turns loading off when it ends.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class AnimationVisibilityListener(val view: View, val fragment: HairFragment) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.isAnimating = false
        fragment.setLoading(false)
    }

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
        fragment.isAnimating = true
    }
}
