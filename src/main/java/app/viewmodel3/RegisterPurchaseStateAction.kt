/*
 * Keeps triggerEvent in step with the pro status. Invoking suspends while it collects
 * billingRepository.responseFlow, and each emission re-reads SubscriptionManager.isPro() and posts
 * it, ignoring the emitted dialog's contents.
 */
package app.viewmodel3

import app.billing2.SubscriptionManager
import app.model.PurchaseResultDialog
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.flow.FlowCollector

class RegisterPurchaseStateAction(val viewModel: NavigationViewModel) {

    /**
     * Returns only when the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        viewModel.billingRepository.responseFlow.collect(
            PurchaseStateCollector(
                viewModel
            )
        )
    }

    class PurchaseStateCollector(private val viewModel: NavigationViewModel) : FlowCollector<PurchaseResultDialog> {
        override suspend fun emit(value: PurchaseResultDialog) {
            viewModel.triggerEvent.value = SubscriptionManager.getInstance(AppApplication.mContext).isPro()
        }

    }
}
