/*
 * Hides the given Lottie view when its animation ends; the start, cancel and repeat callbacks do
 * nothing.
 */
package app.dialog4

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView

class GuideAnimatorListener(val animationView: LottieAnimationView) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        ViewVisibilityUtils.hide(animationView)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
