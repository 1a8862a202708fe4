package app.ui.edit

/** Collects the relight AI processing state for the fragment. */
internal suspend fun RelightFragment.observeAiProcessingState() {
    relightViewModel.aiProcessState.collect(RelightLongCollector(this@observeAiProcessingState))
}
