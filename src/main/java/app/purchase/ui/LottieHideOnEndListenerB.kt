/*
 * Hides the given Lottie view through ViewVisibilityUtils when the animation ends. The other three
 * animator callbacks are empty.
 */
package app.purchase.ui

import android.animation.Animator
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView

internal class LottieHideOnEndListenerB(
    private val lottieView: LottieAnimationView
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = ViewVisibilityUtils.hide(lottieView)

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
