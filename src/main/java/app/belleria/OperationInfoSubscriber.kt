/*
 * Forwards each non-null state from the edit view model's visibility flow to the operation menu's
 * applyEditButtonState. Collection suspends until the calling coroutine is cancelled.
 */
package app.belleria

import app.makeup.state.EditButtonUIState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import logging.Logger2

class OperationInfoSubscriber(private val transaction: BelleRiaTransaction) {
    suspend fun subscribe() {
        (transaction.editViewModel.visibilityFlow as StateFlow<EditButtonUIState?>).collect(OperationInfoCollector(transaction))
    }

    class OperationInfoCollector(
        private val transaction: BelleRiaTransaction
    ) : FlowCollector<EditButtonUIState?> {
        override suspend fun emit(value: EditButtonUIState?) {
            // Null states are dropped before logging, so the menu only ever receives real button
            // states.
            if (value == null) return
            Logger2.log(4, "BelleRiaTransaction", "subscribeOperationMenuState: $value")
            transaction.editActivity.editOperationMenu.applyEditButtonState(value)
        }
    }
}
