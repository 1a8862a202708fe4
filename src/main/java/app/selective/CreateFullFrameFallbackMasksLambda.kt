/*
 * Builds a fallback MaskBundle whose only mask is an ALPHA_8 backdrop sized to the size-limited
 * recognition copy. The subject, clothes and skin masks are null. The bundle is returned and also
 * stored in resultRef so the caller can reach it.
 */
package app.selective

import android.graphics.Bitmap
import app.image.ImageUtils
import kotlinx.coroutines.CoroutineScope

class CreateFullFrameFallbackMasksLambda(
    private val coordinator: AreaRecognitionCoordinator,
    private val bitmap: Bitmap,
    private val resultRef: kotlin.jvm.internal.Ref.ObjectRef<MaskBundle?>
) : suspend (CoroutineScope) -> MaskBundle {
    override suspend fun invoke(scope: CoroutineScope): MaskBundle {
        // Only this copy's width and height are used; limitSize may return the input bitmap
        // itself.
        val recognitionBitmap = AreaRecognitionCoordinator.limitSize(bitmap)

        try {
            val fallbackMask = Bitmap.createBitmap(
                recognitionBitmap.width,
                recognitionBitmap.height,
                Bitmap.Config.ALPHA_8
            )
            // Opaque black gives every pixel full alpha, so the backdrop mask covers the whole
            // frame.
            fallbackMask.eraseColor(0xFF000000.toInt())
            return MaskBundle(
                subjectMask = null,
                backdropMask = fallbackMask,
                clothesMask = null,
                skinMask = null
            )
                .also { resultRef.element = it }
        } finally {
            // 缩放出的识别副本用完即回收
            if (recognitionBitmap != bitmap) {
                ImageUtils.recycleBitmap(recognitionBitmap)
            }
        }
    }
}
