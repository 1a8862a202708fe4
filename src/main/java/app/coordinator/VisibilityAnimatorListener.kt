/*
 * Shows a layout when an animation starts and hides it when the animation ends, unless it was
 * cancelled.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class VisibilityAnimatorListener(layout: ConstraintLayout) : AnimatorListenerBase() {
    var cancelled = false
    val view: View = layout

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // The listener removes itself, so it serves a single run.
        animation.removeListener(this)
        // Animator calls end after cancel, so a cancelled run leaves the view shown.
        if (cancelled) return
        ViewVisibilityUtils.hide(view)
    }

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }
}
