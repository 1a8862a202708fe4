/*
 * Builds a cutout mask for the image at imagePath. It runs on the IO dispatcher: it loads the
 * image, gets a mask from cleanupBitmap and reshapes it against the original with reshapeImage. It
 * then fills the cutout brush state, saves the reshaped bitmap to a file and applies it with
 * applyMaskBitmap. The outcome is reported by setting detectState on the main thread. Each failing
 * step (invalid image, either repository failure, failed write) sets detecting, success and update
 * all to false and returns early.
 */
package app.edit.viewmodel

import app.fentarel.EditorCacheDirs
import app.editor.ImageWriter
import android.graphics.Paint
import android.opengl.Matrix
import app.background.ColorCacheHolder
import app.editor2.EditorManager
import app.gl3.IdentityMatrix
import app.image.ImageUtils
import logging.Logger2
import app.makeup.state.DetectState
import app.model2.ItemImageLoader
import app.model2.RectItem
import app.navigation.FragmentNavigator
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun maskDetectCoroutine(
    imagePath: String,
    viewModel: CutoutViewModel
) {
    withContext(Dispatchers.IO) {
        val context = AppApplication.mContext
        val maxSize = FragmentNavigator.size
        // The image is loaded within FragmentNavigator.size in both width and height.
        val originImage = ItemImageLoader.loadItemImage(maxSize, maxSize, context, imagePath, true).bitmap
        // An invalid image has nothing to recycle, so only the failure state is set.
        if (!ImageUtils.isValid(originImage)) {
            withContext(Dispatchers.Main) {
                viewModel.cacheStore.detectState.setValue(
                    DetectState(
                        detecting = false,
                        success = false,
                        update = false
                    )
                )
            }
            return@withContext
        }
        val repository = viewModel.sessionRepo
        // cleanupBitmap returns a Result. On failure the message is logged and the loaded original
        // is recycled before the failure state is set.
        val maskResult = repository.cleanupBitmap(originImage)
        if (maskResult.isFailure) {
            val throwable = maskResult.exceptionOrNull()
            Logger2.log("processMaskDetect", throwable?.message)
            ImageUtils.recycleBitmap(originImage)
            withContext(Dispatchers.Main) {
                viewModel.cacheStore.detectState.setValue(
                    DetectState(
                        detecting = false,
                        success = false,
                        update = false
                    )
                )
            }
            return@withContext
        }
        val maskBitmap = maskResult.getOrThrow()
        // The bounds come from the raw mask, before reshaping, so the rect item frames the mask's
        // non-transparent area.
        val bounds = ImageUtils.getNonTransparentBounds(maskBitmap)
        val reshapedMaskResult = repository.reshapeImage(originImage, maskBitmap, context)
        if (reshapedMaskResult.isFailure) {
            val throwable = reshapedMaskResult.exceptionOrNull()
            Logger2.log("processMaskDetect", throwable?.message)
            ImageUtils.recycleBitmap(originImage)
            withContext(Dispatchers.Main) {
                viewModel.cacheStore.detectState.setValue(
                    DetectState(
                        detecting = false,
                        success = false,
                        update = false
                    )
                )
            }
            return@withContext
        }
        val maskedBitmap = reshapedMaskResult.getOrThrow()
        val editState = viewModel.getCutoutProperty()
        val brushState2 = editState.brush
        // The preview gets the raw mask, while the reshaped bitmap is the one saved and applied
        // below.
        editState.preview = maskBitmap

        val itemDrawer = RectItem(AppApplication.mContext)
        val paint2 = Paint()
        val matrix = FloatArray(16)
        val currentMatrix = IdentityMatrix.identityMatrix
        Matrix.setIdentityM(matrix, 0)
        paint2.setFilterBitmap(true)
        paint2.setDither(false)
        paint2.setAntiAlias(false)
        itemDrawer.transform.reset()
        // The transform is reset before the bounds are set, so the item starts without an earlier
        // transform. Its width and height are then taken from the editor canvas.
        itemDrawer.setRectBounds(bounds)
        itemDrawer.width = EditorManager.getInstance(AppApplication.mContext).canvas.width
        itemDrawer.height = EditorManager.getInstance(AppApplication.mContext).canvas.height
        brushState2.drawing = itemDrawer
        brushState2.path = imagePath
        // On the paths past this line the original bitmap is held by the brush state and is not
        // recycled here.
        brushState2.bitmap = originImage
        brushState2.color = ColorCacheHolder.getInstance().dominantColor
        // The reshaped mask is stored under the remove directory and applied as (path, bitmap).
        val maskPath = EditorCacheDirs.getRemoveDirPath(AppApplication.mContext) +
                java.io.File.separator + System.nanoTime()
        // The bitmap is written with alpha only if it has an alpha channel. A failed write sets
        // the same all-false state, given positionally as detecting, success, update.
        if (!ImageWriter.getInstance(AppApplication.mContext).saveBitmap(maskedBitmap, maskPath, maskedBitmap.hasAlpha())) {
            withContext(Dispatchers.Main) { viewModel.cacheStore.detectState.setValue(DetectState(false, false, false)) }
            return@withContext
        }
        viewModel.applyMaskBitmap(Pair(maskPath, maskedBitmap), false)

        // Only this path reports success = true. Like the failure states, it is set with setValue
        // inside withContext(Dispatchers.Main).
        withContext(Dispatchers.Main) {
            viewModel.cacheStore.detectState.setValue(
                DetectState(
                    detecting = false,
                    success = true,
                    update = false
                )
            )
        }
    }
}
