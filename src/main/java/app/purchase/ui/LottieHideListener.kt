/*
 * Animator listener that hides the given Lottie view when its animation ends. It ignores start,
 * cancel and repeat events.
 */
package app.purchase.ui

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView

class LottieHideListener(
    private val lottieView: LottieAnimationView
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        ViewVisibilityUtils.hide(lottieView)
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
