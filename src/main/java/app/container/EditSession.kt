package app.container

import app.history.UndoRedoController

/** The edit session of a page: starting it activates the shared history's current session. */
object EditSession {
    @JvmStatic
    fun start() {
        UndoRedoController.getInstance().startSession()
    }
}
