package app.edit.viewmodel

import kotlinx.coroutines.withContext

class LoadCropRatioListTask(private val viewModel: TaskViewModel) {
    suspend fun run() {
        val repository = viewModel.repository
        // The ratio list is read on the repository's dispatcher. The result is then set back on the
        // caller's context.
        val fetchedItems = withContext(repository.ioDispatcher) {
            app.edit2.loadCropRatioList()
        }
        viewModel.resultState.setValue(fetchedItems)
    }
}
