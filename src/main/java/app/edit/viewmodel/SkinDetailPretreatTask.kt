package app.edit.viewmodel

import android.graphics.Bitmap
import app.curve.TextureStyles
import app.events.EventBus as BusProvider
import app.events.model.RefreshEvent
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import app.geom.IntSize
import app.image.ImageUtils
import logging.Logger2
import com.applovin.impl.sdk.e0_2

class SkinDetailPretreatTask(
    private val viewModel: SkinDetailViewModel,
    private val bitmap: Bitmap,
    private val callback: TextureStyles.TextureStyle,
) : () -> Unit {
    override fun invoke() {
        val resourceManager = viewModel.resourceManager
        // All flags, the pending task and the cached frame are cleared first, so no earlier frame
        // survives into this pass.
        resourceManager.started = false
        resourceManager.prepared = false
        resourceManager.rendered = false
        resourceManager.pendingTask.set(null)
        GlUtils.destroy(resourceManager.cachedFrame)
        resourceManager.cachedFrame = null
        resourceManager.clear()

        // When already initialized, only reset and end loading; no texture or face work is done.
        if (viewModel.initialized) {
            viewModel.resourceManager.reset()
            viewModel.loadingState.value = false
            return
        }

        val aiTouchHelper = viewModel.modelSession
        val inputTexture = GlTextureInfo()
        var ok = false
        try {
            viewModel.skinProcessor.size = IntSize(bitmap.width, bitmap.height)
            val faceDataList = viewModel.collectAdjustedResults()
            inputTexture.loadBitmap(bitmap, false)
            if (aiTouchHelper.engine == null) {
                throw IllegalStateException("helper has been released")
            }
            if (!GlUtils.isTextureValid(inputTexture)) {
                throw IllegalStateException("failed to prepare SkinDetail input texture")
            }
            val inputFrame = aiTouchHelper.renderFilterPass(inputTexture.texId, inputTexture.width, inputTexture.height)
            // The previous input frame is released before it is replaced, so only one is held.
            GlUtils.release(aiTouchHelper.inputFrame)
            aiTouchHelper.inputFrame = inputFrame
            val startTime = System.currentTimeMillis()
            aiTouchHelper.processFaces(bitmap, faceDataList)
            val t2 = System.currentTimeMillis() - startTime
            Logger2.debug("SkinDetailViewModel", "preparePretreatment: duration time $t2")
            ok = true
        } catch (th: Throwable) {
            // If reset itself throws, clean up here and rethrow, because the !ok path below is not
            // reached then.
            try {
                Logger2.error("SkinDetailViewModel", "preparePretreatment: failed", th)
                viewModel.resourceManager.reset()
            } catch (th2: Throwable) {
                inputTexture.release()
                ImageUtils.recycleBitmap(bitmap)

                try {
                    viewModel.release()
                } catch (throwable: Throwable) {
                    Logger2.error("SkinDetailViewModel", "preparePretreatment: release helper failed", throwable)
                }
                throw th2
            }
        }

        // Failure path: free the texture, bitmap and helper, clear the pending task, and end
        // loading.
        if (!ok) {
            inputTexture.release()
            ImageUtils.recycleBitmap(bitmap)

            try {
                viewModel.release()
            } catch (throwable: Throwable) {
                Logger2.error("SkinDetailViewModel", "preparePretreatment: release helper failed", throwable)
            }

            viewModel.resourceManager.pendingTask.set(null)
            viewModel.loadingState.value = false

            return
        }

        inputTexture.release()
        // The bitmap is recycled on every path that gets past the initialized check, so callers
        // must not use it after this task.
        ImageUtils.recycleBitmap(bitmap)

        try {
            viewModel.release()
        } catch (th: Throwable) {
            Logger2.error("SkinDetailViewModel", "preparePretreatment: release helper failed", th)
        }

        try {
            // initialized is checked again after processing; on this path loading is not ended
            // here. If anything throws, the pending task is cleared and loading ends before the
            // rethrow.
            if (!viewModel.initialized) {
                viewModel.editorManager.applyTextureStyle(callback, false)
                viewModel.resourceManager.pendingTask.set(e0_2(viewModel, 2))

                BusProvider.getInstance().post(RefreshEvent(true))
                return
            }
        } catch (th: Throwable) {
            viewModel.resourceManager.pendingTask.set(null)
            viewModel.loadingState.value = false
            throw th
        }

        viewModel.resourceManager.pendingTask.set(null)
        viewModel.loadingState.value = false
    }
}
