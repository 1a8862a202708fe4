package app.edit.viewmodel

/**
 * Emits a CaptureUIState built with false to refineFlow.
 */
class RetouchCaptureJob(private val viewModel: RetouchViewModel) {
    suspend fun run() {
        viewModel.refineFlow.emit(RetouchViewModel.CaptureUIState(false))
    }
}
