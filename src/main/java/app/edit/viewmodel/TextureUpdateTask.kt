package app.edit.viewmodel

import android.graphics.Bitmap
import app.editor4.MakeupController

/**
 * Queued by MakeupController.updatePropertyMask: the current layer takes the bitmap as its mask
 * and its pending count goes up, so the renderer uploads it again (as SetPreviewBitmap does).
 */
class TextureUpdateTask(private val controller: MakeupController, private val bitmap: Bitmap?) : () -> Unit {
    override fun invoke() {
        controller.getContainerItem4().resetReadyFlags()
        controller.getCurrentItem()?.let {
            it.cachedBitmap = bitmap
            it.pendingCount++
        }
    }
}
