package u7

/** Where the editor's clone pass reports each rendered frame's result (true when a clone was drawn). */
object ResultHolder {
    fun interface Callback {
        fun onResult(success: Boolean)
    }

    @JvmField
    @Volatile
    var callback: Callback? = null
}
