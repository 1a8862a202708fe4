/*
 * Inserts a face preset through the view model's preset repository. When the insert succeeds, it
 * zeroes the segment counters, resets the current face's built-in preset info, syncs strength
 * values to the new preset's id and reloads the list. When the result carries an exception, it
 * sets loadingLiveData to true.
 */
package app.edit.viewmodel

import app.imageutil.SegmentUtils
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePresetRepository

class FacePresetInsertCoroutine(
    private val viewModel: FaceAdjustViewModel,
    private val entity: PresetEntity
) {

    suspend fun insert() {
        viewModel.apply {
            val face: FacePageInfoRepository = repository
            val presets: FacePresetRepository = presetRepository
            val result = presets.insertPresetInfo(entity)
            if (result.isSuccess) {
                SegmentUtils.defaultSegmentCount = 0
                SegmentUtils.lastSegmentCount = 0
                // The reset applies only to the face that nowFaceID reports at this point.
                face.resetTargetBuildInPresetInfo(face.nowFaceID())
                FacePageInfoRepository.getInstance().syncStrengthValueToFacePreset(entity.id)
                presets.retrievePresetList()
            }
            // This check is separate from the success check above, so both blocks could run.
            if (result.exceptionOrNull() != null) {
                loadingLiveData.value = true
            }
        }
    }

}
