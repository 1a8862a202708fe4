/*
 * Runs coordinator.recognizeAreas on a size-limited copy of the bitmap; the resulting bundle is
 * stored in resultRef and also returned.
 */
package app.selective

import android.graphics.Bitmap
import app.image.ImageUtils
import kotlinx.coroutines.CoroutineScope

class RecognizeMasksLambda(
    private val coordinator: AreaRecognitionCoordinator,
    private val bitmap: Bitmap,
    private val resultRef: kotlin.jvm.internal.Ref.ObjectRef<MaskBundle?>
) : suspend (CoroutineScope) -> MaskBundle {
    override suspend fun invoke(scope: CoroutineScope): MaskBundle {
        val recognitionBitmap = AreaRecognitionCoordinator.limitSize(bitmap)

        val result = try {
            coordinator.recognizeAreas(recognitionBitmap)
        } finally {
            // 缩放出的识别副本用完即回收
            if (recognitionBitmap != bitmap) {
                ImageUtils.recycleBitmap(recognitionBitmap)
            }
        }
        // resultRef is set only after recognition succeeds. If recognizeAreas throws, resultRef
        // keeps its earlier value and the scaled copy is still recycled.
        resultRef.element = result
        return result
    }
}
