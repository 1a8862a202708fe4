/*
 * Shows a ConstraintLayout when an animation starts and hides it when the animation ends, unless
 * the animation was cancelled first.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class LayoutVisibilityAnimatorListener(private val view: ConstraintLayout) : AnimatorListenerBase() {
    /**
     * Set in onAnimationCancel, which Android animators call before onAnimationEnd.
     */
    private var cancelled = false
    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        // The listener removes itself so that restarting the same animator does not call it again.
        animation.removeListener(this)
        // A cancelled animation leaves the layout visible
        if(!cancelled){
            ViewVisibilityUtils.hide(view)
        }
    }

}
