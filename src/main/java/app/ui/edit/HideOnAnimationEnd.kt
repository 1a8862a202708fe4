/*
 * Animator listener that sets the given view to GONE when the animation ends, overriding only the
 * end event.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class HideOnAnimationEnd(
    private val view: View
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
