package app.billing

import com.android.billingclient.api.g_2
import com.android.billingclient.api.o_2

/**
 * Forwards purchase updates with true as the third flag and false as the fourth.
 */
class BillingQueryListener(private val handler: BillingRepository) : o_2 {
    override fun a(
        billingResult: g_2,
        purchases: List<*>?
    ) {
        handler.onPurchasesUpdated(billingResult, purchases, true, false)
    }
}
