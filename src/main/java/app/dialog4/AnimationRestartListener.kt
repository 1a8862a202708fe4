/*
 * Hides the given Lottie view when its animation ends or is cancelled; start and repeat events are
 * ignored, so an infinitely repeating animation stays visible until it is cancelled.
 */
package app.dialog4

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import app.ui.view.hide

class AnimationRestartListener(private val animationView: LottieAnimationView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        animationView.hide()
    }

    override fun onAnimationCancel(animation: Animator) {
        animationView.hide()
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
