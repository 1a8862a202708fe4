/*
 * Suspends while collecting results from viewModel; each true result dispatches a change with
 * lastProgress, and null or false results are ignored.
 */
package app.coordinator

suspend fun CoordinatorAiEnhanceFragment.subscribeEnhanceUi() {
    viewModel.resultFlow.collect {
        it?.let {
            if (it) CoordinatorAiEnhanceFragment.dispatchChange(this,
                    lastProgress)
        }
    }
}
