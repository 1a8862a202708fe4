/*
 * Holds a product id, a purchase token, and start and expiry milliseconds, compared by value.
 */
package app.model

data class RedeemCodeOrderInfo(
    val productId: String,
    val purchaseToken: String,
    val startTimeMillis: Long,
    val expiryTimeMillis: Long,
)
