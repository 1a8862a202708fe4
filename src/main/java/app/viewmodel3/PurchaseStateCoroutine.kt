/*
 * Forwards each PurchaseResultDialog from HomeViewModel's materialManager.responseFlow into
 * messageQueue.detailEvent. invoke suspends for as long as the flow keeps emitting.
 */
package app.viewmodel3

import app.model.PurchaseResultDialog
import kotlinx.coroutines.flow.FlowCollector

class PurchaseStateCoroutine(private val viewModel: HomeViewModel) {

    suspend operator fun invoke() {
        val collector = PurchaseStateCollector<PurchaseResultDialog>(viewModel)
        viewModel.materialManager.responseFlow.collect(collector)
    }

    class PurchaseStateCollector<T : PurchaseResultDialog>(val viewModel: HomeViewModel) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // postValue lets this run on any thread. Values posted faster than the main thread
            // handles them may be merged, so only the latest one is delivered.
            viewModel.messageQueue.detailEvent.postValue(value)
        }
    }
}
