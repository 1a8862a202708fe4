/*
 * Sets the view to GONE when the animation ends, so the view no longer takes layout space.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class HideOnAnimationEndListener3(private val view: View) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
