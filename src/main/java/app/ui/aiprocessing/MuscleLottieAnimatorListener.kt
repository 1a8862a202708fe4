/*
 * Hides the muscle screen's Lottie view when its animation ends or is cancelled; start and repeat
 * do nothing, so a looping animation stays visible until stopped.
 */
package app.ui.aiprocessing

import android.animation.Animator
import app.ui.view.hide
import com.airbnb.lottie.LottieAnimationView

class MuscleLottieAnimatorListener(val animationView: LottieAnimationView) :

    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animationView.hide()
    }

    override fun onAnimationCancel(animation: Animator) {
        animationView.hide()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
