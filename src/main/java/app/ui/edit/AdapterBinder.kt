package app.ui.edit

import androidx.viewbinding.ViewBinding
import app.actions.ActionHandler

/**
 * Edit page with its own apply, compare, render controller and undo/redo manager.
 */
abstract class AdapterBinder<VB : ViewBinding> : BaseEditFragment4<VB>() {

    /** True while the page is applying its edit. */
    open fun isBusy(): Boolean = false

    /** Applies the page's edit; true when handled. */
    open fun onApply(): Boolean = false

    /** Shows the original while pressed. */
    open fun onCompare(isToRegen: Boolean) {
    }

    open fun getRenderController(): ActionHandler? = null

    open fun getUndoRedoManager(): ActionHandler? = null

    /** The page's undo/redo manager drives the editor's undo and redo buttons. */
    override fun getOverlayMenu(): ActionHandler? = getUndoRedoManager()

    override fun onFocusChanged(focused: Boolean) {
        onCompare(focused)
    }
}
