/*
 * Adapts one Function1 to five callbacks chosen by type. Mode 0 returns a string for a collection
 * element. Every other mode reacts to a value delivered to a fragment and returns Unit. The
 * eyelash, face, texture and alpha modes each read the fragment's view models or views and change
 * them in a fixed order.
 */
package app.collections

import android.animation.ObjectAnimator
import app.compare.CompareMode
import app.edit.viewmodel.RetouchViewModel
import app.filter3.LogHelper
import app.gl2.GlTextureInfo
import app.coordinator.CoordinatorEyeFragment
import app.coordinator.FadeOutAnimatorListener
import app.coordinator.ViewShowAnimatorListener2
import app.ui.edit.MakeupEyeFragment
import app.ui.edit.BodyRouteFragment
import app.ui.edit.TouchCallbackAdapter
import app.ui.edit.EyelashesListFragment
import app.ui.edit.ViewSlideAnimator
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.LipstickViewModel
import com.alnolix.midaza.databinding.FragmentBottomSkinBinding
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

/**
 * One function dispatching on type: 0 formats collection elements, 1 EyelashesListFragment, 2
 * MakeupEyeFragment, 3 BodyRouteFragment, others CoordinatorEyeFragment.
 */
class ActionFunction(
  private val target: Any,
  private val type: Int
) : Function1<Any?, Any> {
  override fun invoke(kv: Any?): Any {
    when(type) {
      // An element that is the collection itself is printed as a placeholder, so formatting a
      // self-containing collection does not recurse forever. A null element becomes "null".
      0 -> return if (kv === target) "(this Collection)" else kv.toString()
      1 -> {
        var entry: EyelashesListFragment = this.target as EyelashesListFragment
        // A null toggle, or a fragment that is not ready, does nothing. True records
        // scrollPending, closes the panel, requests the compare/undo-redo menu and selects with
        // 0L. False reapplies the current resource, checks its unlock under "eyelashes" and
        // selects with 200L.
        val toggleValue = kv as Boolean?
        if (toggleValue != null) {
          if (entry.isReady()) {
            entry.scrollPending = toggleValue
            if (toggleValue) {
              entry.closePanelIfOpen()
              entry.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
              entry.bottomViewModel.events.selectItem(0L)
            } else {
              val selectedItem = entry.currentResource()
              if (selectedItem != null) {
                entry.applyItem(selectedItem, false)
                entry.applyUnlock(selectedItem.unlockType, "eyelashes")
              }
              entry.bottomViewModel.events.selectItem(200L)
            }
          }
        }
      }
      2 -> {
        var entry2: MakeupEyeFragment = this.target as MakeupEyeFragment
        // Negative positions are ignored. A null value fails the cast.
        val position = kv as Int
        if (position < 0) {
          return Unit
        }
        // With face info present, its index and rect are copied into the selection and intensity
        // is set to -1. A ready fragment also gets resetTrigger set to true.
        val faceInfo = entry2.layerIdProvider.faceInfo
        if (faceInfo != null) {
          val viewModel = entry2.getMakeupViewModel()
          val index = faceInfo.faceIndex
          LogHelper.log(index, "performFaceSwitch faceInfo:", "MakeupEyeViewModel")
          viewModel.selection.faceId = faceInfo.faceIndex
          viewModel.selection.croppingRect.set(faceInfo.faceRect)
          viewModel.intensity = -1.0f
          if (entry2.isReady()) {
            entry2.getMakeupViewModel().resetTrigger.value = true
            entry2.getMakeupViewModel().intensity = -1.0f
          }
        }
      }
      3 -> {
        var entry3: BodyRouteFragment = this.target as BodyRouteFragment
        val textureInfo = kv as GlTextureInfo
        val skinViewModel = entry3.getEditViewModel()
        // The running session is stopped before the texture operation is pushed.
        skinViewModel.retouchSettings.stopSession()
        skinViewModel.retouchSettings.pushOperation(7, 10, textureInfo)
        RetouchViewModel.postIntegrityEvent()
        entry3.setPanelVisible(true)
        entry3.showPanel()
        var buttonVisibility = entry3.binding.rvMenuList
        val callback = TouchCallbackAdapter(entry3)
        // Posting through the handler runs the menu slide on a later loop pass, after the panel is
        // shown.
        entry3.handler.post(ViewSlideAnimator(true, buttonVisibility, callback))
        val pendingCallback = entry3.pendingCallback
        if (pendingCallback != null) {
          pendingCallback.execute()
        }
        entry3.skinViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
        entry3.wasShown = true
      }
      else -> {
        var entry4: CoordinatorEyeFragment = this.target as CoordinatorEyeFragment
        // A null state is ignored. Here the hideAnimator field holds the fade-in and showAnimator
        // holds the fade-out. Each direction cancels the other field, and it skips starting if its
        // own animator is still running.
        val alphaState = kv as LipstickViewModel.AlphaState?
        if (alphaState != null) {
          val delay = alphaState.delay
          val currentAlpha = entry4.binding.container
          if (currentAlpha != null) {
            val currentAlpha2 = currentAlpha.getAlpha()
            if (alphaState.animateIn) {
              val showAnimator = entry4.showAnimator
              if (showAnimator != null) {
                showAnimator.cancel()
              }
              val runningHideAnimator = entry4.hideAnimator
              if (runningHideAnimator == null || !runningHideAnimator.isRunning()) {
                // Fades in from 0 to 1 over 100 ms after the state's delay.
                val newAlphaAnimator = ObjectAnimator.ofFloat(
                  currentAlpha,
                  "alpha",
                  0.0f, 1.0f
                )
                newAlphaAnimator.setDuration(100L)
                newAlphaAnimator.setStartDelay(delay)
                entry4.hideAnimator = newAlphaAnimator
                newAlphaAnimator.addListener(ViewShowAnimatorListener2(currentAlpha))
                val hideAnimator = entry4.hideAnimator
                if (hideAnimator != null) {
                  hideAnimator.start()
                }
              }
            } else {
              val hideAnimator2 = entry4.hideAnimator
              if (hideAnimator2 != null) {
                hideAnimator2.cancel()
              }
              val showAnimator2 = entry4.showAnimator
              if (showAnimator2 == null || !showAnimator2.isRunning()) {
                // An already transparent view is hidden at once. Otherwise it fades from its
                // current alpha, e.g. 0.5 to 0 over 100 ms.
                if (currentAlpha2 == 0.0f) {
                  ViewVisibilityUtils.hide(currentAlpha)
                } else {
                  val fadeOutAlpha = ObjectAnimator.ofFloat(
                    currentAlpha,
                    "alpha",
                    currentAlpha2, 0.0f
                  )
                  fadeOutAlpha.duration = 100L
                  fadeOutAlpha.startDelay = delay
                  entry4.showAnimator = fadeOutAlpha
                  fadeOutAlpha.addListener(FadeOutAnimatorListener(currentAlpha))
                  val fadeAnimator = entry4.showAnimator
                  if (fadeAnimator != null) {
                    fadeAnimator.start()
                  }
                }
              }
            }
          }
        }
      }
    }
    // Every mode other than 0 ends here with Unit.
    return Unit
  }
}
