package app.ui.edit

/** Collects the makeup preset edit-button state for the fragment. */
internal suspend fun MakeupFragment.subscribeEditButton() {
    // Suspends as long as the flow emits. Each state goes to PresetStateCollector.
    editorConfig.editButtonState.collect(PresetStateCollector(this@subscribeEditButton))
}
