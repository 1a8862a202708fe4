package app.ui.edit

import app.makeup.state.RedoUndoBehavior

/** An undo/redo request on the cartoon page goes to its history (redo first, then undo, as ActionDispatcher8). */
class AiResultObserver(private val fragment: AiCartoonEditFragment) : (RedoUndoBehavior?) -> Unit {
    override fun invoke(value: RedoUndoBehavior?) {
        val action = value ?: return
        val history = fragment.cartoonState
        if (action.redo && history.isDone()) history.stop()
        if (action.undo && history.isActive()) history.start()
    }
}
