/*
 * Animator listener that sets view to GONE when the animation ends, which removes it from layout;
 * it overrides only the end callback.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class HideOnAnimationEndListener5(private val view: View) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
