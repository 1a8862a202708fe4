/*
 * Hides the given Lottie view once its animation ends or is cancelled; start and repeat events do
 * nothing, so a looping animation stays visible.
 */
package app.ui.aiprocessing

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import app.ui.view.hide

class HideOnEndListener(private val view: LottieAnimationView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = view.hide()

    override fun onAnimationCancel(animation: Animator) = view.hide()

    override fun onAnimationRepeat(animation: Animator) = Unit
}
