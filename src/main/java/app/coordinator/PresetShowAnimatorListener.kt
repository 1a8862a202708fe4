/*
 * Shows the preset container when the animation starts, so it is visible while the animation runs,
 * and clears fragment.animator at the end only if it still holds this animation.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class PresetShowAnimatorListener(val fragment: PresetFragment) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        if (animation == fragment.animator) {
            fragment.animator = null
        }
    }

    override fun onAnimationStart(animation: Animator) {
        ViewVisibilityUtils.show(fragment.binding.container)
    }
}
