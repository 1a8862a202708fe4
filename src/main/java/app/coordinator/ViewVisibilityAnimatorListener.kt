/*
 * Shows any View when an animation starts and hides it when the animation ends, unless the
 * animation was cancelled first.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ViewVisibilityAnimatorListener(private val view: View) : AnimatorListenerBase() {
    /**
     * Set in onAnimationCancel, which runs before onAnimationEnd when an animator is cancelled.
     */
    private var cancelled = false
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        // A cancelled animation leaves the view visible
        if(!cancelled){
            ViewVisibilityUtils.hide(view)
        }
    }

}
