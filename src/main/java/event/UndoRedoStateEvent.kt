package event

/** The undo and redo availability changed. */
class UndoRedoStateEvent(val canUndo: Boolean, val canRedo: Boolean)
