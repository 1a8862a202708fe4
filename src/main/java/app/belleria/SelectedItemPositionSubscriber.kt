package app.belleria

import app.makeup.state.SelectedItemPositionUIState
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

class SelectedItemPositionSubscriber(private val transaction: BelleRiaTransaction) {
    /**
     * Suspends while collecting; each emitted position state is logged and handed to the operation
     * menu without filtering.
     */
    suspend fun subscribe() {
        transaction.editViewModel.selectedItemPositionState.collect(SelectedItemPositionCollector(transaction))
    }

    class SelectedItemPositionCollector(
        private val transaction: BelleRiaTransaction
    ) : FlowCollector<SelectedItemPositionUIState> {
        override suspend fun emit(value: SelectedItemPositionUIState) {
            Logger2.log(4, "BelleRiaTransaction", "selectedItemPositionUIState: $value")
            transaction.editActivity.editOperationMenu.postSelectedItemPositionUpdate(value)
        }
    }
}
