/*
 * Callable on a coroutine scope that erases the masked region of the source bitmap with the
 * repository's remove model and caches the result. It initializes the model only when needed,
 * builds the split and merged masks, runs InPaintProcessor, then releases the session. It returns
 * the saved file path with the bitmap, or a failure Result.
 */
package app.edit2

import app.editor.ImageWriter
import android.content.Context
import android.graphics.Bitmap
import app.fentarel.EditorCacheDirs
import com.alnolix.midaza.AppApplication
import app.editor2.InPaintProcessor
import kotlinx.coroutines.CoroutineScope
import app.image.ImageUtils
import u7.BitmapEncoder
import java.io.File

/**
 * Background step of the detach task: runs the in-paint model on the masked area
 * and stores the resulting bitmap in the remove cache directory.
 */
class DetachMaskContinuation(
    val repository: ReshapeRepository,
    val sourceBitmap: Bitmap,
    val maskBitmap: Bitmap,
    val appContext: Context
) : (CoroutineScope) -> Result<Pair<String, Bitmap>> {

    override fun invoke(scope: CoroutineScope): Result<Pair<String, Bitmap>> {
        // An unavailable model fails at once, before anything is initialized or allocated.
        return if (!repository.removeModel.isAvailable()) {
            Result.failure(IllegalStateException("mgInPaint model is not available"))
        } else {
            if (!repository.removeModel.isInitialized) {
                repository.removeModel.initialize()
            }
            val splitMask = repository.removeModel.prepareMask(sourceBitmap)
            val mergedMask = repository.removeModel.applyMask(maskBitmap, sourceBitmap, splitMask)
            val removedBitmap = InPaintProcessor.getInstance(appContext).process(sourceBitmap, splitMask, mergedMask)
            // The model is released after every run and has to be initialized again next time
            repository.removeModel.session.release()
            repository.removeModel.isInitialized = false
            if (ImageUtils.isValid(removedBitmap)) {
                // The file name is the nanoTime at save, placed in the remove directory, with no
                // extension added here.
                val savePath = EditorCacheDirs.getRemoveDirPath(AppApplication.appContext) + File.separator + System.nanoTime()
                val quality = BitmapEncoder().encode(removedBitmap)
                val saved = ImageWriter.getInstance(AppApplication.appContext)
                    .saveBitmap(removedBitmap, savePath, quality)
                // A failed write and an invalid result give the same failure message, so callers
                // cannot tell them apart by its text.
                if (saved) {
                    Result.success(Pair(savePath, removedBitmap!!))
                } else {
                    Result.failure(IllegalStateException("mgInPaint processRemove failed"))
                }
            } else {
                Result.failure(IllegalStateException("mgInPaint processRemove failed"))
            }
        }
    }
}
