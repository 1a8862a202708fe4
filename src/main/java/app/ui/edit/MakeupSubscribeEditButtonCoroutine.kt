package app.ui.edit

import app.billing.ControlState
import app.makeup.state.EditButtonUIState
import kotlinx.coroutines.flow.filterIsInstance

/** Collects the makeup preset edit-button state for the fragment. */
internal suspend fun MakeupFragment.subscribeEditButton() {
    // Suspends as long as the flow emits. Each state goes to PresetStateCollector.
    ControlState.getInstance().visibilityFlow.filterIsInstance<EditButtonUIState>().collect(PresetStateCollector(this@subscribeEditButton))
}
