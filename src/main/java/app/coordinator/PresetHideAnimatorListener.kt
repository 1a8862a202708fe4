/*
 * When a hide animation ends, hides the preset container and clears fragment.animator if it still
 * holds this animation.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class PresetHideAnimatorListener(val fragment: PresetFragment) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.binding.apply {

            ViewVisibilityUtils.hide(container)
            // The identity check keeps a finishing old animation from clearing a newer animator
            // started after it.
            if (animation == fragment.animator) {
                fragment.animator = null
            }
        }
    }
}
