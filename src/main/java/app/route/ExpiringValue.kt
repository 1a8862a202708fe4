/*
 * Holds one pending route and hands it out only while its age is within ttlMillis.
 */
package app.route

class ExpiringValue(
    val ttlMillis: Long = 2 * 60 * 1000L,
    val clock: () -> Long = RouteClock()
) {
    var cached: PendingFunctionRoute? = null

    fun getFresh(): PendingFunctionRoute? {
        val value = cached?.takeIf { !isExpired(it) }
        if (value == null) cached = null
        return value
    }

    fun isExpired(value: PendingFunctionRoute): Boolean {
        val expiry = ttlMillis
        // A ttlMillis of zero or less never expires. The comparison is strict, so an age equal to
        // the ttl still counts as fresh.
        return expiry > 0L && clock() - value.createdAtMs > expiry
    }
}
