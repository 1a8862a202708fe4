/*
 * Renames the given preset in place, asks the repository to update it at position, then reloads
 * the preset list on success or logs the name on failure; thrown exceptions are logged too.
 */
package app.viewmodel3

import logging.Logger2
import com.alnolix.midaza.data.itembean.face.PresetEntity

class UpdatePresetInfoJob(
    private val preset: PresetEntity,
    private val name: String,
    private val viewModel: PresetsManageViewModel,
    private val position: Int,

    ) {
    suspend fun run() {
        val preset = viewModel.repository

        try {
            preset.run {
                // The entity is changed before the update, so it keeps the new name even if the
                // update fails.
                this@UpdatePresetInfoJob.preset.name = name
                val result = updatePresetInfo(
                    position,
                    this@UpdatePresetInfoJob.preset
                )
                result.onSuccess {
                    retrievePresetList()
                }.onFailure {
                    Logger2.log(
                        "PresetsManageViewModel",
                        " 预置资源:${this@UpdatePresetInfoJob.preset.name} 更新失败 "
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.logError("PresetsManageViewModel", "更新预置资源时发生错误", e)
        }
    }
}
