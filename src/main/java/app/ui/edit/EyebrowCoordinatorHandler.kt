/*
 * Handles two kinds of observed values for eyebrow makeup screens, selected by discriminator.
 * Branch 0 takes an unlock response and, if it is rewarded and the fragment is ready, records the
 * unlock time and refreshes the makeup unlock UI. Any other discriminator takes an alpha state and
 * fades the container in or out with 100 ms animations. It uses the fragment's two animator fields
 * so that a new fade cancels the opposite one and does not restart one already running.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.coordinator.CoordinatorEyeFragment4
import app.coordinator.FadeOutListener
import app.coordinator.ShowAnimatorListener3
import logging.Logger2
import app.makeup.state.UnlockResponse
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.LipstickViewModel.AlphaState
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

internal class EyebrowCoordinatorHandler(
    private val owner: Fragment,
    private val discriminator: Int,
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (discriminator) {
            0 -> {
                val fragment = owner as EyebrowMakeupFragment
                val response = obj as UnlockResponse?
                if (response != null) {
                    val unlockFeature = response.unlockFeature
                    // Both readiness and a reward are required, and for features other than
                    // "makeup" only the unlock time is marked.
                    if (fragment.isReady() && response.reward) {
                        SubscriptionManager.getInstance(
                            fragment.context
                        )
                            .tryMarkUnlockTime(unlockFeature)
                        if (unlockFeature == "makeup") {
                            fragment.unlockManager.refresh()
                            fragment.showUnlockPrompt()
                        }
                    }
                }
            }
            else -> {
                val fragment = owner as CoordinatorEyeFragment4
                val alphaState = obj as AlphaState?
                when {
                    // A null alpha state is ignored, and a binding without a container skips both
                    // fades.
                    alphaState == null -> Unit
                    else -> {
                        val delay = alphaState.delay
                        Logger2.debug(
                            "CoordinatorEyebrowFragment",
                            "coordinatorAlphaLiveData coordinatorAlphaAnimation.animateIn = ${alphaState.animateIn} coordinatorAlphaAnimation.animateOut = ${alphaState.animateOut} coordinatorAlphaAnimation.delay = $delay",
                        )
                        val container = fragment.binding.container
                        if (container != null) {
                            // Read before any animator is cancelled, so the fade-out starts from
                            // the current opacity, e.g. 0.6 animates down to 0 over 100 ms.
                            val alpha = container.alpha
                            // The 0-to-1 animation is stored in fadeOutAnimator and the fade-out
                            // one in fadeInAnimator, so each branch cancels the field holding the
                            // opposite animation and checks the field holding its own.
                            if (alphaState.animateIn) {
                                fragment.fadeInAnimator?.cancel()
                                // If a fade-in is still running, no new one starts; otherwise the
                                // container goes from 0 to 1 after the state's delay.
                                if (fragment.fadeOutAnimator?.isRunning != true) {
                                    val animator =
                                        ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f)
                                    animator.duration = 100
                                    animator.startDelay = delay
                                    fragment.fadeOutAnimator = animator
                                    animator.addListener(ShowAnimatorListener3(container))
                                    fragment.fadeOutAnimator?.start()
                                }
                            } else {
                                fragment.fadeOutAnimator?.cancel()
                                if (fragment.fadeInAnimator?.isRunning != true) {
                                    // A container that is already fully transparent is hidden at
                                    // once, with no animation.
                                    if (alpha == 0.0f) {
                                        ViewVisibilityUtils.hide(container)
                                    } else {
                                        val animator =
                                            ObjectAnimator.ofFloat(container, "alpha", alpha, 0.0f)
                                        animator.duration = 100
                                        animator.startDelay = delay
                                        fragment.fadeInAnimator = animator
                                        animator.addListener(FadeOutListener(container))
                                        fragment.fadeInAnimator?.start()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
