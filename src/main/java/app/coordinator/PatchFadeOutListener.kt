/*
 * When the unlock view's fade-out ends, hides that view and clears the fragment's alphaAnimator so
 * fadeOutUnlock can start another fade.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class PatchFadeOutListener(
    private val fragment: PatchFragment,
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.binding.let {
            ViewVisibilityUtils.hide(it.unlockView)
            fragment.alphaAnimator = null
        }
    }
}
