/*
 * Animator listener that shows a ConstraintLayout when the animation starts and detaches itself on
 * end. It never hides the layout, whether the animation finishes or is cancelled.
 */
package app.belleria

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ConstraintLayoutShowListener(
    layout: ConstraintLayout,
) : AnimatorListenerBase() {

    val view: View = layout

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
    }
}
