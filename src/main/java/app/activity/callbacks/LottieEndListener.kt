/*
 * Hides a Lottie view when its animation ends or is cancelled. Start and repeat events do nothing,
 * so the view stays visible across loops.
 */
package app.activity.callbacks

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import app.ui.view.ViewVisibilityUtils

class LottieEndListener(private val animationView: LottieAnimationView) : Animator.AnimatorListener {

    /**
     * Cancelling also hides the view, so an animation stopped early does not stay on screen.
     */
    override fun onAnimationCancel(animation: Animator) {
        ViewVisibilityUtils.hide(animationView)
    }

    override fun onAnimationEnd(animation: Animator) {
        ViewVisibilityUtils.hide(animationView)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
