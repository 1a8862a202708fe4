/*
 * Forwards each non-null position state from the edit view model's item flow to the operation
 * menu's postSelectedItemPositionUpdate. Collection suspends until the coroutine is cancelled.
 */
package app.belleria

import app.makeup.state.SelectedItemPositionUIState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow
import logging.Logger2

class SelectedItemPositionSubscriber(private val transaction: BelleRiaTransaction) {
    suspend fun subscribe() {
        (transaction.editViewModel.itemFlow as StateFlow<SelectedItemPositionUIState?>).filterNotNull().collect(SelectedItemPositionCollector(transaction))
    }

    class SelectedItemPositionCollector(
        private val transaction: BelleRiaTransaction
    ) : FlowCollector<SelectedItemPositionUIState> {
        override suspend fun emit(value: SelectedItemPositionUIState) {
            // The log tag stays BelleRiaTransaction, as in the other menu subscribers, even though
            // this logs a position state.
            Logger2.log(4, "BelleRiaTransaction", "selectedItemPositionUIState: $value")
            transaction.editActivity.editOperationMenu.postSelectedItemPositionUpdate(value)
        }
    }
}
