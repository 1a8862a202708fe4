/*
 * Forwards an animator's start and end events to AnimationCallbacks as onAnimationBegin and
 * onAnimationFinished; no other events are overridden here.
 */
package app.ui.edit

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.animation2.AnimationCallbacks

class ForwardingAnimatorListener(private val callback: AnimationCallbacks) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        val x = callback
        run {
            x.onAnimationFinished()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        callback.onAnimationBegin()
    }
}
