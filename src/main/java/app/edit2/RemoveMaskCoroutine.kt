/*
 * Removes a masked region from a bitmap. The inpaint model fills the mask, MaskRemover
 * post-processes the output, and the model engine is released afterwards.
 */
package app.edit2

import android.content.Context
import android.graphics.Bitmap
import app.editor2.MaskRemover
import app.image.ImageUtils

class RemoveMaskCoroutine(
    private val repository: ReshapeRepository2,
    private val sourceBitmap: Bitmap,
    private val maskBitmap: Bitmap,
    private val context: Context
) {
    fun process(): Result<Bitmap> {
        if (!repository.removeModelStore.isLoaded) {
            return Result.failure(IllegalStateException("mgInPaint model is not available"))
        }

        // This method sets ready to false after each run, so each later call reloads through
        // checkAndLoad here.
        if (!repository.removeModelStore.ready) {
            repository.removeModelStore.checkAndLoad()
        }

        val inpaintedBitmap = repository.removeModelStore.inpaint(
            sourceBitmap,
            maskBitmap,
            null
        )

        val topNoiseFilter = MaskRemover.getInstance(context).removeMask(inpaintedBitmap)

        val removeModelStore = repository.removeModelStore
        // Reached only when inpaint and removeMask return normally; a thrown exception skips the
        // release.
        removeModelStore.engine.release()
        removeModelStore.ready = false

        return if (ImageUtils.isValid(topNoiseFilter)) {
            Result.success(topNoiseFilter)
        } else {
            Result.failure(IllegalStateException("mgInPaint processRemove failed"))
        }
    }
}
