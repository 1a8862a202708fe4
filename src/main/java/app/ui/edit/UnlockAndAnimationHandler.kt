/*
 * Handles four callbacks selected by kind, each casting the fragment to its own type: kind 0
 * reacts to an unlock response on AIRemoveFragment, 1 reacts to coordinator page changes on
 * EyelashesListFragment, 2 fades an EyeFragment container in or out from an alpha state, and any
 * other value dismisses an AreaProcessingDialog. In kind 0 the feature string picks a CloudConfig.
 * Features without one only record a rewarded unlock, while cloud features either reset all remove
 * state when no reward was granted or rerun the cloud removal when it was granted once for free.
 * Kinds 0 and 2 ignore null input.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.adjust.AdjustType
import app.billing2.SubscriptionManager
import app.coordinator.CancelableFadeInListener
import app.coordinator.EyelashesFragment
import app.coordinator.ShowAnimatorListener
import app.makeup.state.MakeupCoordinatorPage
import app.makeup.state.UnlockResponse
import app.navigation.FragmentNavigator
import app.removal.CloudConfig
import app.selective.AreaRecognitionManager
import app.selective.MaskStateHolder
import app.ui.aiprocessing.AiProcessingDialogFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.LipstickViewModel

class UnlockAndAnimationHandler(private val fragment: Fragment, private val kind: Int) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any? = when (kind) {
    0 -> {
      val f = fragment as app.ui.edit.AIRemoveFragment
      val response = p1 as UnlockResponse?
      when {
        response == null -> Unit
        else -> {
          // The once-for-free and ad-unlock variants of a feature both map to the same config.
          val cloudConfig = when (response.unlockFeature) {
            "remove_auto_once_for_free", "remove_auto_unlock_ad" -> CloudConfig.AUTO
            "remove_advanced_once_for_free", "remove_advanced_unlock_ad" -> CloudConfig.ADVANCED
            else -> null
          }
          when {
            cloudConfig == null -> {
              // Comparing with true treats a null reward as not rewarded.
              if (true == response.reward) {
                SubscriptionManager.getInstance12(f.context).setUnlocked(response.unlockFeature, true)
              }
              Unit
            }
            else -> {
              run {
                val vm = f.removeViewModel
                vm.awaitingCloud = true == response.reward
                // A result that arrived earlier is consumed once: it is applied when rewarded, and
                // otherwise cloud removal and auto mode are turned off.
                vm.pendingResult?.let { pending ->
                  vm.pendingResult = null
                  if (true == response.reward) {
                    vm.handleRemoveResult(pending.response)
                  } else {
                    vm.removeState.cloudEnabled = false
                    vm.autoMode = false
                  }
                }
              }
              when (true == response.reward) {
                false -> {
                  // Without a reward, the processing dialog is closed and every pending remove
                  // field is cleared, and then the direct-mode cloud and local tasks are
                  // cancelled.
                  val dialog = FragmentNavigator.findFragment(f.hostActivity, AiProcessingDialogFragment::class.java)
                  if (dialog is AiProcessingDialogFragment) {
                    dialog.removeSelf()
                  }
                  run {
                    val vm = f.removeViewModel
                    vm.maskStore.pendingSubmission = null
                  }
                  run {
                    val vm = f.removeViewModel
                    vm.pendingResult = null
                  }
                  run {
                    val vm = f.removeViewModel
                    vm.awaitingCloud = false
                  }
                  run {
                    val vm = f.removeViewModel
                    vm.autoMode = false
                  }
                  run {
                    val vm = f.removeViewModel
                    vm.cloudConfig = null
                  }
                  run {
                    val vm = f.removeViewModel
                    vm.lastFailed = false
                  }
                  f.removeViewModel.removeState.let { removeState ->
                    if (removeState.isDirect) {
                      removeState.cloudRenderer.cloudTask.cancelTask()
                      removeState.cloudRenderer.localTask.cancelTask()
                    }
                    removeState.cloudEnabled = false
                  }
                  // Category views are refreshed after the state is reset, and then the fragment's
                  // dialog is dismissed and released.
                  AIRemoveFragment.refreshCategoryViews(f)
                  f.dialog?.dismiss()
                  f.dialog = null
                }
                true -> {
                  // Editing is exited before any rerun. Only once-for-free responses start a new
                  // cloud removal here, with a callback bound to the fragment's taskId.
                  f.removeViewModel.exitEditing()
                  when (response.isOnceForFree) {
                    true -> {
                      f.removeViewModel.performCloudRemove(true, true, cloudConfig, f.removeCallback, AIRemoveFragment.createTaskCallback(f.taskId))
                      run {
                        val vm = f.removeViewModel
                        // awaitingCloud is set after the call, and any pending result already
                        // stored is handled right away.
                        vm.awaitingCloud = true
                      }
                      f.removeViewModel.pendingResult?.let { pending ->
                        f.removeViewModel.pendingResult = null
                        f.removeViewModel.handleRemoveResult(pending.response)
                      }
                    }
                    else -> {}
                  }
                  when {
                    // Views refresh when the dialog is showing or the last attempt failed.
                    f.dialog?.isShowing == true || f.removeViewModel.lastFailed -> AIRemoveFragment.refreshCategoryViews(f)
                    else -> {}
                  }
                }
              }
            }
          }
        }
      }
    }
    1 -> {
      val f = fragment as app.ui.edit.EyelashesListFragment
      val page = p1 as MakeupCoordinatorPage
      run {
        val adjustType = AdjustType.SET
        when {
          // Pages with another ID are ignored. When the fragment is not ready, a fixed AlphaState
          // is pushed to the edit action instead.
          page.pageID == "eyelashes" -> {
            f.pageVisible = page.visible
            if (f.isReady()) {
              val lastState = f.panelViewModel
              // When ready, the coordinator page is shown for EyelashesFragment and the list
              // scrolls to the selected item.
              CoordinatorViewModel2.launchShowCoordinatePage(lastState, EyelashesFragment::class.java)
              f.scrollToSelected()
            } else {
              f.bottomViewModel.events.editAction.setValue(LipstickViewModel.AlphaState(0, false, false))
            }
          }
          else -> {}
        }
      }
    }
    2 -> {
      val f = fragment as app.coordinator.EyeFragment
      val state = p1 as LipstickViewModel.AlphaState?
      when {
        state == null -> Unit
        else -> {
          // A null container skips animation but still returns Unit.
          val delay = state.delay
          val container = f.binding.container
          if (container != null) {
            val alpha = container.alpha
            // Fading in cancels the animator in showAnimator and starts a new one stored in
            // hideAnimator, unless hideAnimator is already running; fading out does the reverse.
            // Each animation lasts 100 ms and starts after state.delay.
            when (state.animateIn) {
              true -> {
                f.showAnimator?.cancel()
                when {
                  f.hideAnimator?.isRunning == true -> {}
                  else -> {
                    val animator = ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f)
                    animator.duration = 100
                    animator.startDelay = delay
                    f.hideAnimator = animator
                    animator.addListener(ShowAnimatorListener(container))
                    f.hideAnimator?.start()
                  }
                }
              }
              else -> {
                f.hideAnimator?.cancel()
                when {
                  f.showAnimator?.isRunning == true -> {}
                  else -> {
                    when {
                      // A container already at alpha 0 is hidden immediately without animating.
                      alpha == 0f -> ViewVisibilityUtils.hide(container)
                      else -> {
                        val animator = ObjectAnimator.ofFloat(container, "alpha", alpha, 0.0f)
                        animator.duration = 100
                        animator.startDelay = delay
                        f.showAnimator = animator
                        animator.addListener(CancelableFadeInListener(container))
                        f.showAnimator?.start()
                      }
                    }
                  }
                }
              }
            }
          }
          Unit
        }
      }
    }
    else -> {
      val f = fragment as app.dialog4.AreaProcessingDialog
      val state = p1
      run {
        // The dialog closes once recognition leaves Loading, or while still loading if the mask
        // state is already Ready.
        val shouldDismiss = state !is AreaRecognitionManager.RecognitionState.Loading ||
          MaskStateHolder.current is MaskStateHolder.MaskState.Ready
        if (shouldDismiss) {
          f.dismiss()
        }
      }
    }
  }
}
