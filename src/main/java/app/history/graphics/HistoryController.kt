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
    val historyList = ArrayList<MaskState>()

    // Position of the mask shown now; -1 before the first edit.
    private var index = -1

    /** Records a new mask edit; edits undone before it are dropped. */
    fun push(state: MaskState) {
        while (historyList.size > index + 1) historyList.removeAt(historyList.size - 1)
        historyList.add(state)
        index = historyList.size - 1
    }

    fun canUndo(): Boolean = index >= 0

    fun canRedo(): Boolean = index < historyList.size - 1

    fun undo() {
        if (!canUndo()) return
        index--
        mask = if (index >= 0) historyList[index] else null
    }

    fun redo() {
        if (!canRedo()) return
        index++
        mask = historyList[index]
    }

    fun reset() {
        historyList.clear()
        index = -1
        mask = null
    }
}
