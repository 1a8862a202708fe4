/*
 * Hides the given container when the animation ends, and clears the body fragment's animator field
 * only if it still refers to this animator.
 */
package app.coordinator

import android.animation.Animator
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class HideAnimationListener(
    private val container: ConstraintLayout,
    private val fragment: CoordinatorBodyFragment,
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animator: Animator) {
        ViewVisibilityUtils.hide(container)
        if (animator == fragment.animator) fragment.animator = null
    }
}
