/*
 * Shows UnlockView's proUnlockButton and adUnlockButton and makes each clickable at animation
 * start and again at end; each button is handled on its own, so a null one does not stop the
 * other.
 */
package app.unlock

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.widget.unlock.UnlockView

class UnlockViewsAnimListener(private val unlockView: UnlockView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        unlockView.proUnlockButton?.apply {
            ViewVisibilityUtils.show(this)
            isClickable = true
        }
        unlockView.adUnlockButton?.apply {
            ViewVisibilityUtils.show(this)
            isClickable = true
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        unlockView.proUnlockButton?.apply {
            ViewVisibilityUtils.show(this)
            isClickable = true
        }
        unlockView.adUnlockButton?.apply {
            ViewVisibilityUtils.show(this)
            isClickable = true
        }
    }

    /**
     * Empty; after a cancel, Android's Animator still calls onAnimationEnd, which restores both
     * buttons.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {}
    
}
