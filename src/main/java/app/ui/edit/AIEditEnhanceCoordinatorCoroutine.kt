package app.ui.edit

/** Collects the AI edit enhance coordinator state for the fragment. */
internal suspend fun AiEnhanceEditFragment.subscribeCoordinatorUi() {
    // Suspends as long as the switch state flow emits. Each value goes to
    // CoordinatorStateCollector.
    aiEditViewModel.switchButtonState.collect(CoordinatorStateCollector(this@subscribeCoordinatorUi))
}
