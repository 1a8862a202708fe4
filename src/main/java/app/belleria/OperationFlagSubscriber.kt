/*
 * Collects the edit view model's toggle flow and drives the operation menu's container animation:
 * a non-null state with animateIn animates the container in, and one with animateOut animates it
 * out. Collecting a StateFlow never completes, so subscribe suspends until its coroutine is
 * cancelled.
 */
package app.belleria

import app.makeup.state.CoordinatorAlpha
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import logging.Logger2

class OperationFlagSubscriber(private val transaction: BelleRiaTransaction) {
    suspend fun subscribe() {
        (transaction.editViewModel.toggleFlow as StateFlow<CoordinatorAlpha?>).collect(OperationFlagCollector(transaction))
    }

    class OperationFlagCollector(
        private val transaction: BelleRiaTransaction
    ) : FlowCollector<CoordinatorAlpha?> {
        override suspend fun emit(value: CoordinatorAlpha?) {
            if (value == null) return
            Logger2.log(4, "BelleRiaTransaction", "subscribeOperationMenuState: $value")
            // animateIn is checked first, so a state with both flags set only animates in, and a
            // state with neither flag set does nothing.
            when {
                value.animateIn -> {
                    transaction.editActivity.editOperationMenu.animateContainerEdit(true)
                }
                value.animateOut -> {
                    transaction.editActivity.editOperationMenu.animateContainerEdit(false)
                }
            }
        }
    }
}
