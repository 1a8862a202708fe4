/*
 * Emits a single RequestMenuEvent, built from the stored compare mode, badge flag and back-request
 * flag, into the view model's eventChannel when run is called.
 */
package app.viewmodel3

import app.compare.CompareMode
import app.makeup.state.RequestMenuEvent

class RequestMenuEventJob(
    private val state: CompareMode,
    private val showMakeupEyeBadge: Boolean,
    private val backRequest: Boolean,
    private val viewModel: ImageEditingViewModel2,
) {
    suspend fun run() {
        val showMakeupEyeBadge = showMakeupEyeBadge
        viewModel.eventChannel.emit(
            RequestMenuEvent(state, showMakeupEyeBadge, backRequest)
        )
    }

}
