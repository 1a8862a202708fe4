/*
 * Forwards every purchase update to its BillingRepository with the flags true and false, while the
 * other two listeners pass false/false or true/true.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class BillingQueryListener(private val handler: BillingRepository) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        handler.onPurchasesUpdated(billingResult, purchases, true, false)
    }
}
