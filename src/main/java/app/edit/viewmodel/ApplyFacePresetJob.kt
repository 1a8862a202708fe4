package app.edit.viewmodel

import app.analytics2.ModulesEventHelper

internal class ApplyFacePresetJob(
    private val ownerViewModel: FacePresetViewModel
) {

    fun run() {
        ModulesEventHelper.log("InnerPresets")
        val position =
            ownerViewModel.facePageInfoRepository.getBuildInPresetPosition(ownerViewModel.faceId)
        // The mapping is kept only when the stored position and the new index are both 0. Any
        // other combination resets it.
        if (position != ownerViewModel.index || ownerViewModel.index != 0) {
            ownerViewModel.facePageInfoRepository.resetTargetPresetMapping(ownerViewModel.faceId)
        }
        ownerViewModel.facePageInfoRepository.updateBuildInPresetPosition(
            ownerViewModel.faceId,
            ownerViewModel.index
        )
        ownerViewModel.appliedLiveData.value = true
    }
}
