/*
 * Forwards inset requests to an optional WindowInsetsProvider. It also keeps the last valid
 * insets, which InsetsObserver stores and reuses.
 */
package ui.insets

import androidx.appcompat.app.AppCompatActivity

class InsetsManager {
    @JvmField
    var provider: WindowInsetsProvider? = null

    @JvmField
    var lastInsets: WindowInsetsProvider.InsetsInfo? = null

    fun requestInsets(
        activity: AppCompatActivity,
        callback: WindowInsetsProvider.InsetsCallback,
    ) {
        val defaultInsetsInfo = WindowInsetsProvider.InsetsInfo()
        // Provider's requestInsets returns Unit, so the elvis branch runs only when provider is
        // null. The callback then gets all-zero insets at once.
        provider?.let { provider ->
            provider.requestInsets(activity, InsetsObserver(this, callback))
        } ?: callback.onInsets(defaultInsetsInfo)
    }

    companion object {
        /**
         * A static slot, null until some code assigns it.
         */
        @JvmField
        var instance: InsetsManager? = null
    }
}
