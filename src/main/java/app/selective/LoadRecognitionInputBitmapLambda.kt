/*
 * Loads the image at path through ItemImageLoader with 512 by 512 arguments. A null or invalid
 * bitmap raises AreaRecognitionException; a valid one is stored in bitmapRef and also returned.
 */
package app.selective

import android.graphics.Bitmap
import app.image.ImageUtils
import app.model2.ItemImageLoader
import kotlinx.coroutines.CoroutineScope

class LoadRecognitionInputBitmapLambda(
    private val coordinator: AreaRecognitionCoordinator,
    private val path: String,
    private val bitmapRef: kotlin.jvm.internal.Ref.ObjectRef<Bitmap?>
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val bitmap = ItemImageLoader.loadItemImage(
            512,
            512,
            coordinator.appContext,
            path,
            false
        ).bitmap ?: throw AreaRecognitionException("Unable to load image for Area recognition", null)
        if (!ImageUtils.isValid(bitmap)) {
            // A non-null but invalid bitmap is recycled before throwing, because nothing else
            // holds a reference to it.
            ImageUtils.recycleBitmap(bitmap)
            throw AreaRecognitionException("Unable to load image for Area recognition", null)
        }
        bitmapRef.element = bitmap
        return bitmap
    }
}
