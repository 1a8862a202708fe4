package app.edit.viewmodel

import app.callback5.StateCallback
import mask.MaskItem
import mask.MaskState
import render.MaskApplier

class MaskReleaseListener : StateCallback {

    /**
     * Both callbacks clear the cache before reapplying the mask; a null item does nothing.
     */
    override fun onLoaded(assets: MaskItem?, blockId: MaskState?) {
        assets?.let {
            MaskApplier.cache.clear()
            MaskApplier.applyMask(it, null)
        }
    }

    override fun onTerminated(network: MaskItem?, selectedIndex: MaskState?) {
        network?.let {
            MaskApplier.cache.clear()
            MaskApplier.applyMask(it, null)
        }
    }
}
