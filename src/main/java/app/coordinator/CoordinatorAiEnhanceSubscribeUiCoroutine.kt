package app.coordinator

/**
 * Only a true value dispatches the change with lastProgress. Null and false are ignored.
 */
suspend fun CoordinatorAIEnhanceFragment.subscribeUi() {
    viewModel.enhanceFlow.collect {
        it?.let {
            if (it) CoordinatorAIEnhanceFragment.dispatchChange(this,
                    lastProgress)
        }
    }
}
