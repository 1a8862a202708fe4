package app.ui.edit

import app.collage.DualToggleMenuItem
import app.editor4.ShowLayerBitmap
import app.history.UndoRedoManager
import brush.BrushOperationResult

/**
 * Kind 0: AiTouchFragment gets its loaded tool list and the selected position. Any other kind:
 * BrushFragment gets an undo/redo (action, BrushOperationResult) of UndoRedoManager.
 */
class BottomPanelCallback(val target: Any, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AiTouchFragment
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<DualToggleMenuItem>
                val position = p2 as Int
                fragment.adapter.selectedPosition = position
                fragment.adapter.submitList(list)
                list.getOrNull(position)?.let { fragment.syncTabSelection(it) }
            }
            else -> {
                val fragment = target as BrushFragment
                val result = p2 as BrushOperationResult
                val viewModel = fragment.getBrushViewModel()
                // The layer shows the mask of the newest stroke of its mode still in the undo
                // stack (none left: no mask); masks are cached by step id.
                val manager = UndoRedoManager.getInstance()
                val step = synchronized(manager) {
                    manager.undoStack.lastOrNull { it.brushMode == result.affectedBrushMode }
                }
                val bitmap = step?.let { viewModel.bitmapCache[it.id] }
                val history = viewModel.history
                @Suppress("UNCHECKED_CAST")
                history.undoCallback(ShowLayerBitmap(history, result, bitmap) as () -> Unit)
                history.notifyChanged()
                fragment.updateEraserButton(viewModel.brushSettings.editType)
            }
        }
    }
}
