/*
 * Hides the view when the animation ends; Android also calls onAnimationEnd after a cancel.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import androidx.core.view.isVisible
import app.animation2.AnimatorListenerBase

class HideOnAnimationEndListener(val view: View) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.isVisible = false
    }
}
