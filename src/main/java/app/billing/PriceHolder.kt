/*
 * Declares only a private volatile instance slot in its companion object.
 */
package app.billing

class PriceHolder {
    companion object Companion {
        @Volatile
        private var instance: PriceHolder? = null
    }
}
