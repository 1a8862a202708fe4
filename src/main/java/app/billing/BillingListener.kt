/*
 * Adapts Play Billing purchase updates by casting the wrapped object to BillingRepository and
 * forwarding each callback to it with two fixed flags.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class BillingListener(private val repository : Any): PurchasesUpdatedListener {
    /** The object this listener wraps (MakeupDoodleOperation.stepModel: its BitmapCaptureViewModel). */
    @JvmField val owner: Any = repository

    /**
     * The cast throws ClassCastException if the constructor argument is not a BillingRepository.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        (repository as BillingRepository).onPurchasesUpdated(
            billingResult, purchases, false, true
        )
    }
}
