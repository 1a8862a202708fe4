/*
 * Mirrors every purchase result into purchaseResultLiveData. For cancelable, non-restore results
 * it may log one analytics event. An empty ProFromState.source only clears productId. Otherwise,
 * when the user is pro now but proActive was false, an event named after the stored
 * SubscribeProType is logged with the source. Then productId is cleared and proActive is
 * refreshed, so the event fires on the change to pro rather than on every result.
 */
package app.viewmodel3

import analytics.EventLogger
import app.billing2.BillingManagerFactory
import app.billing2.SubscriptionManager
import app.locale.ProFromState
import app.model.PurchaseResultDialog
import kotlinx.coroutines.flow.FlowCollector

class PurchaseSubscriptionCollector(private val fragment: BillingViewModel) : FlowCollector<PurchaseResultDialog> {
    override suspend fun emit(value: PurchaseResultDialog) {
        val purchaseResultDialog = value
        fragment.purchaseResultLiveData.value = purchaseResultDialog
        if (purchaseResultDialog.cancelable && !purchaseResultDialog.restore) {
            fun localeDescription(): String =
                ProFromState.source

             val locale = localeDescription()
            val isBlank = locale.isEmpty()

            if (isBlank) {
                fragment.productId = null
            } else {
                // proActive still holds the status from the previous result here, which is what
                // limits logging to the change to pro.
                if (SubscriptionManager.getInstance(BillingViewModel.appContext()).isPro() && !fragment.proActive) {
                    SubscriptionManager.getInstance(BillingViewModel.appContext())
                    val type = BillingManagerFactory.createBillingManager()
                        .getString("SubscribeProType", "")
                    // An empty or unlisted type logs nothing.
                    when (type) {
                        "yearly" -> {
                            // This reads productId before it is cleared below; with the promo id,
                            // the discount-year key is used.
                            val eventKey = if (fragment.productId == "midaza.bodyeditor.yearly.promo") {
                                "Pro_source_dis_year"
                            } else {
                                "Pro_source_year"
                            }
                            EventLogger.logContent(BillingViewModel.appContext(), eventKey, locale)
                        }
                        "monthly" -> EventLogger.logContent(BillingViewModel.appContext(), "Pro_source_month", locale)
                        "weekly" -> EventLogger.logContent(BillingViewModel.appContext(), "Pro_source_week", locale)
                        "lifeTime" -> EventLogger.logContent(BillingViewModel.appContext(), "Pro_source_lifetime", locale)
                    }
                }
                // Runs for every non-empty source, whether or not an event was logged.
                fragment.productId = null
                fragment.proActive = SubscriptionManager.getInstance(BillingViewModel.appContext()).isPro()
            }
        }
    }
}
