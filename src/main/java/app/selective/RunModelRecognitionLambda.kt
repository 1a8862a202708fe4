/*
 * Saves a mask bundle into a new committed session of the manager's store, throwing if the store
 * is closed.
 */
package app.selective

import app.image.ImageUtils

class RunModelRecognitionLambda(private val manager: AreaRecognitionManager, private val masks: MaskBundle) {
    operator fun invoke(): AreaMaskResult {

        val manager = manager
        val masks = masks
        val loader = manager.loader
        loader.ensureOpen()
        // With no valid mask nothing is written and the backdrop covers the whole image.
        if (!ImageUtils.isValid(masks.subjectMask) && !ImageUtils.isValid(masks.skinMask) && !ImageUtils.isValid(masks.clothesMask)) {
            return AreaMaskStore.createResult(null, null, null)
        }

        return loader.withSession(TemporaryMaskSaver(masks, loader))
    }
}
