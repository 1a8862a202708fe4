/*
 * When the animation starts, shows the patch fragment's unlock view and clears its
 * pendingAnimator; this throws if the fragment's binding is null.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import com.alnolix.midaza.databinding.FragmentCoordinatorPatchBinding
import app.ui.view.ViewVisibilityUtils

class UnlockAnimatorListener(private val context: PatchFragment) : AnimatorListenerBase() {
    override fun onAnimationStart(animation: Animator) {
        val binding = context.binding!! as FragmentCoordinatorPatchBinding
        ViewVisibilityUtils.show(binding.unlockView)
        context.pendingAnimator = null
    }
}
