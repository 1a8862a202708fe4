/*
 * Animator listener that acts when an animation ends: kind 0 navigates to AiEnhanceEditFragment,
 * and any other kind posts GuideTask(expand, 1) on the expand fragment's go button after 1000 ms.
 * The target must be the fragment type that matches kind, or the cast throws ClassCastException.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.navigation.FragmentNavigator
import app.ui.edit.AiEnhanceEditFragment
import app.ui.base.BaseFragment
import app.coordinator.CoordinatorExpandFragment
import com.alnolix.midaza.databinding.FragmentCoordinatorExpandBinding

class AnimationEndListener2(private val target: BaseFragment<*>, private val kind: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                FragmentNavigator.navigate(
                    (target as AiEnhanceEditFragment).getHostActivity(),
                    AiEnhanceEditFragment::class.java
                )
            }

            else -> {
                val expand = target as CoordinatorExpandFragment
                val btnGo = expand.binding.btnGo
                btnGo.postDelayed(GuideTask(expand, 1), 1000L)
            }
        }

    }
}
