package app.edit.viewmodel

import app.callback5.StateCallback
import app.data2.EditStep
import app.data2.ItemState
import app.editor.PlacementHelper

class MaskReleaseListener : StateCallback {

    /**
     * Both callbacks place the item again; a null item does nothing.
     */
    override fun onLoaded(assets: ItemState?, blockId: EditStep?) {
        assets?.let {
            PlacementHelper.placeLayer(it, null)
        }
    }

    override fun onTerminated(network: ItemState?, selectedIndex: EditStep?) {
        network?.let {
            PlacementHelper.placeLayer(it, null)
        }
    }
}
