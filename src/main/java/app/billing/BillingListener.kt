package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.o_2

class BillingListener(private val repository : Any): o_2 {
    /**
     * Every update is reported as a subscription purchase, not a restore; repository must be a
     * BillingRepository.
     */
    override fun a(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        (repository as BillingRepository).onPurchasesUpdated(
            billingResult, purchases, isRestorePurchase = false, isSubscriptionPurchase = true
        )
    }
}
