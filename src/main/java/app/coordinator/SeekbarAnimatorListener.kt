/*
 * Shows the adjust fragment's seek bar when an animation starts. When the animation ends, it
 * clears fragment.animator only if that field still holds this animator, so a replacement started
 * in the meantime is not dropped.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorAdjustBinding

class SeekbarAnimatorListener(
    private val fragment: CoordinatorAdjustFragment,
) : AnimatorListenerBase() {
    override fun onAnimationStart(animator: Animator) {
        val binding = fragment.binding
        binding.seekbar.apply {
            ViewVisibilityUtils.show(this)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        if (animator == fragment.animator) {
            fragment.animator = null
        }
    }
}
