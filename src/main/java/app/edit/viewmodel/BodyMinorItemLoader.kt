package app.edit.viewmodel

import app.edit2.BodyManualAdjustListTask
import kotlinx.coroutines.withContext

internal class BodyMinorItemLoader(private val viewModel: BodyManualAdjustViewModel) {
    suspend fun run() {
        // Builds the list on the repository's IO dispatcher, then publishes it to eventFlow.
        val data = withContext(viewModel.repository.ioDispatcher, BodyManualAdjustListTask(2))
        viewModel.eventFlow.setValue(data)
    }
}
