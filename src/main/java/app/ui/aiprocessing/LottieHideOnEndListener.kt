/*
 * Hides the given Lottie view when its animation ends or is cancelled; AiExpandProcessingFragment
 * attaches it to its looping loading animation.
 */
package app.ui.aiprocessing

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView

/**
 * Start and repeat are no-ops, so the view is hidden only once the animation stops.
 */
class LottieHideOnEndListener constructor(private val view: LottieAnimationView) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        ViewVisibilityUtils.hide(view)
    }

    override fun onAnimationCancel(animation: Animator) {
        ViewVisibilityUtils.hide(view)
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
