package app.edit.viewmodel

import app.callback5.StateCallback
import app.data2.EditStep
import app.data2.ItemState
import app.editor.PlacementHelper

class RefineResultListener(private val viewModel: RefineViewModel2) : StateCallback {
    override fun onLoaded(item: ItemState?, step: EditStep?) {
        // Null items are ignored, and nothing is refreshed.
        if (item != null) {
            viewModel.loadingState.value = true
            viewModel.refineController.update(item, step)
            PlacementHelper.holder.getInstance().refreshLayer(item, onlyItem = true, onlyEdit = false)
        }
    }

    override fun onTerminated(item: ItemState?, step: EditStep?) {
        if (item != null) {
            viewModel.loadingState.value = true
            viewModel.refineController.update(item, step)
            // Unlike onLoaded, this refreshes the edit layer rather than the item layer.
            PlacementHelper.holder.getInstance().refreshLayer(item, onlyItem = false, onlyEdit = true)
        }
    }
}
