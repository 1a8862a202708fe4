package app.viewmodel3

import com.android.billingclient.api.Purchase

/** Result of a purchase run on the test page: its status, the purchases it left and an optional toast. */
class PurchaseFlow {
    enum class PurchaseStatus { SUCCESS, ALREADY_OWNED }

    class PurchaseEvent(
        val status: PurchaseStatus,
        val message: String,
        val showToast: Boolean,
        val purchases: List<Purchase>?
    )
}
