/*
 * Runs one of three callbacks chosen by kind. Kind 0 updates the AI expand ratio state and unlocks
 * its bar, and 1 posts a debounced pro-unlock event from the enhance export screen. Any other kind
 * rebuilds the body auto-adjust view model's render state from the controller's original size and
 * parameters.
 */
package app.ui.edit

import app.events.EventBus
import com.alnolix.midaza.databinding.FragmentEnhanceExportBinding
import com.alnolix.midaza.utils.normal.TimingState
import edit.EditEvents
import app.editor4.BodyAutoAdjustController
import app.ui.EnhanceExportFragment
import app.events.model.ProUnlockEvent
import app.gl2.GlTextureInfo
import app.image.ChecksumUtils
import kotlin.math.abs

class SwitchAction(private val target: Any, private val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        val it = target as AiExpandFragment
        it.updateRatioState(1, false)
        it.setBarLocked(false)
        return Unit
      }

      1 -> {
        val it = target as EnhanceExportFragment
        val thisClickTime = System.currentTimeMillis()
        // 300ms 内的重复点击不处理
        if (abs(thisClickTime - TimingState.startTime) >= 300) {
          // Only accepted clicks move the shared timestamp. After a click at 1000 ms, one at 1200
          // ms is ignored, while one at 1300 ms posts the event and becomes the new reference.
          TimingState.startTime = thisClickTime
          val freeFromProUnlockEvent: ProUnlockEvent = ProUnlockEvent(
            from = (it.binding!! as FragmentEnhanceExportBinding).unlockVideoCard.getProUnlockFrom()
          )
          EventBus.getInstance().post(event = freeFromProUnlockEvent)
        }
        return Unit
      }

      else -> {
        val it = target as BodyAutoAdjustController
        val curViewModel = it.currentViewModel()


        // A fresh texture info and a refresh come first. The rounded width and height are then
        // written to both the view model and its render state before the parameters are applied.
        curViewModel.renderState().textureInfo = GlTextureInfo()
        curViewModel.refresh()

        curViewModel.imageWidth = ChecksumUtils.roundFloatToInt(it.originSize.width)
        curViewModel.imageHeight = ChecksumUtils.roundFloatToInt(it.originSize.height)
        curViewModel.renderState().imageWidth =
          ChecksumUtils.roundFloatToInt(it.originSize.width)
        curViewModel.renderState().imageHeight =
          ChecksumUtils.roundFloatToInt(it.originSize.height)
        curViewModel.applyParams(it.params)
        // Track speed is copied only when a track item exists, and event 6 is dispatched last.
        curViewModel.trackItem?.let { trackItem ->
          trackItem.speed =
            curViewModel.currentSpeed()
        }

        EditEvents.dispatch(6)
        return Unit
      }
    }
  }
}
