package app.edit.viewmodel

import app.gl.GlUtils
import callback.ResultCallback

/**
 * Frees the compare texture held for one sticker model type (on the GL thread), then answers the
 * callback with true (on the main thread).
 */
class RecycleCompareTextureTask(
    private val viewModel: RalriZaViewModel,
    private val clipType: Int,
    private val callback: ResultCallback<Boolean>
) : () -> Unit {
    override fun invoke() {
        val layers = viewModel.modelManager.stickerLayers
        GlUtils.release(layers[clipType])
        layers.remove(clipType)
        // The callbacks drive the page (live data, lists): they are answered on the main thread.
        android.os.Handler(android.os.Looper.getMainLooper()).post { callback.accept(true) }
    }
}
