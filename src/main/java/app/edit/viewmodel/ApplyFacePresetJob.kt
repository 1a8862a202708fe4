/*
 * Records the view model's index as the face's built-in preset position and signals completion
 * through appliedLiveData.
 */
package app.edit.viewmodel

import app.analytics2.ModulesEventHelper

internal class ApplyFacePresetJob(
    private val ownerViewModel: FaceAdjustViewModel
) {

    fun run() {
        ModulesEventHelper.addEvent("InnerPresets")
        val position =
            ownerViewModel.repository.getBuildInPresetPosition(ownerViewModel.faceId)
        // The mapping is kept only when the stored position and the index are both 0; for example,
        // position 0 and index 2 resets it.
        if (position != ownerViewModel.index || ownerViewModel.index != 0) {
            ownerViewModel.repository.resetTargetPresetMapping(ownerViewModel.faceId)
        }
        ownerViewModel.repository.updateBuildInPresetPosition(
            ownerViewModel.faceId,
            ownerViewModel.index
        )
        ownerViewModel.appliedLiveData.value = true
    }
}
