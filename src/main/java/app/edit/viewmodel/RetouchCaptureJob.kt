/*
 * Emits a CaptureUIState(false) to the refine view model's refineFlow.
 */
package app.edit.viewmodel

class RetouchCaptureJob(private val viewModel: RefineViewModel2) {
    suspend fun run() {
        viewModel.refineFlow.emit(RefineViewModel2.CaptureUIState(false))
    }
}
