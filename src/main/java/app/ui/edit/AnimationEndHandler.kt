/*
 * Handles animation end for two fragments by mode: mode 0 fades out and hides a
 * SkinDetailFragment's tab container, and any other mode hides a CoordinatorCutoutEditFragment's
 * edit buttons and pushes true into its boolean state.
 */
package app.ui.edit

import android.animation.Animator
import androidx.fragment.app.Fragment
import app.animation2.AnimatorListenerBase
import app.coordinator.CoordinatorCutoutEditFragment
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentBottomSkinDetailBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorCutoutEditBinding
import app.viewmodel3.BooleanStateViewModel

class AnimationEndHandler(val fragment: Fragment, val mode: Int) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                animation.removeAllListeners()
                val f = fragment as SkinDetailFragment
                f.binding.tabContainer.alpha = 0.0f
                val tab = f.binding.tabContainer
                ViewVisibilityUtils.hide(tab)
                // The stored animator reference is cleared only if it is the one that ended, so a
                // newer animator started in the meantime is kept.
                if (animation == f.tabAlphaAnimator) {
                    f.tabAlphaAnimator = null
                }
            }
            else -> {
                val f = fragment as CoordinatorCutoutEditFragment
                val btnContainer = f.binding.editBtnContainer
                ViewVisibilityUtils.hide(btnContainer)
                val editModeHandler = f.viewModel.booleanState
                // booleanState may be null, and then nothing is pushed.
                editModeHandler?.accept(true)
                if (animation == f.editAnimator) {
                    f.editAnimator = null
                }
            }
        }
    }
}
