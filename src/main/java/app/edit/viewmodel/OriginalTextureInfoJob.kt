/*
 * Installs a capture callback on the shared ImageTextureRender by setting an AdWrapperListener
 * around TextureCaptureCallback as its pendingFrame. When a bitmap arrives, the callback uploads
 * it as a texture and sets the beauty filter's model directory. It then draws the texture through
 * faceBuffer into a pooled framebuffer kept as tensorBuffer, frees the texture and posts
 * plumpEnabled. The GLES calls need a current GL context on the calling thread.
 */
package app.edit.viewmodel

import app.util2.AnalyticsLogger
import android.graphics.Bitmap
import android.opengl.GLES20
import app.capture2.AdWrapperListener
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import model.download.ModelLocator
import app.events.EventBus
import factory.InputSizeFilter
import geometry2.GlQuadBuffers
import app.gl.GlUtils
import gpu.FramebufferPool
import gpu.RenderTarget2
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import beauty.model.BeautyFilterModelHelper
import app.render2.ImageTextureRender
import app.gl2.GlTextureInfo

class OriginalTextureInfoJob(val viewModel: RetouchViewModel2) :
    suspend (CoroutineScope) -> Unit {

    /**
     * Any Throwable while installing is swallowed, and the analytics event is logged either way.
     * With no renderer, nothing is installed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val imageTextureRender: ImageTextureRender? = CaptureHolder.renderer
            val captureDelegate = TextureCaptureCallback(viewModel)
            if (imageTextureRender != null) {
                val listener = AdWrapperListener(captureDelegate)
                // The assignment is made while holding the renderer's own monitor.
                synchronized(imageTextureRender) {
                    imageTextureRender.pendingFrame = (listener)
                }
            }
        } catch (ignored: Throwable) {
        }
        AnalyticsLogger.log(3, EventBus.getInstance())
    }

    class TextureCaptureCallback(val viewModel: RetouchViewModel2) :
        BitmapCaptureListener {

        override fun onCaptureBitmap(bitmap: Bitmap) {
            val textureInfo = GlTextureInfo()
            textureInfo.loadBitmap(bitmap, true)

            val beautyFilterManager = viewModel.preferences
            // The model path is rebuilt on each capture but is only assigned when preferences is
            // non-null.
            val modelPath: String = ModelLocator.buildModelPath(
                BeautyFilterModelHelper.getInstance().modelFileStore.context
            )
            Logger.log("BeautyFilterAlgoLib", "setModelPath: modelPath = $modelPath")
            beautyFilterManager?.modelDir = modelPath

            val pretreatment = viewModel.adjustmentRepository
            if (GlUtils.isValid(textureInfo)) {
                val texId = textureInfo.texId
                val width = textureInfo.width
                val height = textureInfo.height

                val context = pretreatment.context
                // The current faceBuffer is passed into getOrCreate and replaced by whatever that
                // call returns.
                pretreatment.faceBuffer =
                    InputSizeFilter.getOrCreate(context, pretreatment.faceBuffer)

                // The pooled target matches the texture's size and is cleared to transparent black
                // before drawing.
                val renderTarget: RenderTarget2 =
                    FramebufferPool.getInstance(context).obtain(width, height)
                val fbo = renderTarget.frameBuffers
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0])
                GLES20.glViewport(0, 0, width, height)
                GLES20.glClearColor(0f, 0f, 0f, 0f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

                pretreatment.faceBuffer.onOutputSizeChanged(width, height)
                pretreatment.faceBuffer.setOutputFrameBuffer(fbo[0])
                pretreatment.faceBuffer.onDraw(
                    texId,
                    GlQuadBuffers.vertexBuffer,
                    GlQuadBuffers.texCoordBuffer
                )
                pretreatment.tensorBuffer = renderTarget
            }
            // The texture is released and plumpEnabled is posted even when the texture was not
            // valid and nothing was drawn.
            textureInfo.release()
            viewModel.plumpEnabled.postValue(true)
        }
    }
}
