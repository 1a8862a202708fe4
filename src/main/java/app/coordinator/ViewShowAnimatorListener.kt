/*
 * Makes the given view visible when an animation starts and removes itself at the end, so a reused
 * animator does not call it again.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ViewShowAnimatorListener(private val view: View) : AnimatorListenerBase() {
    override fun onAnimationStart(animator: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animator: Animator) {
        animator.removeListener(this)
    }
}
