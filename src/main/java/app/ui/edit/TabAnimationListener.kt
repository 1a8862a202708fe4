/*
 * When the tab fade ends, shows the tab container at full opacity. It removes all listeners so the
 * handler runs once, and clears the owner's animator reference only if the finished animation is
 * the one stored there.
 */
package app.ui.edit

import android.animation.Animator
import com.alnolix.midaza.databinding.FragmentBottomSkinDetailBinding
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class TabAnimationListener(
    private val owner: SkinDetailFragment
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        animation.removeAllListeners()
        val binding = owner.binding
        ViewVisibilityUtils.show(binding.tabContainer)
        val binding1 = owner.binding
        binding1.tabContainer.alpha = 1f
        if (animation == owner.tabAlphaAnimator) {
            owner.tabAlphaAnimator = null
        }
    }

    override fun onAnimationStart(animation: Animator) {}
}
