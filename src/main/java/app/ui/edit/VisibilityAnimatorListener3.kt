/*
 * Makes the view visible and sets the host's isAnimating flag while an animation runs, then clears
 * the flag and calls showLoading(false) when it ends.
 */
package app.ui.edit

import editbottom.EditFragment as BgBlurFragment
import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class VisibilityAnimatorListener3(
    val view: View,
    val host: BgBlurFragment
) : AnimatorListenerBase() {

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
        host.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        host.isAnimating = false
        host.showLoading(false)
    }
}
