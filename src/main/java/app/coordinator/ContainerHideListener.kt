/*
 * Hides a layout when its animation ends, including after a cancel, and clears the owner's
 * animator field only if it still points to that animation, so any newer one is kept.
 */
package app.coordinator

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ContainerHideListener(layout: ConstraintLayout, private val owner: CoordinatorBodyFragment2) : AnimatorListenerBase() {
    private val view: View = layout

    override fun onAnimationEnd(animation: Animator) {
        ViewVisibilityUtils.hide(view)
        if (animation == owner.animator) {
            owner.animator = null
        }
    }
}
