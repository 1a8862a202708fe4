/*
 * Produces a portrait matte through the repository's portrait model. It returns a failure Result
 * when the model is not loaded or when the produced bitmap fails ImageUtils.isValid.
 */
package app.edit2

import android.graphics.Bitmap
import android.graphics.Matrix
import app.image.ImageUtils

/**
 * Runs the portrait model of [repository] on [bitmap] and returns the resulting mask.
 */
fun processPortraitMask(repository: CutoutDetachRepository, bitmap: Bitmap): Result<Bitmap> {
    val portraitModel = repository.portraitModel
    var bitmap2: Bitmap?
    if (portraitModel.isLoaded) {
        try {
            // If matting throws, the finally block still recycles and clears the model's
            // mattingMask, but the exception propagates instead of becoming a failure Result.
            val bitmap0 = portraitModel.matteSafely(bitmap)
            if (ImageUtils.isValid(bitmap0)) {
                val matrix2 = Matrix()
                bitmap2 = ImageUtils.applyMatrix(bitmap0, matrix2)
            } else {
                // An invalid matte is replaced by a new ARGB_8888 bitmap of the input's width and
                // height, which is then checked for validity like any other result.
                bitmap2 = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            }
        } finally {
            ImageUtils.recycleBitmap(portraitModel.mattingMask)
            portraitModel.mattingMask = null
        }
        if (ImageUtils.isValid(bitmap2)) {
            return Result.success(bitmap2!!)
        }
        return Result.failure(IllegalStateException("processPortraitMask is invalid"))
    }
    return Result.failure(IllegalStateException("Portrait model is not available"))
}
