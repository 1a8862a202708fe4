/*
 * Routes one callback value to one of three fragment types, chosen by kind. Kind 1 syncs a
 * TabEditFragment's view pager with an area-edit key change. Kind 0 records a rewarded unlock for
 * a MakeupContourFragment. Any other kind fades a CoordinatorBodyFragment2's control container in
 * or out. Because the constructor's kind fixes which casts are made, the fragment and value passed
 * in must match that kind or the casts throw.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.billing2.SubscriptionManager
import app.coordinator.AnimatorClearListener
import app.coordinator.ContainerHideListener
import app.coordinator.CoordinatorBodyFragment2
import app.edit.viewmodel.AreaEditViewModel
import app.editor.EventLogger
import app.events.EventBus
import app.makeup.state.UnlockResponse
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.CoordinatorViewModel

class FragmentStateHandler2(
    private val fragment: Fragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 -> {
                val fragment = fragment as TabEditFragment
                val event = p1 as AreaEditViewModel.Event
                if (fragment.areaViewModel.isBusy) {
                    return
                }
                // Only KEY_CHANGE events act. Type "Area" targets tab 0, "Selective" targets tab
                // 1, and any other type returns early.
                when (event.kind) {
                    AreaEditViewModel.Kind.KEY_CHANGE -> {
                        val tabIndex = when (event.type) {
                            "Area" -> 0
                            "Selective" -> 1
                            else -> return
                        }

                        val viewPager = fragment.binding.viewPager
                        if (viewPager.currentItem == tabIndex) {
                            return
                        } else {
                            val type = event.type
                            val key = event.id
                            // The key is written to the selective map and read back. The log entry
                            // and the tab switch happen only when the read-back value equals key.
                            var b: Boolean
                            val selectiveController = fragment.areaViewModel.selectiveController
                            selectiveController.selectiveProperty2[type] = key
                            b = key == selectiveController.selectiveProperty2[type]
                            if (b) {
                                EventLogger.log(true, EventBus.getInstance())
                            }
                            if (!b) {
                                return
                            }
                        }

                        fragment.currentTab = tabIndex
                        // Passing false switches pages without the smooth-scroll animation.
                        fragment.binding.viewPager.setCurrentItem(tabIndex, false)
                    }

                    else -> {}
                }
            }

            0 -> {
                val fragment = fragment as MakeupContourFragment
                val response: UnlockResponse? = p1 as UnlockResponse?
                if (response != null) {
                    val feature = response.unlockFeature
                    // A null response does nothing. The unlock time is marked only for a rewarded
                    // response on a ready fragment, and only the "makeup" feature refreshes the
                    // unlock manager and shows the prompt.
                    if (fragment.isReady() && response.reward) {
                        SubscriptionManager.getInstance12(fragment.context).markUnlockTime(feature)
                        if ("makeup" == feature) {
                            fragment.unlockManager.refresh()
                            fragment.showUnlockPrompt()
                        }
                    }
                }
            }

            else -> {
                val fragment: CoordinatorBodyFragment2 = fragment as CoordinatorBodyFragment2
                val alpha = p1 as CoordinatorViewModel.CoordinatorAlpha

                // A fragment that is not added ignores the change.
                if (!fragment.isAdded) {
                    return
                }
                // animateIn is checked first, so it wins when both flags are set. Compact screens
                // skip the animation and just show or hide the container.
                if (alpha.animateIn) {
                    if (fragment.isCompactScreen) {
                        ViewVisibilityUtils.show(fragment.binding.containerControl)
                    } else {
                        // Alpha is set to zero before showing, so the container does not appear at
                        // full opacity before the fade starts.
                        fragment.binding.containerControl.setAlpha(0f)
                        ViewVisibilityUtils.show(fragment.binding.containerControl)
                        val view = fragment.binding.containerControl
                        // Any running fade is cancelled first so two animators never drive alpha
                        // at once. The new animator is stored so the next change can cancel it.
                        fragment.animator?.cancel()
                        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                        animator.duration = 300L
                        animator.addListener(AnimatorClearListener(view, fragment))
                        animator.startDelay = 0L
                        animator.start()
                        fragment.animator = animator
                    }
                } else if (alpha.animateOut) {
                    if (fragment.isCompactScreen) {
                        ViewVisibilityUtils.hide(fragment.binding.containerControl)
                    } else {
                        val view = fragment.binding.containerControl
                        fragment.animator?.cancel()
                        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
                        animator.duration = 300L
                        animator.addListener(ContainerHideListener(view, fragment))
                        animator.startDelay = 0L
                        animator.start()
                        fragment.animator = animator
                    }
                }
            }

        }
    }
}
