/*
 * Checks on an IO thread whether the editor's first layer contains a face and reports the answer
 * to the callback. The outer job only switches to Dispatchers.IO. The nested task loads the
 * layer's asset as a bitmap, runs face detection, frees the bitmap, and then calls the callback.
 */
package app.edit.viewmodel

import app.editor2.EditorManager
import app.facedetect.FaceDetectProcessorWrapper
import gpu.BitmapLoader
import logging.Logger2
import app.image.ImageUtils
import app.ui.edit.ProBooleanCallback
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AIEnhanceFaceCheckJob(private val callback: ProBooleanCallback) {
    suspend fun run() {
        withContext(Dispatchers.IO) { FaceCheckTask(callback).run() }
    }

    class FaceCheckTask(private val callback: ProBooleanCallback) {
        suspend fun run() {
            // With no first layer, an empty path is passed on to the loader.
            val path = EditorManager.getInstance(AppApplication.mContext).containerItem.getFirstLayer()?.assetPath ?: ""
            val bitmapLoadFromAsset =
                    BitmapLoader.loadBitmap(
                            1,
                            800,
                            AppApplication.mContext,
                            path,
                            false
                    )
            var hasFace = false
            try {
                // A null bitmap makes the `!!` throw, which the catch turns into a logged error
                // with hasFace left false.
                hasFace = FaceDetectProcessorWrapper.getInstance().hasFace(bitmapLoadFromAsset!!)
            } catch (e: Exception) {
                Logger2.log("AIEnhanceViewModel", "checkHasFace error: ${e.message}")
            } finally {
                // Runs after success or failure, so once loading has returned the callback always
                // hears back.
                ImageUtils.recycleBitmap(bitmapLoadFromAsset)
                callback.accept(hasFace)
            }
        }
    }
}
