/*
 * Runs reshape mask detection for one image path on the IO dispatcher and reports the outcome
 * through progressState. MaskDetectAction loads the image as a maskSize square and asks the model
 * loader for a mask. It then asks for an origin bitmap built from the image, the mask and the app
 * context. On success, each holder is released before it is refilled: the mask goes into
 * resultHolder and sourceHolder, and the origin bitmap into originalHolder. Every path ends by
 * posting a DetectState, and only success sets its second flag.
 */
package app.edit.viewmodel

import logging.Logger2
import app.navigation.FragmentNavigator
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.makeup.state.DetectState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReshapeMaskDetectCoroutine(private val viewModel: ReshapeViewModel, private val path: String) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        MaskDetectAction(viewModel, path).invoke()
    }

    class MaskDetectAction(private val viewModel: ReshapeViewModel, private val path: String) {
        suspend operator fun invoke() {
            val interactor = viewModel.modelLoader
            val context = ReshapeViewModel.getAppContext()

            val detectSize = FragmentNavigator.maskSize
            // The source image is loaded at maskSize by maskSize for detection.
            val detectBitmap = ItemImageLoader.loadItemImage(detectSize, detectSize, context, path, true).bitmap

            if (!ImageUtils.isValid(detectBitmap)) {
                viewModel.progressState.postValue(DetectState(false, false, false))
                return
            }

            val maskResult = interactor.processBitmap(detectBitmap!!)

            // At this point only detectBitmap exists, so it is the only bitmap recycled.
            if (maskResult.isFailure) {
                ImageUtils.recycleBitmap(detectBitmap)
                viewModel.progressState.postValue(DetectState(false, false, false))
                return
            }

            val reshapeMaskBitmap = maskResult.getOrThrow()

            Logger2.log(
                "ReshapeViewModel",
                "processMaskDetect() mask ${reshapeMaskBitmap.width} ${reshapeMaskBitmap.height} detectBitmap ${detectBitmap.width} ${detectBitmap.height}"
            )

            val originBitmapResult = interactor.processBitmapsWithContext(
                detectBitmap,
                reshapeMaskBitmap,
                context
            )

            val originBitmap = originBitmapResult.getOrNull()

            // resultHolder and sourceHolder receive the same mask object, so recycling it through
            // one would also affect the other.
            if (originBitmap != null) {
                viewModel.resultHolder.release()
                viewModel.resultHolder.baseBitmap = reshapeMaskBitmap
                viewModel.originalHolder.release()
                viewModel.originalHolder.baseBitmap = originBitmap
                viewModel.sourceHolder.release()
                viewModel.sourceHolder.baseBitmap = reshapeMaskBitmap
                // detectBitmap is recycled only after both model calls that read it have finished.
                ImageUtils.recycleBitmap(detectBitmap)
                viewModel.progressState.postValue(DetectState(false, true, false))
            } else {
                // No holder took the mask here, so it is recycled along with the detect bitmap.
                ImageUtils.recycleBitmap(detectBitmap)
                ImageUtils.recycleBitmap(reshapeMaskBitmap)
                viewModel.progressState.postValue(DetectState(false, false, false))
            }
        }
    }
}
