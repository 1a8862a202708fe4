package app.coordinator

suspend fun CoordinatorAiEnhanceFragment.subscribeUi() {
    this.viewModel.menuItemChange.collect {
        // Null items are skipped, and lastProgress keeps its previous value.
        if (it == null) return@collect

        this.lastProgress = it.minWidth
        dispatchChange(this, this.lastProgress)
    }
}
