/*
 * Handles start and end the same way as GoneOnEndAnimatorListener: the begin hook on start, then
 * the view set to GONE and the finish hook on end.
 */
package app.animation2

import android.animation.Animator
import android.view.View

class GoneOnEndCallbackListener(val target: View, val callback: AnimationCallbacks?) : AnimatorListenerBase() {

    override fun onAnimationStart(animation: Animator) {
        callback?.onAnimationBegin()
    }

    override fun onAnimationEnd(animation: Animator) {
        target.visibility = View.GONE
        callback?.onAnimationFinished()
    }

}
