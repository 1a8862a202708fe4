package app.viewmodel3

import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import logging.Logger2
import app.viewmodel3.MakeupPresetManagerViewModel.PresetListState

/**
 * Replaces the stored preset list with presetList and reloads the list if the replacement
 * succeeds. A failed result is only logged, while a thrown exception is also emitted as an
 * ErrorState.
 */
internal suspend fun MakeupPresetManagerViewModel.updatePresetsCoroutine(presetList: List<MakeupPresetEntity>) {
	try {
		val result = presetRepository.replacePresetsInfo(presetList)
		result.onSuccess {
			retrievePresetList()
		}.onFailure {
			Logger2.debug("MakeupPresetManagerViewModel", "预置资源列表更新失败")
		}
	} catch (e: Exception) {
		Logger2.error("MakeupPresetManagerViewModel", "预置资源列表更新时发生错误", e)
		presetListState.emit(PresetListState.ErrorState(e))
	}
}
