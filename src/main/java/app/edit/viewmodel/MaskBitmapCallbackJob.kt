/*
 * Hands a bitmap to a consumer, passing null in place of a bitmap that fails ImageUtils.isValid.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.image.ImageUtils
import app.ui.edit.BitmapResultConsumer

class MaskBitmapCallbackJob(
    private val callback: BitmapResultConsumer,
    private val bitmap: Bitmap?,
) {
    suspend fun run() {
        callback.accept(if (ImageUtils.isValid(bitmap)) bitmap else null)
    }
}
