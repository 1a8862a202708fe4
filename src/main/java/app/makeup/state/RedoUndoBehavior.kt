/*
 * Redo and undo flags for an action; both default to false.
 */
package app.makeup.state

data class RedoUndoBehavior(
    val redo: Boolean = false,
    val undo: Boolean = false
)
