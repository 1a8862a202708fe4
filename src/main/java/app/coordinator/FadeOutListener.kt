/*
 * Shows the given layout when an animation starts and hides it when the animation ends, unless the
 * animation was cancelled first.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class FadeOutListener(layout: ConstraintLayout) : AnimatorListenerBase() {
    val view: View = layout
    var cancelled: Boolean = false

    override fun onAnimationStart(animator: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animator: Animator) {
        // The listener removes itself, so it serves a single run. A cancel is reported before the
        // end, so a cancelled run leaves the view shown.
        animator.removeListener(this)
        if (!cancelled) {
            ViewVisibilityUtils.hide(view)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        cancelled = true
    }
}
