/*
 * Forwards the animation start to the callbacks. At the end it sets the view GONE before reporting
 * the finish, so the callback sees the view hidden.
 */
package app.ui.edit

import android.animation.Animator
import android.view.View
import app.animation2.AnimationCallbacks
import app.animation2.AnimatorListenerBase

class HideAnimatorListener(
    private val view: View,
    private val listener: AnimationCallbacks
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        listener.onAnimationFinished()
    }

    override fun onAnimationStart(animation: Animator) {
        listener.onAnimationBegin()
    }
}
