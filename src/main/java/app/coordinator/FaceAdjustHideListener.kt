/*
 * At the end of an animation, hides the FaceAdjustFragment container and drops the fragment's
 * animator reference, but only when it is this same animation.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class FaceAdjustHideListener(private val owner: FaceAdjustFragment) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        ViewVisibilityUtils.hide(owner.binding.container)
        if (animation == owner.animator) {
            owner.animator = null
        }
    }
}
