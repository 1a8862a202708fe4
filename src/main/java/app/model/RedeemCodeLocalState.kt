/*
 * Pairs a start time and an expiry time in milliseconds, compared by value.
 */
package app.model

data class RedeemCodeLocalState(
    val startTimeMillis: Long,
    val expiryTimeMillis: Long,
)
