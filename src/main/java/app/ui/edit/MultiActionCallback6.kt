/*
 * Callback whose mode selects the target. Mode 0 runs an optional Runnable when a dialog event
 * fires, 1 scrolls the eyeliner list, 2 refreshes and hides the tone screen, and every other mode
 * fades the eye coordinator container in or out. The fade branch keeps two animators on the
 * fragment, fadeAnimator for showing and pulseAnimator for hiding. It cancels the opposite
 * animator before acting, so the two are not left running together.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import com.afollestad.materialdialogs.MaterialDialog
import app.coordinator.CoordinatorEyeFragment2
import app.coordinator.ShowAnimatorListener2
import app.coordinator.ViewFadeListener
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.LipstickViewModel

class MultiActionCallback6(
    val target: Any?,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(eventData: Any?) {
        when (mode) {
            0 -> {
                // A null Runnable turns the event into a no-op.
                val runnable = target as Runnable?
                val builder = eventData as MaterialDialog

                runnable?.run()
            }

            1 -> {
                val eyelinerListFragment = target as EyelinerListFragment
                // The list scrolls only on an explicit true and only once it is ready; false or
                // null is ignored.
                val isCutOut = eventData as Boolean?

                if (isCutOut == true && eyelinerListFragment.isReady()) {
                    eyelinerListFragment.scrollToSelected()
                }
            }

            2 -> {
                val bottomToneFragment = target as BottomToneFragment
                val eventDataValue = eventData as Boolean?

                bottomToneFragment.getDoodleViewModel().refresh()
                // Any Boolean payload, whether true, false or null, refreshes the doodle view
                // model before the screen animates out.
                bottomToneFragment.animateOut()
            }

            else -> {
                val coordinatorEyeFragment = target as CoordinatorEyeFragment2
                // A null state or a missing container returns without touching either animator.
                val state = eventData as LipstickViewModel.AlphaState? ?: return
                val delay = state.delay

                val view = coordinatorEyeFragment.binding.container ?: return
                // The alpha is read before any cancel and becomes the start value of the fade-out.
                val currentAlpha = view.alpha

                // Showing cancels the hide animator. It returns if a show is already running, so a
                // repeated request does not restart the fade from 0.
                if (state.animateIn) {
                    // 取消脉冲动画
                    coordinatorEyeFragment.pulseAnimator?.cancel()

                    // 如果淡入动画已运行则返回
                    if (coordinatorEyeFragment.fadeAnimator?.isRunning == true) return

                    // 创建新的淡入动画
                    coordinatorEyeFragment.fadeAnimator =
                        ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).apply {
                            duration = 100L
                            startDelay = delay
                            addListener(ShowAnimatorListener2(view))
                        }
                    coordinatorEyeFragment.fadeAnimator?.start()
                } else {
                    // 取消淡入动画
                    coordinatorEyeFragment.fadeAnimator?.cancel()

                    // 如果脉冲动画已运行则返回
                    if (coordinatorEyeFragment.pulseAnimator?.isRunning == true) return

                    // An already transparent view is hidden at once with no animation. Otherwise
                    // the view fades from its current alpha, for example from 0.6 to 0, over 100
                    // ms after the delay.
                    if (currentAlpha == 0.0f) {
                        ViewVisibilityUtils.hide(view)
                    } else {
                        // 创建新的淡出动画
                        coordinatorEyeFragment.pulseAnimator =
                            ObjectAnimator.ofFloat(view, "alpha", currentAlpha, 0.0f).apply {
                                duration = 100L
                                startDelay = delay
                                addListener(ViewFadeListener(view))
                            }
                        coordinatorEyeFragment.pulseAnimator?.start()
                    }
                }
            }
        }
    }
}
