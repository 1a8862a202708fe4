/*
 * Turns a captured bitmap into the relight input. The bitmap is uploaded as a temporary texture
 * and drawn through the input size filter into a pooled framebuffer of the same size. That
 * framebuffer replaces the one the input helper held before. The temporary texture is released
 * afterwards, and the loading signal is posted whether or not the upload gave a valid texture.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.opengl.GLES20
import factory.InputSizeFilter
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import app.capture2.BitmapCaptureListener
import geometry2.GlQuadBuffers
import gpu.FramebufferPool

class RelightCaptureCallback(
    private val viewModel: RelightViewModel
) : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        val textureInfo = GlTextureInfo()
        textureInfo.loadBitmap(bitmap, true)
        val helper = viewModel.bitmapInput
        if (GlUtils.isTextureValid(textureInfo)) {
            if (GlUtils.isFrameBufferValid(helper.frameBuffer)) {
                // The old framebuffer is released before a new one is obtained, so the helper
                // holds only one at a time.
                GlUtils.release(helper.frameBuffer)
                helper.frameBuffer = null
            }
            val textureId = textureInfo.texId
            val width = textureInfo.width
            val height = textureInfo.height
            val context = helper.context
            helper.textureInfo = InputSizeFilter.getOrCreate(context, helper.textureInfo)
            val frameBuffer = FramebufferPool.getInstance(context).obtain(width, height)
            val frameBufferId = frameBuffer.ids
            GLES20.glBindFramebuffer(36160, frameBufferId[0])
            GLES20.glViewport(0, 0, width, height)
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
            GLES20.glClear(16640)
            helper.textureInfo.resize(width, height)
            helper.textureInfo.setInputTexture(frameBufferId[0])
            helper.textureInfo.draw(
                textureId,
                GlQuadBuffers.vertexBuffer,
                GlQuadBuffers.texCoordBuffer
            )
            helper.frameBuffer = frameBuffer
        }
        textureInfo.release()
        viewModel._loading.postValue(true)
    }
}
