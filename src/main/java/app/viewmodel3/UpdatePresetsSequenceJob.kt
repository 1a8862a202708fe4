/*
 * Hands the whole preset list to the repository's replacePresetsInfo and reloads the list if that
 * succeeds.
 */
package app.viewmodel3

import logging.Logger2
import com.alnolix.midaza.data.itembean.face.PresetEntity

class UpdatePresetsSequenceJob(
    private val viewModel: PresetsManageViewModel,
    private val presets: List<PresetEntity>,
) {
    suspend fun run() {
        val preset = viewModel.repository

        try {
            // A failed result is only logged; a thrown exception is caught and logged separately,
            // and neither reaches the caller.
            val result = preset.replacePresetsInfo(presets)
            result.onSuccess {
                preset.retrievePresetList()
            }.onFailure {
                Logger2.log(
                    "PresetsManageViewModel",
                    " 预置资源列表更新失败 "
                )
            }
        } catch (e: Exception) {
            Logger2.logError("PresetsManageViewModel", "预置资源列表更新时发生错误", e)
        }
    }
}
