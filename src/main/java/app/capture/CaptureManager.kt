package app.capture

import app.capture2.AdWrapperListener
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import app.events.EventBus
import app.util2.AnalyticsLogger

/** Hands the next frame the editor's renderer draws to a listener. */
class CaptureManager {

    /**
     * Installs [listener] as the renderer's pending frame, then asks for a frame of [kind] (the
     * AdEvent kind the other captures post). Without a renderer no listener is installed.
     */
    fun capture(listener: BitmapCaptureListener, kind: Int) {
        val renderer = CaptureHolder.renderer
        if (renderer != null) {
            // The pending frame is swapped under the renderer's monitor, as the other captures do.
            synchronized(renderer) {
                renderer.pendingFrame = AdWrapperListener(listener)
            }
        }
        AnalyticsLogger.log(kind, EventBus.getInstance())
    }

    companion object {
        @Volatile
        private var instance: CaptureManager? = null

        fun getInstance(): CaptureManager =
            instance ?: synchronized(this) { instance ?: CaptureManager().also { instance = it } }
    }
}
