/*
 * Shows the layout at animation start, then at the end removes itself from the animator and hides
 * the layout, except after a cancel.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

/**
 * 淡出动画
 */
class CancelableFadeOutListener(v: ConstraintLayout) : AnimatorListenerBase() {

    private val view: View = v
    /**
     * Set in onAnimationCancel, which Animator calls before onAnimationEnd, so a cancelled fade
     * leaves the view visible.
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
