package app.load

/** Whether the last photo picked in the gallery failed to load (set when its parse result arrives). */
object ImageLoadState {
    @JvmField
    var hasError = false
}
