/*
 * Shows the given layout as soon as an animation starts, then removes itself from that animation
 * when it ends, so it does not fire again if the animator is reused.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ShowAnimatorListener(
    private val view: ConstraintLayout
) : AnimatorListenerBase() {

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
    }
}
