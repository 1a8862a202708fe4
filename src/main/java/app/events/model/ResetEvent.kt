package app.events.model

/**
 * Posted after something in the editor was reset. widgetName says what: a tool id from the
 * edit-step constants, a flag, a ResetType or a Token.
 */
class ResetEvent(val widgetName: Any? = null) {
    enum class Token { REMOVE }

    companion object {
        @JvmField
        val Default = ResetEvent(0)
    }
}
