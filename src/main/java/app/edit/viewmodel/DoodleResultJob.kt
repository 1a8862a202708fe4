package app.edit.viewmodel

import app.capture.CaptureManager
import kotlinx.coroutines.CoroutineScope

/** Captures the next rendered frame; CaptureCallback posts it to the view model's resultData. */
class DoodleResultJob(private val viewModel: DoodleViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CaptureManager.getInstance().capture(CaptureCallback(viewModel), 3)
    }
}
