/*
 * Stores a copy of an existing preset under a new name, with a key taken from the current time, at
 * the given position. The preset list is reloaded on success, and errors are only logged.
 */
package app.viewmodel3

import logging.Logger2
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.data.itembean.face.ProgressValue

internal suspend fun PresetsManageViewModel.insertPresetInfo(preset: PresetEntity, name: String, position: Int,){
    try {
        // Each progress value is copied into a new insertion-ordered map, so the new preset shares
        // no value objects with its source.
        val values = linkedMapOf<Int, ProgressValue>()
        preset.progressInfo.forEach{ (k, v) ->
            values[k] = v.copy()
        }
        val sampleKey = "preset_key_${System.currentTimeMillis()}"
        val presetEntity = PresetEntity(sampleKey, name, values)
        val requestResult = repository.insertPresetInfo( position , presetEntity)
        if(requestResult.isSuccess){
            repository.retrievePresetList()
        }else{
            Logger2.i("PresetsManageViewModel", " 预置资源:${preset.name} 新增失败 ")
        }
    } catch (e: Exception) {
        Logger2.e("PresetsManageViewModel", "新增预置资源时发生错误", e)
    }
}
