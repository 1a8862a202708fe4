package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

/**
 * Shows the view when the animation starts and detaches itself once the animation ends.
 */
class ViewShowAnimatorListener2(layout: ConstraintLayout) : AnimatorListenerBase() {

    private val view: View = layout

    override fun onAnimationEnd(animation: Animator) {
        // Once detached, a restart of the same animator no longer calls onAnimationStart here, so
        // the view is shown once per attachment.
        animation.removeListener(this)
    }

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }
}
