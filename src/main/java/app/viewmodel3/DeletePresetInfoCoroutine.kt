/*
 * Deletes one makeup preset through presetRepository, then reloads the preset list if the deletion
 * succeeds; a failed result or a thrown exception is logged and emitted to presetListState as an
 * ErrorState.
 */
package app.viewmodel3

import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import logging.Logger2
import app.viewmodel3.MakeupPresetManagerViewModel.PresetListState

internal suspend fun MakeupPresetManagerViewModel.deletePresetInfoCoroutine(presetEntity: MakeupPresetEntity?) {
	try {
		// A null presetEntity throws a NullPointerException here, which the catch below turns into
		// an ErrorState.
		val result = presetRepository.deletePresetInfo(presetEntity!!)
		result.onSuccess {
			retrievePresetList()
		}.onFailure {
			Logger2.debug("MakeupPresetManagerViewModel", "预置资源:${presetEntity.id} 删除失败")
			// A failure that is not an Exception is wrapped in one, so ErrorState always receives
			// an Exception.
			presetListState.emit(PresetListState.ErrorState(it as? Exception ?: Exception(it)))
		}
	} catch (e: Exception) {
		Logger2.error("MakeupPresetManagerViewModel", "删除预置资源时发生错误", e)
		presetListState.emit(PresetListState.ErrorState(e))
	}
}
