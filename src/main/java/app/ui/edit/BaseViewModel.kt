package app.ui.edit

import androidx.lifecycle.ViewModel
import app.history.graphics.HistoryController

/**
 * A page view model whose edits go through its own undo/redo history; ActionDispatcher8 (kind 0)
 * applies the page's undo/redo requests to it and posts the new availability.
 */
open class BaseViewModel : ViewModel() {
    /** The page's undo/redo history. */
    val history = HistoryController()

    /** The page's edit settings; undo/redo requests are ignored while undoRedoEnabled is false. */
    class Config(var undoRedoEnabled: Boolean = true)

    class EditState(val config: Config = Config())

    private val editState = EditState()

    fun requireEditState(): EditState = editState

    /** Edits (and their undo/redo) count only while the history is active. */
    fun isEditEnabled(): Boolean = history.active
}
