package app.makeup.state

/**
 * Both flags may be true at once; nothing here forbids it.
 */
data class BackOperationEvent(
    val discard: Boolean,
    val restart: Boolean
)
