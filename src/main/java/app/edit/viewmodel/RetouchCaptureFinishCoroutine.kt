/*
 * Emits a CaptureUIState built with false on the view model's refine flow.
 */
package app.edit.viewmodel

class RetouchCaptureFinishCoroutine(
    private val viewModel: RefineViewModel2
) {
    suspend fun invokeSuspend() {
        val sharedFlow = viewModel.refineFlow
        val state = RefineViewModel2.CaptureUIState(false)
        sharedFlow.emit(state)
    }
}
