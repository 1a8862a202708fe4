package app.history.graphics

import app.data2.MaskState

/**
 * Undo and redo of the mask edits made during a brush session. An undo or redo leaves the mask to
 * show in [mask] until the caller has used it and clears it; null after an undo means no edit is
 * left.
 */
class HistoryController {
    /** While false, the owner routes undo and redo to its step history instead. */
    var active = false
    var mask: MaskState? = null
    /** The edits in force, oldest first (the undo stack). */
    @JvmField val historyList = ArrayList<MaskState>()

    /** The edits undone, the next to redo last (the redo stack). */
    val nextPathData = ArrayList<MaskState>()

    /** Records a new mask edit; edits undone before it are dropped. */
    fun push(state: MaskState) {
        historyList.add(state)
        nextPathData.clear()
    }

    fun canUndo(): Boolean = historyList.isNotEmpty()

    fun canRedo(): Boolean = nextPathData.isNotEmpty()

    fun undo() {
        if (!canUndo()) return
        nextPathData.add(historyList.removeAt(historyList.size - 1))
        mask = historyList.lastOrNull()
    }

    fun redo() {
        if (!canRedo()) return
        val state = nextPathData.removeAt(nextPathData.size - 1)
        historyList.add(state)
        mask = state
    }

    fun reset() {
        historyList.clear()
        nextPathData.clear()
        mask = null
    }
}
