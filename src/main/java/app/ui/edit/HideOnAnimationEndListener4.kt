/*
 * Sets the given view to GONE whenever the animation ends, which also happens after a cancel.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class HideOnAnimationEndListener4(
    val view: View
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
