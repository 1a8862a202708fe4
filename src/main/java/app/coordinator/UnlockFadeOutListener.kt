/*
 * Shows the fragment's unlock view when the animation starts; at the end clears its
 * alpha-animating flag and drops showAnimator if it is this same animation.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

/**
 *   淡入动画
 */
class UnlockFadeOutListener(private val fragment: CoordinatorFragment) : AnimatorListenerBase() {


    override fun onAnimationStart(animation: Animator) {
        fragment.binding.let {
            ViewVisibilityUtils.show(it.unlockView)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.binding.let {
            it.unlockView?.setAlphaAnimating(false)
            if (animation == fragment.showAnimator) {
                fragment.showAnimator = null
            }
        }
    }

}
