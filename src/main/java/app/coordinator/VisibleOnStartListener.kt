/*
 * Makes the given layout visible when an animation starts and removes itself from that animator at
 * the end, so each attachment fires once.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class VisibleOnStartListener(layout: ConstraintLayout) : AnimatorListenerBase() {
    val view: View = layout

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(view)
    }

    // One-shot: detaches itself once the animation has finished
    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
    }
}
