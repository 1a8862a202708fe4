/*
 * Drives the cutout fragment's bottom guide container around an alpha animation. The container is
 * always shown when the animation begins, so fading in or out is visible, and it is hidden at the
 * end only if the request's show flag is false.
 */
package app.ui.edit

import app.animation2.AnimationCallbacks
import com.alnolix.midaza.databinding.FragmentCutoutLayoutBinding
import app.makeup.state.AlphaAnimationRequest
import app.ui.view.ViewVisibilityUtils

class GuideVisibilityCallback(private val fragment: CutoutFragment, private val state: AlphaAnimationRequest) : AnimationCallbacks {
    override fun onAnimationBegin() {
        val croppingBinding = fragment.binding.layoutBottomToolbar
        ViewVisibilityUtils.show(croppingBinding.bottomGuideContainer)
    }

    override fun onAnimationFinished() {
        if (!state.show) {
            val croppingBinding = fragment.binding.layoutBottomToolbar
            ViewVisibilityUtils.hide(croppingBinding.bottomGuideContainer)
        }
    }
}
