package app.ui.edit

/**
 * Suspends until the flow completes. Null states are skipped and do not refresh the adapter.
 */
suspend fun collectCoordinatorState(fragment: AiEnhanceFragment) {
    fragment.getEnhanceViewModel().stateFlow.collect {
        it ?: return@collect
        fragment.getEnhanceViewModel().updateSwitchState(it.id, it.selected)

        fragment.adapter?.refreshIndicators()
        fragment.adapter?.getSelectedItem()?.let { item ->
            AiEnhanceFragment.updateAfterSelection(fragment, item)
        }
    }
}
