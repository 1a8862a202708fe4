/*
 * Shows a ConstraintLayout when an animation starts, leaves it shown at the end, and then removes
 * itself from the animator.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ShowViewAnimatorListener(private val view: ConstraintLayout) : AnimatorListenerBase() {
    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
    }

}
