package app.edit.viewmodel

class HslCancelJob(private val viewModel: HslAdjustViewModel) {

    fun run() {
        val repository = viewModel.repository
        val currentItems = repository.customItems
        val pendingItems = repository.customItemsBackup
        // customItems takes the backup copy. The backup is cleared only after the copy, or
        // nothing would be restored.
        currentItems.clear()
        currentItems.addAll(pendingItems)
        pendingItems.clear()
        viewModel.adjustHolder.applyCachedAdjust()
        viewModel.finished.value = true
    }
}
