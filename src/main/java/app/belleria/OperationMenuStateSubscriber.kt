/*
 * Sends each non-null state from the edit view model's filter flow to the operation menu's
 * updateSelectedItemMenu. It suspends for as long as collection runs.
 */
package app.belleria

import app.makeup.state.SelectedItemMenuUIState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow
import logging.Logger2

class OperationMenuStateSubscriber(private val transaction: BelleRiaTransaction) {
    /**
     * filterNotNull removes nulls upstream, which lets the collector take a non-null
     * SelectedItemMenuUIState and skip a null check in emit.
     */
    suspend fun subscribe() {
        (transaction.editViewModel.filterFlow as StateFlow<SelectedItemMenuUIState?>).filterNotNull().collect(OperationMenuStateCollector(transaction))
    }

    class OperationMenuStateCollector(
        private val transaction: BelleRiaTransaction
    ) : FlowCollector<SelectedItemMenuUIState> {
        override suspend fun emit(value: SelectedItemMenuUIState) {
            Logger2.log(4, "BelleRiaTransaction", "subscribeOperationMenuState: $value")
            transaction.editActivity.editOperationMenu.updateSelectedItemMenu(value)
        }
    }
}
