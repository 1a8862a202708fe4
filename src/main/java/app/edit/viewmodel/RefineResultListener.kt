/*
 * Listens for an item being loaded or terminated. Both callbacks set the loading state to true,
 * pass the item and step to the refine controller and refresh the item's layer. They differ only
 * in the two flags given to refreshLayer, and a null item is ignored.
 */
package app.edit.viewmodel

import app.callback5.StateCallback
import app.data2.EditStep
import app.data2.ItemState
import app.editor.PlacementHelper

class RefineResultListener(private val viewModel: RefineViewModel2) : StateCallback {
    override fun onLoaded(item: ItemState?, step: EditStep?) {
        if (item != null) {
            viewModel.loadingState.value = true
            viewModel.refineController.onLayerChanged(item, step)
            PlacementHelper.getInstance().refreshLayer(item, true, false)
        }
    }

    override fun onTerminated(item: ItemState?, step: EditStep?) {
        if (item != null) {
            viewModel.loadingState.value = true
            viewModel.refineController.onLayerChanged(item, step)
            PlacementHelper.getInstance().refreshLayer(item, false, true)
        }
    }
}
