/*
 * Follows the panel slide animation's lifecycle. It records cancellation in the controller, shows
 * the panel at start when the target is visible, and toggles the touch-lock callback around
 * animations whose spec locks touches.
 */
package app.velsator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class PanelAnimatorListener(private val panel: SlidingPanelController) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        panel.animationCanceled = true
    }

    override fun onAnimationEnd(animation: Animator) {

        // Cancelling a running animator reports cancel before end, so the flag keeps an
        // interrupted hide from hiding a panel that is being shown again.
        if (!panel.animationCanceled && !panel.spec.targetVisible) {
            val view = panel.panelView

            view?.clipBounds = null
            view?.visibility = View.GONE
        }

        if (panel.spec.locksTouch) {
            panel.visibilityCallback.invoke(false)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        panel.animationCanceled = false

        if (panel.spec.locksTouch) {
            panel.visibilityCallback.invoke(true)
        }

        if (panel.spec.targetVisible) {
            panel.panelView?.visibility = View.VISIBLE
        }
    }
}
