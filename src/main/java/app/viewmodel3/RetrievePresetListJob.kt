/*
 * Asks the view model's repository to reload the preset list; any thrown Exception is logged
 * rather than rethrown.
 */
package app.viewmodel3

import logging.Logger2

class RetrievePresetListJob(
    private val viewModel: PresetsManageViewModel,
) {

    suspend fun run() {
        val preset = viewModel.repository
        try {
            preset.retrievePresetList()
        } catch (e: Exception) {
            Logger2.logError("PresetsManageViewModel", "检索预置资源时发生错误", e)
        }
    }
}
