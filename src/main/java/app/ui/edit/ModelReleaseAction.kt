package app.ui.edit

import app.algo.AlgoManager
import app.edit.viewmodel.HairViewModel
import app.image.ImageUtils
import logging.Logger

/**
 * type 0 returns the parent fragment; requireParentFragment throws if there is none. Any other
 * type releases the hair models.
 */
class ModelReleaseAction(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> return (target as CutoutColorFragment).requireParentFragment()
            else -> {
                val hairViewModel = target as HairViewModel
                hairViewModel.run {
                    // The mask is recycled only when valid, but the reference is always cleared.
                    if (ImageUtils.isValid(modelHelper.maskBitmap)) {
                        modelHelper.maskBitmap?.recycle()
                    }
                    modelHelper.maskBitmap = null
                    val mattingModel = modelHelper.mattingModel
                    mattingModel.portraitMatting?.release()
                    mattingModel.contours?.release()
                    // Marked uninitialised so the matting model must be set up again before reuse.
                    modelHelper.isInitialized = false
                    val fendaTroModel = modelHelper.fendaTroModel
                    Logger.d("FendaTroModelHelper", "release")
                    AlgoManager.getInstance().release()
                    val bitmap = fendaTroModel.bitmap
                    if (bitmap != null && !bitmap.isRecycled) {
                        bitmap.recycle()
                        bitmap.isRecycled
                    }
                    // The crack model is fully reset even when its bitmap was already recycled or
                    // null.
                    fendaTroModel.bitmap = null
                    fendaTroModel.size = 0
                    fendaTroModel.isInitialized = false
                }
            }
        }
        return Unit
    }
}
