/*
 * Shows the wrapped layout when its animation starts; when it ends, detaches itself and hides the
 * layout unless the run was cancelled.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class CancelableFadeInListener(v: ConstraintLayout) : AnimatorListenerBase() {

    private val view: View = v
    /**
     * Animator calls onAnimationCancel before onAnimationEnd, so a cancelled run keeps the view
     * shown.
     */
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        if (!cancelled) {
            ViewVisibilityUtils.hide(view)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }
}
