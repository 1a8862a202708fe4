package app.edit2

import app.history.UndoRedoController
import app.history.graphics.HistoryController

/** The edit records (undo history) of the shared brush history controller. */
class EditRecordManager private constructor() {

    /** Starts the records afresh: the shared history gets a new, empty session. */
    fun reset() {
        UndoRedoController.getInstance().editSession = HistoryController()
    }

    companion object {
        @JvmStatic
        val instance: EditRecordManager by lazy { EditRecordManager() }
    }
}
