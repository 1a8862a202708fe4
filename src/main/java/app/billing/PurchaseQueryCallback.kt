/*
 * Merges fetched product details into a purchase-item list and passes the list on to
 * LifetimeProductHandler.
 */
package app.billing

import app.billing2.ProductDetailsCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.alnolix.midaza.data.itembean.parse.PurchaseItem

class PurchaseQueryCallback(
    private val purchases: ArrayList<PurchaseItem>,
    private val owner: BillingRepository,
    private val onChange: LifetimeProductHandler
) : ProductDetailsCallback {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: ArrayList<ProductDetails>
    ) {
        // Response code 0 is the billing OK code. New items are inserted at index 0, ahead of
        // items already in the list.
        if (billingResult.responseCode == 0 && !productDetailsList.isEmpty()) {
            purchases.addAll(0, BillingRepository.buildPurchaseItems(productDetailsList))
        }
        // A failed or empty query still forwards earlier items, and only an empty list stops the
        // chain.
        if (!purchases.isEmpty()) {
            onChange.accept(purchases)
        }
    }
}
