/*
 * Animator listener that shows the layout when a fade starts and hides it at the end, unless the
 * animation was cancelled.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class FadeOutAnimatorListener(layout: ConstraintLayout) : AnimatorListenerBase() {
    override fun onAnimationCancel(animation: Animator) {
        // A cancelled animator still receives `onAnimationEnd`, and this flag keeps it from hiding
        // the layout then.
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // Detaches itself so a reused animator won't call it again.
        animation.removeListener(this)
        if (!cancelled) {
            ViewVisibilityUtils.hide(layout)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        // Shown at the start so the fade is visible while it runs.
        ViewVisibilityUtils.show(layout)
    }

    private val layout: View = layout
    private var cancelled = false
}
