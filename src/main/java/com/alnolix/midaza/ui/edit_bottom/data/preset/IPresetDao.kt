/*
 * Suspending storage contract for presets: check the limit, read all presets, insert at an index
 * or append, update by index or by item, delete, and replace the whole list. Most operations
 * report their outcome through Result.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

interface IPresetDao {
    //检测是否在限定范围内
    suspend fun isLimitReached(): Result<Boolean>

    //获取预设信息
    suspend fun getPresetInfo(): List<IPreset>

    //顺序插入预设信息
    suspend fun insertPresetInfo(index: Int, preset: IPreset): Result<Boolean>

    //追加插入预设信息
    suspend fun insertPresetInfo(preset: IPreset): Result<Boolean>

    //顺序更新预设信息
    suspend fun updatePresetInfo(index: Int, preset: IPreset): Result<Boolean>

    //更新预设信息
    suspend fun updatePresetInfo(preset: IPreset): Result<Boolean>

    //删除预设信息
    suspend fun deletePresetInfo(preset: IPreset): Result<Boolean>

    //替换预设信息
    suspend fun replacePresets(presets: List<IPreset>): Result<Boolean>
}
