package app.edit.viewmodel

import app.gl.GlUtils
import callback.ResultCallback

/**
 * Frees the compare texture held for one sticker model type (on the GL thread), then answers the
 * callback with true.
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
        callback.accept(true)
    }
}
