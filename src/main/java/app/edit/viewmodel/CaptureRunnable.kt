package app.edit.viewmodel

import app.data2.EditStep
import app.data2.ItemState
import app.events.EventBus
import app.events.model.ResetEvent
import app.model2.Scene

/**
 * Runs on the main thread once the body manual capture is exported: the step current at the request
 * and the captured scene become history of the current type, the page resets and capturing ends.
 */
class CaptureRunnable(
    private val step: EditStep?,
    private val viewModel: CaptureViewModel,
    private val major: Int,
    private val minor: Int,
    private val scene: Scene
) : () -> Unit {
    override fun invoke() {
        val history = viewModel.historyManager
        step?.let { history.addOperationStep(history.currentType, it) }
        history.addGraphicsStep(history.currentType, ItemState(major, minor, scene))
        EventBus.getInstance().post(ResetEvent(major))
        viewModel.captureState.value = CaptureViewModel.CaptureUIState(false)
    }
}
