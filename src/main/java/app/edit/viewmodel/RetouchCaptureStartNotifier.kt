/*
 * Emits a CaptureUIState of true on the view model's refineFlow to signal that a capture has
 * started.
 */
package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope

class RetouchCaptureStartNotifier(private val viewModel: RefineViewModel2) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.refineFlow.emit(RefineViewModel2.CaptureUIState(true))
    }
}
