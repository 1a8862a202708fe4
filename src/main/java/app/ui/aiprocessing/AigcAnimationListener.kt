/*
 * Hides the Lottie view it wraps whenever that view's animation ends or is cancelled, and ignores
 * start and repeat events; a null view goes straight to the hide helper.
 */
package app.ui.aiprocessing

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView

class AigcAnimationListener(private val lottieAnimationView: LottieAnimationView?) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {
        ViewVisibilityUtils.hide(lottieAnimationView)
    }

    override fun onAnimationEnd(animator: Animator) {
        ViewVisibilityUtils.hide(lottieAnimationView)
    }

    override fun onAnimationRepeat(animator: Animator) {}
}
