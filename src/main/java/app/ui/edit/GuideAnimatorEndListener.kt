/*
 * End listener that hides the body route screen's bottom guide container once its animation
 * finishes.
 */
package app.ui.edit

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils

class GuideAnimatorEndListener(
    val fragment: BodyRouteFragment
) : AnimatorListenerBase() {

    override fun onAnimationEnd(animation: Animator) {
        // The listener is removed first, so a reused animator does not call it again.
        animation.removeListener(this)

        // 隐藏底部引导容器
        val guideContainer = fragment.binding.layoutBottomToolbar.bottomGuideContainer
        ViewVisibilityUtils.hide(guideContainer)

        // 清理动画引用
        if (animation == fragment.fadeOutAnimator) {
            // The reference is cleared only if this animation is still the fragment's stored
            // fade-out, so a newer animator is kept.
            fragment.fadeOutAnimator = null
        }
    }
}
