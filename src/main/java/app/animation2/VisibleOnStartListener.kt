/*
 * Behaves the same as VisibleOnStartCallbackListener: the view is made VISIBLE and the begin hook
 * runs on start, and only the finish hook runs on end.
 */
package app.animation2

import android.animation.Animator
import android.view.View

class VisibleOnStartListener(val target: View, val callback: AnimationCallbacks?) : AnimatorListenerBase() {
    override fun onAnimationStart(animation: Animator) {
        target.visibility = View.VISIBLE
        callback?.onAnimationBegin()
    }

    override fun onAnimationEnd(animation: Animator) {
        callback?.onAnimationFinished()
    }
}
