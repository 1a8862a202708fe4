package app.billing

import com.android.billingclient.api.g_2
import com.android.billingclient.api.o_2
import io.reactivex.functions.Consumer

/**
 * Forwards purchase updates with both flags set to false. accept instead needs a function target,
 * so the two roles need different target types.
 */
class BillingPurchaseListener(private val target: Any) : o_2,
    Consumer<Any?> {
    override fun a(
        billingResult: g_2,
        purchases: List<*>?
    ) {
        (target as BillingRepository).onPurchasesUpdated(
            billingResult,
            purchases,
            false,
            false
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any?) {
        (target as (Any?) -> Any?).invoke(result)
    }
}
