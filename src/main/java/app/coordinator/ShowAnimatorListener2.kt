/*
 * Animator listener that makes the layout visible when the animation starts; it never hides the
 * layout.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ShowAnimatorListener2(layout: ConstraintLayout) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        // Detaches itself at the end so a reused animator won't call it again.
        animation.removeListener(this)
    }

    override fun onAnimationStart(animation: Animator) {
        // Shown at the start, so the layout is already visible for the first frame.
        ViewVisibilityUtils.show(layout)
    }

    private val layout: View

    init {
        this.layout = layout
    }
}
