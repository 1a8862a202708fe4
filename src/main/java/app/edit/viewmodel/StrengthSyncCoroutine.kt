/*
 * Writes the current strengths into a face preset, then copies the stored result into the list
 * item and the preset repository, posting UPDATING before and NORMAL after a 300 ms pause. If the
 * stored preset is missing or empty, no event is posted.
 */
package app.edit.viewmodel

import app.collage.FacePresetsManageItem
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.data.itembean.face.PresetSyncState
import com.alnolix.midaza.data.itembean.face.ProgressValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StrengthSyncCoroutine(
    private val viewModel: FaceAdjustViewModel,
    private val presetItem: FacePresetsManageItem,
    private val position: Int
) {

    suspend fun syncStrengthValue() {
        val syncLiveData = viewModel.itemSyncLiveData

        val latestPresetId = viewModel.repository.run {
            syncStrengthValueToFacePreset(presetItem.presetKey)
            presetItem.presetKey
        }

        val latestPreset = viewModel.repository.nowFacePresetValue(latestPresetId)
        if (latestPreset.isNullOrEmpty()) {
            return
        }

        syncLiveData.value = FaceAdjustViewModel.ItemSyncEvent(PresetSyncState.PRESET_UPDATING, position)

        // Each strength is copied so the item and entity don't share ProgressValue objects with
        // the map the repository returned.
        val newProgressInfo = linkedMapOf<Int, ProgressValue>().apply {
            latestPreset.forEach { (facePartId, strength) ->
                this[facePartId] = strength.copy()
            }
        }
        presetItem.let {
            it.progressInfo = newProgressInfo
        }

        // This local isn't in scope inside its own initializer, so presetItem.name still reads the
        // constructor's item.
        val presetItem = PresetEntity(
            id = latestPresetId,
            name = presetItem.name,
            progressInfo = newProgressInfo
        )

        viewModel.presetRepository.updatePresetInfo(position, presetItem)
        // Short pause on the IO dispatcher before the preset is shown as normal again
        withContext(Dispatchers.IO) {
            @Suppress("BlockingMethodInNonBlockingContext")
            Thread.sleep(300L)
        }

        // LiveData.value must be set on the main thread, and withContext resumes on the caller's
        // dispatcher.
        syncLiveData.value = FaceAdjustViewModel.ItemSyncEvent(PresetSyncState.PRESET_NORMAL, position)
    }
}
