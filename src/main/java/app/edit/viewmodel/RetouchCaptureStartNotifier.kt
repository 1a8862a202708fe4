package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope

class RetouchCaptureStartNotifier(private val viewModel: RetouchViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Marks capture as started; emit may suspend until the flow accepts it.
        viewModel.refineFlow.emit(RetouchViewModel.CaptureUIState(true))
    }
}
