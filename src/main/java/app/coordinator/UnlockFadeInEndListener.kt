/*
 * Finishes the unlock view's fade by clearing its alpha-animating flag and hiding it.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class UnlockFadeInEndListener(
    private val fragment: CoordinatorFragment,
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        fragment.binding.let {
            it.unlockView?.setAlphaAnimating(false)
            ViewVisibilityUtils.hide(it.unlockView)

            // Clears hideAnimator only when it is this animation, so a newer animator stored
            // meanwhile is kept.
            if (animation == fragment.hideAnimator) {
                fragment.hideAnimator = null
            }
        }
    }
}
