package app.edit.viewmodel

import app.callback5.StateCallback
import app.data2.EditStep
import app.data2.ItemState
import render.MaskApplier

class MaskReleaseListener : StateCallback {

    /**
     * Both callbacks clear the cache before reapplying the mask; a null item does nothing.
     */
    override fun onLoaded(assets: ItemState?, blockId: EditStep?) {
        assets?.let {
            MaskApplier.cache.clear()
            MaskApplier.applyMask(it, null)
        }
    }

    override fun onTerminated(network: ItemState?, selectedIndex: EditStep?) {
        network?.let {
            MaskApplier.cache.clear()
            MaskApplier.applyMask(it, null)
        }
    }
}
