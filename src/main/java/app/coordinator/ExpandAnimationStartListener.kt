/*
 * Shows the coordinator container as the animation starts. At the end, it clears the fragment's
 * animator field only if the field still holds this animator.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ExpandAnimationStartListener(
    private val fragment: CoordinatorExpandFragment2
) : AnimatorListenerBase() {

    override fun onAnimationStart(animator: Animator) {
        ViewVisibilityUtils.show(fragment.binding.coordinatorContainer)
    }

    override fun onAnimationEnd(animator: Animator) {
        if (animator == fragment.animator) fragment.animator = null
    }
}
