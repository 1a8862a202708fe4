/*
 * Hides the crop menu root when its animation ends and drops the fragment's reference to that
 * animator.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.hide
import com.alnolix.midaza.databinding.FragmentMenuCropBinding

class MenuCropAnimListener(val owner: CropMenuFragment) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        val menuCropRoot = owner.binding.menuCropRoot
        menuCropRoot.hide()
        // Cleared only if it is still the same animator, so one started later is kept.
        if (animation == owner.animator) {
            owner.animator = null
        }
    }
}
