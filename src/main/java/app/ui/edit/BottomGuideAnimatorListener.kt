/*
 * Hides the body edit fragment's bottom guide container when a guide animation ends, then drops
 * the fragment's stored animator.
 */
package app.ui.edit

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import com.alnolix.midaza.databinding.FragmentBottomBodyBinding
import app.ui.view.ViewVisibilityUtils

class BottomGuideAnimatorListener(private val fragment: BodyEditFragment) : AnimatorListenerBase() {

    override fun onAnimationEnd(animator: Animator) {
        animator.removeListener(this)
        ViewVisibilityUtils.hide(this.fragment.binding!!.layoutBottomToolbar.bottomGuideContainer)
        // Cleared only on a match, so a newer animator already stored on the fragment is kept.
        if (animator == this.fragment.guideAnimator) {
            this.fragment.guideAnimator = null
        }
    }
}
