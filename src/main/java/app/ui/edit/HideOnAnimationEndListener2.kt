/*
 * Only onAnimationEnd is overridden. Every other animator callback comes from
 * AnimatorListenerBase.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase

/**
 * Hides [target] once the animation ends.
 */
class HideOnAnimationEndListener2(
    val target: View,
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        target.visibility = View.GONE
    }
}
