/*
 * Commits an adjust-menu session: clears the pending feature id, pauses 300 ms, then refreshes the
 * selection, applies the changes, clears the coordinate page and requests the compare/undo-redo
 * menu event.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import app.compare.CompareMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.editor2.EditorManager
import app.viewmodel3.ImageEditingViewModel2

suspend fun acceptAdjustMenu(owner: AdjustMenuFragment) {
    owner.pendingFeatureId = 0
    // The sleep blocks an IO worker rather than the calling thread, and the steps after it resume
    // on the caller's dispatcher.
    withContext(
        context = Dispatchers.IO,
        block = {
            Thread.sleep(300)
        }
    )
    owner.menuAdapter.refreshSelection()
    owner.viewModel.applyChanges()
    owner.sharedViewModel.value.updateCoordinatePage(null)
    owner.getEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo, EditorManager.getInstance(owner.getAppContext())
            .layerManager.hasItems())
}
