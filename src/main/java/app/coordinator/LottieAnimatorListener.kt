/*
 * Signals the host activity around a Lottie animation by posting ActivityRefreshRunnable to its UI
 * thread: true on start and false on end or cancel. Only a normal end also hides the Lottie view.
 */
package app.coordinator

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import app.ui.view.ViewVisibilityUtils

/**
 * Lottie 动画监听器
 */
class LottieAnimatorListener(
    private val owner: CoordinatorAitouchFragment,
    private val lottieView: LottieAnimationView
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        val hostActivity = owner.hostActivity
        hostActivity.runOnUiThread(ActivityRefreshRunnable(hostActivity, true))
    }

    override fun onAnimationEnd(animation: Animator) {
        ViewVisibilityUtils.hide(lottieView)

        val hostActivity = owner.hostActivity
        hostActivity.runOnUiThread(ActivityRefreshRunnable(hostActivity, false))
    }

    /**
     * The Lottie view's visibility is left unchanged here.
     */
    override fun onAnimationCancel(animation: Animator) {

        val hostActivity = owner.hostActivity
        hostActivity.runOnUiThread(ActivityRefreshRunnable(hostActivity, false))
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
