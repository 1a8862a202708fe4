/*
 * Runs one segmentation model through init, process, copy and release, and returns an ARGB_8888
 * copy of its mask. Each phase's duration is logged. recognizeArea takes the three model-specific
 * phases as lambdas, such as the init and release function classes in this package. Every failure
 * reaches the caller as an AreaRecognitionException, and release runs on every path, including
 * when init fails.
 */
package app.selective

import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import app.image.ImageUtils
import app.matting.ClothesMattingProcessor
import app.matting.PortraitMattingProcessor
import app.skin.SkinMattingManager
import logging.Logger2

class AreaRecognitionAlgorithm {
    val portraitModel = PortraitMattingProcessor.getInstance()
    val skinModel = SkinMattingManager.getInstance()
    val clothesModel = ClothesMattingProcessor.getInstance()


    companion object {
        private const val TAG = "AreaRecognitionAlgorithm"

        // The mask is copied before release runs, so the caller gets a new bitmap that is separate
        // from anything release recycles; the caller owns that copy.
        fun recognizeArea(
            areaName: String,
            modelName: String,
            init: () -> Boolean,
            process: () -> Bitmap?,
            release: () -> Unit
        ): Bitmap? {
            val totalStartMs = SystemClock.elapsedRealtime()
            try {
                val initStartMs = SystemClock.elapsedRealtime()
                try {
                    // A false result becomes an exception. The inner finally still logs the init
                    // time, and the outer finally still calls release.
                    if (init() == false) {
                        throw AreaRecognitionException("$modelName model initialization failed", null)
                    }
                } finally {
                    Logger2.log(Log.DEBUG, TAG, "Area $areaName model init completed: durationMs=${SystemClock.elapsedRealtime() - initStartMs}")
                }
                val processStartMs = SystemClock.elapsedRealtime()
                val mask: Bitmap = try {
                    process()
                        ?: throw AreaRecognitionException("$modelName model returned a null mask", null)
                } finally {
                    Logger2.log(Log.DEBUG, TAG, "Area $areaName model process completed: durationMs=${SystemClock.elapsedRealtime() - processStartMs}")
                }
                val copyStartMs = SystemClock.elapsedRealtime()
                return try {
                    // check throws IllegalStateException on an invalid mask; the outer catch then
                    // wraps it with the area name as the cause.
                    check(ImageUtils.isValid(mask)) { "Cannot copy an invalid mask" }
                    mask.copy(Bitmap.Config.ARGB_8888, false)
                        ?: throw AreaRecognitionException("Unable to copy model mask", null)
                } finally {
                    Logger2.log(Log.DEBUG, TAG, "Area $areaName model copy completed: durationMs=${SystemClock.elapsedRealtime() - copyStartMs}")
                }
            } catch (throwable: Throwable) {
                // Exceptions already of this type are rethrown unchanged so they are not wrapped
                // twice; any other Throwable, including errors, is wrapped with the area name.
                if (throwable is AreaRecognitionException) {
                    throw throwable
                }
                throw AreaRecognitionException("Area $areaName model recognition failed", throwable)
            } finally {
                // This runs after success or failure. If release throws, its exception replaces
                // any earlier one and the total-duration log is skipped, but the release-duration
                // log still runs.
                val releaseStartMs = SystemClock.elapsedRealtime()
                try {
                    release()
                } finally {
                    Logger2.log(Log.DEBUG, TAG, "Area $areaName model release completed: durationMs=${SystemClock.elapsedRealtime() - releaseStartMs}")
                }
                Logger2.log(Log.DEBUG, TAG, "Area $areaName model total completed: durationMs=${SystemClock.elapsedRealtime() - totalStartMs}")
            }
        }
    }
}
