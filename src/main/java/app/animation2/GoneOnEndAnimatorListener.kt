/*
 * Forwards animation start to the optional callback. At the end, it sets the view to GONE before
 * reporting the finish.
 */
package app.animation2

import android.animation.Animator
import android.view.View

class GoneOnEndAnimatorListener(val dismissView: View, val callback: AnimationCallbacks?) : AnimatorListenerBase() {

    public override fun onAnimationStart(animation: Animator) {
        callback?.onAnimationBegin()
    }

    override fun onAnimationEnd(animation: Animator) {
        dismissView.visibility = View.GONE
        callback?.onAnimationFinished()
    }
}
