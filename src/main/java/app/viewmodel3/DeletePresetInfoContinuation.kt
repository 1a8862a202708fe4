/*
 * Deletes a preset through the repository and reloads the preset list only on success. A failed
 * result or a thrown exception is just logged, never rethrown.
 */
package app.viewmodel3

import logging.Logger2
import com.alnolix.midaza.data.itembean.face.PresetEntity

internal suspend fun PresetsManageViewModel.deletePresetInfo(position: Int, preset: PresetEntity){
    try {
        val requestResult = repository.deletePresetInfo(position, preset)
        if(requestResult.isSuccess){
            repository.retrievePresetList()
        }else{
            Logger2.i("PresetsManageViewModel", " 预置资源:${preset.name} 删除失败 ")
        }
    } catch (e: Exception) {
        Logger2.e("PresetsManageViewModel", "删除预置资源时发生错误", e)
    }
}
