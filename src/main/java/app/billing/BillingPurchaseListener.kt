/*
 * Adapts one untyped target to two callback roles. Purchase updates cast it to BillingRepository,
 * and RxJava values cast it to a one-argument function, so an instance works only in the role that
 * matches its target.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.functions.Consumer

class BillingPurchaseListener(private val target: Any) : PurchasesUpdatedListener,
    Consumer<Any?> {
    /**
     * Forwards with both flags false. BillingQueryListener passes true/false and
     * BillingSeekBarListener passes true/true.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        (target as BillingRepository).onPurchasesUpdated(
            billingResult,
            purchases,
            false,
            false
        )
    }

    /**
     * The function's return value is discarded.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any?) {
        (target as (Any?) -> Any?).invoke(result)
    }
}
