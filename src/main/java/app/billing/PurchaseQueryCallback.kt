package app.billing

import app.billing2.ProductDetailsCallback
import com.android.billingclient.api.g_2

class PurchaseQueryCallback(
    private val purchases: ArrayList<Any>,
    private val owner: BillingRepository,
    private val onChange: LifetimeProductHandler
) : ProductDetailsCallback {
    override fun onProductDetailsResponse(
        billingResult: g_2,
        productDetailsList: ArrayList<Any>
    ) {
        // Code 0 with details puts the built items ahead of the existing purchases.
        if (billingResult.a == 0 && !productDetailsList.isEmpty()) {
            purchases.addAll(0, owner.buildPurchaseItems(productDetailsList))
        }
        // onChange is skipped when nothing has been gathered, so an empty list never reaches it.
        if (!purchases.isEmpty()) {
            onChange.accept(purchases)
        }
    }
}
