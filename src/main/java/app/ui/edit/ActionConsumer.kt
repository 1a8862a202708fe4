package app.ui.edit

/** Receives one value: a finished sticker download's item, or a filtered item list. */
fun interface ActionConsumer {
    fun accept(value: Any?)
}
