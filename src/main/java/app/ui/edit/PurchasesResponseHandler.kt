package app.ui.edit

import app.billing3.QueryPurchasesTask
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * One half of a purchases query: kind 0 the subscriptions, any other kind the in-app products.
 * Stores the answer in the shared task and runs it; the task reports once both halves are in.
 */
class PurchasesResponseHandler(private val task: QueryPurchasesTask, private val kind: Int) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        synchronized(task) {
            if (billingResult.responseCode == 0) task.purchases.addAll(purchases)
            if (kind == 0) {
                task.subsResult = billingResult
                task.subsReady = true
            } else {
                task.inAppResult = billingResult
                task.inAppReady = true
            }
        }
        task.run()
    }
}
