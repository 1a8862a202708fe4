package app.edit.viewmodel

import kotlinx.coroutines.withContext

private class LoadCropRatioListTask(private val viewModel: TaskViewModel) {
    suspend fun run() {
        val repository = viewModel.repository
        // ratioTabList is read on the repository's dispatcher. The result is then set back on the
        // caller's context.
        val fetchedItems = withContext(repository.dispatcher) {
            ratioTabList
        }
        viewModel.resultState.setValue(fetchedItems)
    }
}
