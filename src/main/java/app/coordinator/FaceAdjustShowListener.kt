package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

/** Counterpart of FaceAdjustHideListener for the fade-in: the container is shown as it starts. */
class FaceAdjustShowListener(private val owner: FaceAdjustFragment) : AnimatorListenerBase() {
    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(owner.binding.container)
    }

    override fun onAnimationEnd(animation: Animator) {
        // The field is cleared only when it still points to this animation.
        if (animation == owner.animator) {
            owner.animator = null
        }
    }
}
