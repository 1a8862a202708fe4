/*
 * Requests one frame from the shared capture renderer. When the bitmap arrives, it is loaded into
 * a GlTextureInfo and posted to the retouch view model's skinLiveData. The request is handed over
 * by setting the renderer's pendingFrame under a lock on the renderer.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import app.capture2.AdWrapperListener
import app.events.EventBus
import app.util2.AnalyticsLogger
import app.gl2.GlTextureInfo

class SkinTextureInfoJob(private val viewModel: RetouchViewModel) {
    fun run() {
        val callback = object : BitmapCaptureListener {
            override fun onCaptureBitmap(bitmap: Bitmap) {
                val info = GlTextureInfo()
                info.loadBitmap(bitmap, true)
                // postValue lets the capture callback run on any thread.
                viewModel.skinLiveData.postValue(info)
            }
        }
        // With no renderer nothing is requested, and errors are swallowed; the analytics event is
        // logged either way.
        try {
            val renderer = CaptureHolder.renderer
            if (renderer != null) {
                val request = AdWrapperListener(callback)
                synchronized(renderer) {
                    renderer.pendingFrame = request
                }
            }
        } catch (e: Throwable) {
        }
        AnalyticsLogger.log(3, EventBus.getInstance())
    }
}
