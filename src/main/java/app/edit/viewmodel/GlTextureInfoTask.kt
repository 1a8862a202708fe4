package app.edit.viewmodel

import android.graphics.Bitmap
import app.executor.DeferredTaskQueue
import app.gl2.GlTextureInfo

/**
 * Uploads the expand page's original photo as a texture on the GL thread and posts it to the page
 * (uiStateLiveData), which keeps it as its original texture.
 */
class GlTextureInfoTask(private val bitmap: Bitmap?, private val viewModel: ExpandViewModel) : Runnable {
    override fun run() {
        DeferredTaskQueue.getInstance().runOrQueue {
            val info = GlTextureInfo()
            info.loadBitmap(bitmap, true)
            viewModel.uiStateLiveData.postValue(info)
        }
    }
}
