/*
 * When an animation ends, hides the fragment's seekbar, then clears the fragment's animator field
 * only if it still holds the animator that ended, so a newer one stays.
 */
package app.coordinator

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorAdjustBinding

/**
 * 美型adjust监听
 */
class AdjustAnimatorListener(
    private val fragment: CoordinatorAdjustFragment
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        with(fragment.binding!!) {
            ViewVisibilityUtils.hide(seekbar)
        }
        if (animation == fragment.animator) {
            fragment.animator = null
        }
    }
}
