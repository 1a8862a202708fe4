/*
 * Collects capture UI states from the retouch view model and mirrors them onto the
 * RetouchFragment. While capturing, it marks a pending change and shows loading. When capturing
 * stops, it hides progress and loading, updates the layout translation, trims history, leaves
 * realtime mode, clears GL touches unless eraser mode is on, and posts a tool-state event.
 * collectState suspends for as long as the captureState flow keeps emitting.
 */
package app.ui.edit

import app.edit.viewmodel.RefineViewModel2
import doodle.BrushMode as TouchMode
import app.events.EventBus as EventDispatcher
import app.event.events.ToolStateEvent
import logging.Logger2
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.flow.FlowCollector

class CaptureStateCollector(private val owner: RetouchFragment) {
    suspend fun collectState() {
        owner.getRetouchViewModel().captureState.collect(SavingStateCollector(owner))
    }

    class SavingStateCollector(private val owner: RetouchFragment) : FlowCollector<RefineViewModel2.CaptureUIState> {
        override suspend fun emit(value: RefineViewModel2.CaptureUIState) {
            val saving = value.capturing
            // hasPendingChange follows the flag directly: true while capturing, false once
            // capturing ends.
            owner.hasPendingChange = saving
            val retouchHistory = owner.historyManager
            Logger2.log(4, " isOperating ", " state.saving : $saving ")
            if (value.capturing) {
                owner.setLoading(true)
            } else {
                owner.showProgress(false, null)
                owner.setLoading(false)
                owner.updateLayoutTranslation()
                // hasSteps is read before trim, so updateRealtimeMode receives the answer from
                // before trimming.
                val operateWeight = retouchHistory.hasSteps()
                retouchHistory.trim()
                owner.updateRealtimeMode(false, operateWeight)
                val touchHandler = GLTouchManager.getInstance().touchCallback
                // A missing touch callback or a missing config both count as Normal, so touches
                // are cleared in those cases.
                val touchMode = if (touchHandler == null) {
                    TouchMode.Normal
                } else {
                    val config = touchHandler.config
                    if (config != null) config.mode else TouchMode.Normal
                }
                // Only Eraser mode keeps the current touches; every other mode clears them.
                if (touchMode != TouchMode.Eraser) {
                    GLTouchManager.getInstance().clearTouch()
                }

                EventDispatcher.getInstance().post(ToolStateEvent(com.google.android.play.core.integrity.EditStepTypes.d))
            }
        }
    }
}
