/*
 * Runs one of two actions chosen by type. Type 0 returns the colour fragment's parent. Any other
 * type frees the hair models: it recycles the last bitmap and the hair mask, releases the matting,
 * contour and FendaTro models, and resets the ready flags and the colour, so the models must be
 * set up again before use.
 */
package app.ui.edit

import app.fendatro.FendaTroManager
import app.edit.viewmodel.HairViewModel
import app.image.ImageUtils
import logging.Logger

class ModelReleaseAction(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            // requireParentFragment throws IllegalStateException when the fragment has no parent.
            0 -> return (target as CutoutColorFragment).requireParentFragment()
            else -> {
                val hairViewModel = target as HairViewModel
                hairViewModel.run {
                    // Recycles only a bitmap that ImageUtils accepts as valid, but clears the
                    // reference either way.
                    if (ImageUtils.isValid(hairCracker.lastBitmap)) {
                        hairCracker.lastBitmap?.recycle()
                    }
                    hairCracker.lastBitmap = null
                    val mattingModel = hairCracker.portraitMatting
                    mattingModel.portraitMatting?.release()
                    mattingModel.contours?.release()
                    hairCracker.initialized = false
                    val fendaTroModel = hairCracker.fendaTroModel
                    Logger.d("FendaTroModelHelper", "release")
                    FendaTroManager.getInstance().release()
                    val bitmap = fendaTroModel.hairMask
                    // The mask is recycled once only, and the field is cleared afterwards.
                    if (bitmap != null && !bitmap.isRecycled) {
                        bitmap.recycle()
                        bitmap.isRecycled
                    }
                    fendaTroModel.hairMask = null
                    fendaTroModel.hairColor = 0
                    fendaTroModel.ready = false
                }
            }
        }
        return Unit
    }
}
