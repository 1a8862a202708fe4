/*
 * Shows UnlockView's singleProUnlockButton and makes it clickable when the watched animation
 * starts and again when it ends; a null button is skipped.
 */
package app.unlock

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.widget.unlock.UnlockView

class OverlayEnableAnimListener(private val unlockView: UnlockView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        unlockView.singleProUnlockButton?.apply {
            ViewVisibilityUtils.show(this)
            isClickable = true
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        unlockView.singleProUnlockButton?.apply {
            ViewVisibilityUtils.show(this)
            isClickable = true
        }
    }

    /**
     * Empty; Android's Animator still calls onAnimationEnd after a cancel, which restores the
     * button.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
