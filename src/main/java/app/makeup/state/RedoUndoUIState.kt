/*
 * Redo and undo flags without defaults, so callers must set both.
 */
package app.makeup.state

data class RedoUndoUIState(
    val redo: Boolean,
    val undo: Boolean
)
