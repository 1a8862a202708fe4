package ui.insets

class InsetsObserver(
    @JvmField val manager: InsetsManager,
    @JvmField val callback: WindowInsetsProvider.InsetsCallback
) : androidx.core.util.Consumer<Any> {
    /**
     * Anything other than InsetsInfo throws on the cast. Invalid insets are dropped, and the
     * stored ones are replayed only if present and not all zero.
     */
    override fun accept(t: Any) {
        val insetsInfo = t as WindowInsetsProvider.InsetsInfo
        if (insetsInfo.isValid()) {
            manager.lastInsets = insetsInfo
            callback.onInsets(insetsInfo)
        } else {
            // Fall back to the last valid insets when the new ones are invalid
            if (manager.lastInsets?.isEmpty() == false) {
                callback.onInsets(manager.lastInsets!!)
            }
        }
    }
}
