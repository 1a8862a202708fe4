/*
 * Turns a rendered frame into the body-adjust start texture: a listener is placed on the shared
 * renderer, and the bitmap it receives is loaded into a GlTextureInfo and stored in
 * bodyAdjustState.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.AdWrapperListener
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import app.gl2.GlTextureInfo
import app.util2.AnalyticsLogger

/**
 * 将当前图片 Bitmap 转换为 GL 纹理，保存为 BodyAdjust 初始纹理
 */
class BodyTextureTask(private val viewModel: BodyAdjustViewModel) {

    fun buildBodyOriginalTextureInfo() {
        try {
            val renderer = CaptureHolder.renderer
            if (renderer != null) {
                val wrapper = AdWrapperListener(BodyTextureCaptureListener(viewModel))
                // The pending frame is set under the renderer's lock; any error is swallowed, and
                // the log call below runs even when there is no renderer.
                synchronized(renderer) {
                    renderer.pendingFrame = wrapper
                }
            }
        } catch (e: Throwable) {
            // ignore
        }
        AnalyticsLogger.log(3, app.events.EventBus.getInstance())
    }

    class BodyTextureCaptureListener(
        private val viewModel: BodyAdjustViewModel
    ) : BitmapCaptureListener {
        override fun onCaptureBitmap(bitmap: Bitmap) {
            val textureInfo = GlTextureInfo()
            textureInfo.loadBitmap(bitmap, true)
            viewModel.bodyAdjustState.value = textureInfo
        }
    }
}
