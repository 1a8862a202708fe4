package app.edit.viewmodel

class HslCancelJob(private val viewModel: HslAdjustViewModel) {

    fun run() {
        val repository = viewModel.repository
        val currentItems = repository.currentItems
        val pendingItems = repository.pendingItems
        // currentItems takes the pending copy. pendingItems is cleared only after the copy, or
        // nothing would be restored.
        currentItems.clear()
        currentItems.addAll(pendingItems)
        pendingItems.clear()
        viewModel.adjustHolder.reset()
        viewModel.cancelLiveData.value = true
    }
}
