/*
 * Runs body mask detection for one image on the IO dispatcher and reports the outcome through
 * progressLive. The image is loaded within a square of the mask size, and the detector produces a
 * mask from it. A second detector call takes the source and the mask together. On success the mask
 * becomes pointsA's base bitmap and the second result becomes pointsB's. Every failure posts
 * DetectState(false, false, false), while success posts DetectState(false, true, false).
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.navigation.FragmentNavigator
import app.image.ImageUtils
import logging.Logger2
import app.makeup.state.DetectState
import app.model2.ItemImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProcessMaskDetectCoroutine(
    private val viewModel: BodyAutoAdjustViewModel,
    private val imagePath: String,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {

            val repo = viewModel.bodyDetector

            // The same value bounds both width and height of the loaded image.
            val detectSize = FragmentNavigator.maskSize
            val bitmapResult = ItemImageLoader.loadItemImage(
                detectSize, detectSize, BodyAutoAdjustViewModel.getAppContext(), imagePath, true
            )

            val detectBitmap = bitmapResult.bitmap
            // No bitmap was obtained here, so there is nothing to recycle before reporting
            // failure.
            if (!ImageUtils.isValid(detectBitmap)) {
                viewModel.progressLive.postValue(DetectState(false, false, false))
                return@withContext
            }

            BodyAutoAdjustViewModel.getAppContext()
            val maskResult: Result<Bitmap> = repo.processBitmap(bitmap = detectBitmap!!)

            // The loaded source is recycled before the failure is posted, since no later step uses
            // it.
            if (maskResult.isFailure) {
                ImageUtils.recycleBitmap(detectBitmap)
                viewModel.progressLive.postValue(DetectState(false, false, false))
                return@withContext
            }

            val maskBitmap: Bitmap = maskResult.getOrThrow()
            val maskWidth = maskBitmap.width
            val maskHeight = maskBitmap.height
            val detectWidth = detectBitmap.width
            val detectHeight = detectBitmap.height
            Logger2.log(
                "BodyAutoAdjustViewModel",
                "processMaskDetect() mask $maskWidth $maskHeight detectBitmap ${detectWidth} $detectHeight"
            )

            val pointsResult: Result<Bitmap> = repo.processBitmapsWithContext(
                source = detectBitmap,
                mask = maskBitmap, context = BodyAutoAdjustViewModel.getAppContext()
            )

            // Both point holders are cleared before their base bitmaps are replaced. The mask and
            // the second result stay referenced by the view model, and only the source bitmap is
            // recycled, on both branches.
            if (pointsResult.isSuccess) {
                val buffer = pointsResult.getOrThrow()
                viewModel.pointsA.clear()
                viewModel.pointsA.baseBitmap = maskBitmap
                viewModel.pointsB.clear()
                viewModel.pointsB.baseBitmap = buffer
                ImageUtils.recycleBitmap(detectBitmap)
                viewModel.progressLive.postValue(DetectState(false, true, false))
            } else {
                ImageUtils.recycleBitmap(detectBitmap)
                viewModel.progressLive.postValue(DetectState(false, false, false))
            }
        }
    }
}
