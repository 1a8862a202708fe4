package billing

import com.alnolix.midaza.data.itembean.parse.PurchaseItem

/** A plan price query's answer: the plans billing returned and the product ids it could not serve. */
class ProductResult(
    val products: List<PurchaseItem>?,
    val unsupportedProducts: List<String>?
)
