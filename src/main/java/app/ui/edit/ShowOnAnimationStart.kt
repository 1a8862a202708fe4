/*
 * An animator listener that makes a view visible at animation start, so the view is shown while it
 * animates.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

class ShowOnAnimationStart(private val view: View) : AnimatorListenerBase() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
