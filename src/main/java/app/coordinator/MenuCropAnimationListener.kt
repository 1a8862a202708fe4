/*
 * Animator listener for the crop menu. It shows the menu's root view when the animation starts.
 * When the animation ends, it clears the fragment's animator field only if that field still refers
 * to this animator, so a newer one is kept.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentMenuCropBinding

class MenuCropAnimationListener(private val fragment: CropMenuFragment) : AnimatorListenerBase() {
    override fun onAnimationStart(animator: Animator) {
        val binding = fragment.binding
        binding.menuCropRoot.apply {
            ViewVisibilityUtils.show(this)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        if (animator == fragment.animator) {
            fragment.animator = null
        }
    }
}
