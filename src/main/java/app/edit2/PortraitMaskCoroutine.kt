/*
 * Makes a portrait mask for one bitmap with the repository's matting model and returns it as a
 * Result.
 */
package app.edit2

import android.graphics.Bitmap
import android.graphics.Matrix
import app.image.ImageUtils

class PortraitMaskCoroutine(
    private val repository: ReshapeRepository2,
    private val sourceBitmap: Bitmap
) {
    fun process(): Result<Bitmap> {
        val modelStore = repository.modelStore
        // Checked first, so no matting runs on an unloaded model.
        if (!modelStore.isLoaded()) {
            return Result.failure(IllegalStateException("Portrait model is not available"))
        }
        val result = try {
            val mask = modelStore.matteSafely(sourceBitmap)

            if (ImageUtils.isValid(mask)) {
                ImageUtils.applyMatrix(mask, Matrix())
            } else {
                null
            }
        } finally {
            ImageUtils.recycleBitmap(modelStore.mattingMask)
            modelStore.mattingMask = null
        }

        // A failed matte and an invalid transformed bitmap both end here as the same failure.
        return if (ImageUtils.isValid(result)) {
            Result.success(result!!)
        } else {
            Result.failure(IllegalStateException("processPortraitMask is invalid"))
        }
    }
}
