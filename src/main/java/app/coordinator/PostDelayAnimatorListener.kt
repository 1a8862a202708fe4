/*
 * Repeats a looping animation: when the animator ends while the owner is still animating, it
 * stores a new UiRunnable as the owner's pendingRunnable and posts it on the go button one second
 * later.
 */
package app.coordinator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import com.alnolix.midaza.databinding.FragmentCoordinatorEnhanceBinding
import app.ui.edit.UiRunnable

class PostDelayAnimatorListener(
    private val owner: CoordinatorAiEnhanceFragment,
    private val animator: ObjectAnimator
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (owner.animating) {
            owner.pendingRunnable = UiRunnable(owner, animator, 1)
            owner.binding.btnGo
                .postDelayed(owner.pendingRunnable, 1_000L)
        }
    }
}
