package app.actions

/** A view model that reloads its touch handler's state after an undo or redo of its history. */
interface HistoryResettable {
    fun resetHistory()
}
