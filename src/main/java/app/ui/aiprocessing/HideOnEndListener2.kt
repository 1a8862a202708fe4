/*
 * A listener that hides the Lottie view when its animation ends or is cancelled, and ignores
 * repeat and start events.
 */
package app.ui.aiprocessing

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView

class HideOnEndListener2(private val animationView: LottieAnimationView) : Animator.AnimatorListener {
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
