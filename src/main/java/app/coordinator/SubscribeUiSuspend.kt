/*
 * Collects the view model's jobs flow, skipping nulls, storing each minWidth as lastProgress and
 * dispatching it.
 */
package app.coordinator

suspend fun CoordinatorAiEnhanceFragment.subscribeUi() {
    this.viewModel.jobsFlow.collect {
        if (it == null) return@collect

        this.lastProgress = it.minWidth
        CoordinatorAiEnhanceFragment.dispatchChange(this, this.lastProgress)
    }
}
