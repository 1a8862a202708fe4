/*
 * Hides the coordinator container when the expand animation ends, and clears the fragment's
 * animator field only if it still holds this animator.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class ExpandAnimationEndListener(
    private val fragment: CoordinatorExpandFragment2
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animator: Animator) {
        ViewVisibilityUtils.hide(fragment.binding.coordinatorContainer)
        if (animator == fragment.animator) fragment.animator = null
    }
}
