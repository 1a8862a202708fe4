/*
 * Cancels a face preset edit by writing the view model's preset position and strengths back to the
 * repository. It then rebuilds the strength list and pushes it to the strength provider and the
 * adjust controller, with a FacePresetRunnable run or queued in between.
 */
package app.edit.viewmodel

import app.detect.StrengthValue
import app.edit2.FaceAdjustUtils
import app.executor.DeferredTaskQueue
import app.face.FaceIndexMapper
import app.ui.edit.FacePresetRunnable

class FacePresetCancelTask(private val viewModel: FaceAdjustViewModel) {

    fun run() {
        val viewModel = this.viewModel
        val repository = viewModel.repository
        val faceId = viewModel.faceId

        val originalPosition = repository.getBuildInPresetPosition(faceId)
        repository.updateBuildInPresetPosition(faceId, originalPosition)
        repository.updateBuildInPresetStrengthValues(faceId, viewModel.presetStrengths)

        val faceStrengthValues = viewModel.faceStrengthValues
        repository.setFaceStrengthValue(faceId, faceStrengthValues)

        val isSideFace = repository.isSideFace(faceId)
        val finalStrengthValues = ArrayList<StrengthValue>()

        for ((errorType, strengthValue) in faceStrengthValues) {
            val strengthValue2 = StrengthValue()
            // For error type 3904 on a side face the copy keeps StrengthValue's defaults; every
            // other entry copies value, left and right.
            if (errorType != 3904 || !isSideFace) {
                strengthValue2.value = strengthValue.value
                strengthValue2.left = strengthValue.left
                strengthValue2.right = strengthValue.right
            }
            // add(index, e) inserts at the mapped index and shifts later entries; an index above
            // the current size throws IndexOutOfBoundsException.
            finalStrengthValues.add(
                FaceIndexMapper.indexOf(FaceAdjustUtils.toAdjustType(errorType)),
                strengthValue2
            )
        }

        val strengthProvider = viewModel.strengthProvider
        strengthProvider.setStrength(faceId, finalStrengthValues.toTypedArray())

        DeferredTaskQueue.getInstance().runOrQueue(FacePresetRunnable(viewModel, 1))

        viewModel.adjustController.setStrength(finalStrengthValues.toTypedArray(), true)
    }
}
