package app.edit.viewmodel

class RetouchCaptureFinishCoroutine(
    private val viewModel: RetouchViewModel
) {
    suspend fun invokeSuspend() {
        val sharedFlow = viewModel._refineFlow
        // Only streaming is turned off. The other fields take their constructor defaults.
        val state = RetouchViewModel.CaptureUIState(
            isCaptureStreaming = false
        )
        sharedFlow.emit(state)
    }
}
