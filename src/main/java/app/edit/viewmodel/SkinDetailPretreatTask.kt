/*
 * Prepares skin detail processing for one bitmap. The touch session is cleared, the bitmap is
 * uploaded as a GL texture, run through the beautifier's filter pass and face processing, and then
 * the texture, the bitmap and the view model's helpers are released. An already initialized view
 * model only gets a session reset and hidden loading. Success applies the texture style, queues a
 * shown runnable as the pending task and posts a refresh event; failure clears the pending task
 * and hides loading.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.curve.TextureStyles
import app.events.EventBus
import app.events.model.RefreshEvent
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import app.geom.IntSize
import app.image.ImageUtils
import logging.Logger2
import com.applovin.impl.sdk.SkinDetailShownRunnable

class SkinDetailPretreatTask(
    private val viewModel: AiSkinViewModel,
    private val bitmap: Bitmap,
    private val textureStyle: TextureStyles.TextureStyle,
) : () -> Unit {
    override fun invoke() {
        // Every run starts from a cleared session: flags off, no pending task, and the current
        // texture destroyed, with the reference nulled so it is not used again.
        val resourceManager = viewModel.touchSession
        resourceManager.isActive = false
        resourceManager.isRunning = false
        resourceManager.isCancelled = false
        resourceManager.pendingTask.set(null)
        GlUtils.destroy(resourceManager.currentInfo)
        resourceManager.currentInfo = null
        resourceManager.clearAll()

        if (viewModel.initialized) {
            viewModel.touchSession.reset()
            viewModel.loadingVisible.postValue(false)
            return
        }

        val aiTouchHelper = viewModel.beautifier
        val inputTexture = GlTextureInfo()
        var ok = false
        try {
            viewModel.faceManager.size = IntSize(bitmap.width, bitmap.height)
            val faceDataList = viewModel.getFaceInfos()
            inputTexture.loadBitmap(bitmap, false)
            // These checks throw into the catch below, so ok stays false and the failure cleanup
            // runs.
            if (aiTouchHelper.aiTouchHelper == null) {
                throw IllegalStateException("helper has been released")
            }
            if (!GlUtils.isTextureValid(inputTexture)) {
                throw IllegalStateException("failed to prepare SkinDetail input texture")
            }
            val inputFrame = aiTouchHelper.renderFilterPass(inputTexture.texId, inputTexture.width, inputTexture.height)
            // The previous input frame is released before being replaced, so only the new frame
            // stays held.
            GlUtils.release(aiTouchHelper.inputFrame)
            aiTouchHelper.inputFrame = inputFrame
            val startTime = System.currentTimeMillis()
            aiTouchHelper.processFaces(bitmap, faceDataList)
            val t2 = System.currentTimeMillis() - startTime
            Logger2.debug("SkinDetailViewModel", "preparePretreatment: duration time $t2")
            ok = true
        } catch (th: Throwable) {
            // If logging or resetting fails as well, resources are freed here and that second
            // error is rethrown; otherwise control falls through to the failure path below.
            try {
                Logger2.error("SkinDetailViewModel", "preparePretreatment: failed", th)
                viewModel.touchSession.reset()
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

        if (!ok) {
            inputTexture.release()
            ImageUtils.recycleBitmap(bitmap)

            try {
                viewModel.release()
            } catch (throwable: Throwable) {
                Logger2.error("SkinDetailViewModel", "preparePretreatment: release helper failed", throwable)
            }

            viewModel.touchSession.pendingTask.set(null)
            viewModel.loadingVisible.postValue(false)

            return
        }

        // The bitmap is recycled on success and on every failure path, so the caller must not use
        // it after this task.
        inputTexture.release()
        ImageUtils.recycleBitmap(bitmap)

        try {
            viewModel.release()
        } catch (th: Throwable) {
            Logger2.error("SkinDetailViewModel", "preparePretreatment: release helper failed", th)
        }

        try {
            // Checked again after release; if initialized is now true, control falls through to
            // the final lines that clear the pending task and hide loading.
            if (!viewModel.initialized) {
                viewModel.textureController.applyTextureStyle(textureStyle, false)
                // This path returns without posting false to loadingVisible.
                viewModel.touchSession.pendingTask.set(SkinDetailShownRunnable(viewModel, 2))

                EventBus.getInstance().post(RefreshEvent(true))
                return
            }
        } catch (th: Throwable) {
            viewModel.touchSession.pendingTask.set(null)
            viewModel.loadingVisible.postValue(false)
            throw th
        }

        viewModel.touchSession.pendingTask.set(null)
        viewModel.loadingVisible.postValue(false)
    }
}
