/*
 * Makes the container visible when the animation starts. At the end, it clears the body fragment's
 * animator only if that field still holds this animator, leaving a newer one intact.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ShowAnimationListener(
    private val container: ConstraintLayout,
    private val fragment: CoordinatorBodyFragment,
) : AnimatorListenerBase() {

    override fun onAnimationStart(animator: Animator) {
        ViewVisibilityUtils.show(container)
    }

    override fun onAnimationEnd(animator: Animator) {
        if (animator == fragment.animator) fragment.animator = null
    }
}
