/*
 * Animator listener for hiding a ConstraintLayout. The layout is shown when the animation starts
 * and hidden when it ends, unless the animation was cancelled; on end the listener removes itself.
 */
package app.belleria

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ConstraintLayoutFadeListener(
    layout: ConstraintLayout,
) : AnimatorListenerBase() {

    val target: View = layout

    /**
     * Set on cancel, so that the onAnimationEnd which follows a cancel leaves the layout visible.
     */
    var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(target)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        if (!cancelled) ViewVisibilityUtils.hide(target)
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }
}
