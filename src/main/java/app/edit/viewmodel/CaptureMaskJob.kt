/*
 * Builds a reshape mask from the cached edit bitmap. The outer job reads the bitmap and the
 * current image item's asset path, then runs MaskBlendJob on the IO dispatcher. That job loads the
 * asset as the source mask, scales the bitmap to the mask's size and passes both to the reshape
 * repository. The results go into the view model's bitmapCache and maskHolder, and statusState
 * reports the outcome.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Matrix
import com.alnolix.midaza.AppApplication
import app.navigation.FragmentNavigator
import app.model2.ItemImageLoader
import app.image.ImageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.makeup.state.DetectState

class CaptureMaskJob(
    val viewModel: ReshapeViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = viewModel.bitmapCache.get()
        val context = AppApplication.mContext
        val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        val assetPath = containerItem.getImageItem().assetPath
        withContext(Dispatchers.IO, MaskBlendJob(viewModel, assetPath, bitmap))
    }

    class MaskBlendJob(
        val viewModel: ReshapeViewModel,
        val assetPath: String,
        val bitmap: Bitmap?
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val sourceHolder = viewModel.sourceHolder
            val statusState = viewModel.statusState
            val context = ReshapeViewModel.getAppContext()
            val maskSize = FragmentNavigator.maskSize
            val sourceMask = ItemImageLoader.loadItemImage(maskSize, maskSize, context, assetPath, true).bitmap
            // The bitmap goes into sourceHolder before validation, so even a null or invalid
            // bitmap replaces the previous source. On success it is copied back into bitmapCache.
            sourceHolder.put(bitmap)
            // If either image is invalid, the all-false state is posted. Only the loaded mask is
            // recycled, because sourceHolder still holds the bitmap.
            if (!ImageUtils.isValid(bitmap) || !ImageUtils.isValid(sourceMask)) {
                statusState.postValue(DetectState(false, false, false))
                ImageUtils.recycleBitmap(sourceMask)
                return
            }

            // Scale the current bitmap to the size of the loaded mask
            val matrix = Matrix()
            val maskWidth = sourceMask!!.width.toFloat()
            // Each axis is scaled separately to map the bitmap onto the mask. A 1024x768 bitmap
            // and a 512x512 mask give factors 0.5 and about 0.667, so the scaled copy is 512x512.
            matrix.postScale(maskWidth / bitmap!!.width, sourceMask.height.toFloat() / bitmap.height)
            val blendedMask = ImageUtils.applyMatrix(bitmap, matrix)
            val result = viewModel.reshapeRepository.reshapeImage(sourceMask, blendedMask!!, ReshapeViewModel.getAppContext())

            // On success the mask is stored and both temporary bitmaps are recycled, and the state
            // with its last two flags true is posted.
            result.onSuccess { mask ->
                viewModel.bitmapCache.put(sourceHolder.get())
                viewModel.maskHolder.put(mask)
                ImageUtils.recycleBitmap(blendedMask)
                ImageUtils.recycleBitmap(sourceMask)
                statusState.postValue(DetectState(false, true, true))
            }

            result.onFailure {
                ImageUtils.recycleBitmap(blendedMask)
                ImageUtils.recycleBitmap(sourceMask)
                statusState.postValue(DetectState(false, false, false))
            }
        }
    }
}
