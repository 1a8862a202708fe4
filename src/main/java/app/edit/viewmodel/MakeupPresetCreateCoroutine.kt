/*
 * Sends the Initial UI state into the view model's event channel, suspending until the channel
 * accepts it.
 */
package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope

class MakeupPresetCreateCoroutine(
    private val viewModel: MakeupViewModel2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.send(MakeupViewModel2.UiState.Initial)
    }
}
