package app.history

/** The history actions UndoRedoManager reports to its listener. */
object BitmapTextureFactory {
    const val UNDO = "undo"
    const val REDO = "redo"
}
