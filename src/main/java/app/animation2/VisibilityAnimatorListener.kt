/*
 * Shows the view when a show animation starts and sets it to GONE when a hide animation ends, so
 * the view stays visible while it fades out.
 */
package app.animation2

import android.animation.Animator
import android.view.View

class VisibilityAnimatorListener(val target: View, val show: Boolean) : AnimatorListenerBase() {

    override fun onAnimationStart(animation: Animator) {
        if (show) {
            target.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            target.visibility = View.GONE
        }
    }
}
