/*
 * Sets the given view to GONE when its animation ends; no other animator callback is overridden
 * here.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class ViewHidingAnimatorListener(private val view: View) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
