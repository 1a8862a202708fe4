/*
 * Declares only a private volatile instance slot in its companion object.
 */
package app.billing

class ConfigHolder {
    companion object Companion {
        @Volatile
        private var instance: ConfigHolder? = null
    }
}
