/*
 * Runs a removal in one of two ways, chosen by removeProperty.mode. Mode 0 mattes the bitmap with
 * the mask on the device and processes it through EditorProcessor. It saves the result to the
 * removal cache directory and reports it through listener.onItemRemoved. Every other mode hands a
 * RemovalCaptureListener to the capture renderer's pendingFrame and logs an analytics event. Both
 * paths call listener.onCleared first and set busy before branching.
 */
package app.removal

import android.graphics.Bitmap
import app.fentarel.EditorCacheDirs
import app.capture2.AdWrapperListener
import app.capture2.CaptureHolder
import com.android.billingclient.api.RemovalCaptureListener
import com.alnolix.midaza.AppApplication
import editor.EditorProcessor
import app.events.EventBus
import app.bitmap.BitmapAnalyzer
import app.util.Pair2
import app.image.ImageUtils
import app.util2.AnalyticsLogger
import app.util2.AppLogger
import app.editor.ImageWriter
import java.io.File

class LocalRemoveHandler : RemoveHandlerBase() {

    /**
     * This is the shared MattingRenderer. Every mode-0 run releases its engine and clears ready,
     * so the next run goes through checkAndLoad again.
     */
    private val brushProcessor = MattingRenderer.getInstance()
    var resultPath: String? = null

    fun processRemoval(bitmap: Bitmap?, maskBitmap: Bitmap?) {
        if (!brushProcessor.ready) {
            brushProcessor.checkAndLoad()
        }

        busy = true
        val property = removeProperty
        if (property.mode == 0) {
            // Any Throwable is logged. The listener then gets a failed onItemRemoved call,
            // and the renderer is released.
            try {
                listener?.onCleared()
                val mattedBitmap = MattingRenderer.getInstance().matte(bitmap, maskBitmap, null)

                val processedBitmap = EditorProcessor.getInstance(AppApplication.appContext).process(mattedBitmap)
                if (!ImageUtils.isValid(processedBitmap)) {
                    listener?.onItemRemoved(null, false)
                    // The renderer is released before returning, so init() runs on the next call.
                    brushProcessor.engine.release()
                    brushProcessor.ready = false
                    return
                }

                // The file name is the current System.nanoTime() with no extension, so each call
                // writes a separate file.
                val outputPath = EditorCacheDirs.getRemoveDirPath(AppApplication.appContext) + File.separator + System.nanoTime()
                // The analyzer decides from the processed bitmap whether it is saved as PNG, and
                // saveBitmap receives that choice.
                val format = BitmapAnalyzer().isSaveAsPng(processedBitmap!!)
                ImageWriter.getInstance(AppApplication.appContext)
                val saved = ImageWriter.saveBitmap(processedBitmap, outputPath, format)
                if (saved) {
                    val result = Pair2(outputPath, processedBitmap!!)
                    // On success the listener receives the saved path together with the processed
                    // bitmap. A failed save reports null and false instead.
                    listener?.onItemRemoved(result, true)
                } else {
                    listener?.onItemRemoved(null, false)
                }

                // The release also runs after a failed save, not only after a successful one.
                brushProcessor.engine.release()
                brushProcessor.ready = false
            } catch (error: Throwable) {
                AppLogger.error("processBrush error:", error.message, "LocalRemoveHandler")
                // A failing release is swallowed here, so ready is still cleared and the listener
                // still gets its failure call.
                runCatching { brushProcessor.engine.release() }
                brushProcessor.ready = false
                listener?.onItemRemoved(null, false)
            }
        } else {
            listener?.onCleared()
            val captureListener = RemovalCaptureListener(this)

            try {
                val holder = CaptureHolder.renderer
                if (holder != null) {
                    val wrapper = AdWrapperListener(captureListener)
                    // pendingFrame is assigned while holding the holder's monitor. When renderer
                    // is null, nothing is queued.
                    synchronized(holder) {
                        holder.pendingFrame = wrapper
                    }
                }
            } catch (error: Throwable) {
            }

            // Any Throwable from the block above is dropped, and this log still runs.
            AnalyticsLogger.log(3, EventBus.getInstance())
        }
    }
}
