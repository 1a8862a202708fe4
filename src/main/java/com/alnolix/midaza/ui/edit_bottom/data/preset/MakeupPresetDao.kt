/*
 * Keeps a capped list of makeup presets in one JSON value in key-value storage and edits it behind
 * a coroutine mutex. The list is read and cleaned of invalid entries on first use, then kept in
 * memory. Each public method takes the mutex, changes the in-memory container, and writes the
 * whole container back through save, returning that save's Result or a failure that explains why
 * nothing changed. Update and replace store copies built by deepCopy, while inserts store the
 * caller's object itself.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import app.edit.TextProperty
import app.storage2.StorageHolder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2
import kotlinx.serialization.json.Json

/**
 * @Desc: 彩妆模板资源数据操作类
 *
 */
class MakeupPresetDao(
    private val jsonDatabase: StorageHolder
) : IPresetDao {

    /**
     * Kotlin's Mutex is not reentrant, so code already running inside withLock must not call
     * another public method of this class.
     */
    private val ioMutex = Mutex()

    companion object {
        private const val TAG = "MakeupPresetDao"
        // Storage key under which the whole container is kept as a single JSON string.
        private const val KEY_MAKEUP_PRESET = "MakeupPresetInfoContainer"

        // 模板最大个数
        private const val PRESET_LIMIT_SIZE = 20

        /** True when the stored entity has the preset's id (the delete match). */
        @JvmStatic
        fun matchesPreset(preset: IPreset, entity: MakeupPresetEntity): Boolean = entity.id == preset.id

        /**
         * 判断一个预设模板是否已失效 (无法使用)
         * 失效时删除其缩略图文件
         */
        internal fun isInvalidPreset(preset: MakeupPresetEntity): Boolean {
            // Besides answering, this deletes the thumbnail file of an invalid preset, so it is
            // meant to run only when that preset is about to be dropped.
            val isValid = preset.checkValid()
            if (!isValid) {
                Logger2.log(
                    5, TAG,
                    "发现无效预设模版，准备清理。ID: ${preset.id}, Thumbnail: ${preset.thumbnail}"
                )
                preset.deleteThumbnailFile()
            }
            return !isValid
        }
    }

    /**
     * 核心属性容器
     */
    private val container: MakeupPresetInfoContainer by lazy {
        // The first access happens inside a public method's withLock, so load runs under the
        // mutex; if load throws, lazy does not cache the result and the next access calls load
        // again.
        load()
    }

    // ==================== 深拷贝方法 ====================

    /**
     * 深拷贝 MakeupPresetEntity
     */
    private fun MakeupPresetEntity.deepCopy(): MakeupPresetEntity {
        // Optional properties are replaced with new objects from copy(), and contourBlushProperty
        // is rebuilt through TextProperty.copyFrom, so the stored entity does not share those
        // property objects with the caller.
        return this.copy(
            makeupSetProperty = this.makeupSetProperty?.copy(),
            foundationProperty = this.foundationProperty?.copy(),
            contourBlushProperty = contourBlushProperty?.let { st ->
                TextProperty().also { nd ->
                    nd.copyFrom(st)
                }
            },
            eyebrowProperty = this.eyebrowProperty?.copy(),
            eyelashesProperty = this.eyelashesProperty?.copy(),
            eyelinerProperty = this.eyelinerProperty?.copy(),
            eyeShadowProperty = this.eyeShadowProperty?.copy(),
            eyeColorProperty = this.eyeColorProperty?.copy(),
            eyeLightProperty = this.eyeLightProperty?.copy(),
            eyelidProperty = this.eyelidProperty?.copy(),
            freckleProperty = this.freckleProperty?.copy(),
            moleProperty = this.moleProperty?.copy(),
            dimpleProperty = this.dimpleProperty?.copy()
        )
    }

    // ==================== 私有持久化方法 ====================

    /**
     * 加载持久化数据
     * @return MakeupPresetInfoContainer 对象
     */
    internal fun load(): MakeupPresetInfoContainer {
        val result = runCatching {
            // A missing or empty value gives an empty container, so a first launch starts with no
            // presets.
            val jsonString = jsonDatabase.storage.get(KEY_MAKEUP_PRESET)
            // A null or empty string yields a new empty container, so the first launch starts with
            // no presets.
            if (jsonString.isNullOrEmpty()) MakeupPresetInfoContainer()
            else Json.decodeFromString(MakeupPresetInfoContainer.serializer(), jsonString)
        }

        // The failure is only logged here; getOrThrow below still rethrows it to the caller.
        result.exceptionOrNull()?.let { e ->
            Logger2.log(4, TAG, "load $KEY_MAKEUP_PRESET failed: $e")
        }

        // A read or decode failure is thrown, so nothing saves an empty list over the stored
        // presets.
        val resultContainer = result.getOrThrow()

        // 清理加载时发现的无效数据
        val initialSize = resultContainer.presetInfo.size
        // removeIf returns true only if at least one entry was dropped, so the container is saved
        // again only when cleanup changed it.
        if (resultContainer.presetInfo.removeIf { isInvalidPreset(it) }) {
            // Example: 5 stored presets with 2 invalid leaves 3, so clearedCount is 5 - 3 = 2.
            val clearedCount = initialSize - resultContainer.presetInfo.size
            Logger2.log(
                4,
                TAG,
                "清理了 $clearedCount 个无效预设，正在重新持久化..."
            )

            // 持久化清理后的结果
            save(resultContainer)
        }

        return resultContainer
    }

    /**
     * 将 MakeupPresetInfoContainer 持久化到本地
     * @param container 要存储的 MakeupPresetInfoContainer 对象
     * @return 持久化操作结果
     */
    private fun save(container: MakeupPresetInfoContainer): Result<Boolean> {
        val result = runCatching {
            val json = Json.encodeToString(MakeupPresetInfoContainer.serializer(), container)
            // The whole list is written each time, so every edit costs one full encode and write.
            jsonDatabase.storage.putString(KEY_MAKEUP_PRESET, json)
        }

        result.exceptionOrNull()?.let { e ->
            Logger2.log(4, TAG, "save $KEY_MAKEUP_PRESET failed: $e")
        }

        // Whatever putString returns is discarded; the caller only sees success(true) or the
        // captured exception.
        return if (result.isFailure) {
            Result.failure(result.exceptionOrNull()!!)
        } else {
            Result.success(true)
        }
    }

    // ==================== 验证方法 ====================

    /**
     * 验证预设是否可以插入
     * @return 如果验证通过返回 null，否则返回包含错误信息的 Result.failure
     */
    private fun validatePresetForInsertion(preset: IPreset): Result<Boolean>? {
        // Both insert overloads call this check under the mutex, before they touch the list.
        if (preset !is MakeupPresetEntity) {
            return Result.failure(
                IllegalArgumentException("传入的预设类型不是 MakeupPresetEntity")
            )
        }
        // With the limit of 20, an insert is accepted at 19 stored presets and refused at 20.
        if (container.presetInfo.size >= PRESET_LIMIT_SIZE) {
            return Result.failure(IllegalStateException("模版保存失败 : 超过限制"))
        }
        return null
    }

    /**
     * 检查预设ID是否匹配
     */
    private fun MakeupPresetEntity.matchesPresetId(preset: IPreset): Boolean {
        return id == preset.id
    }

    // ==================== 公开业务方法 ====================

    /**
     * 删除预设资源
     * @param preset 要删除的预设资源对象
     * @return 删除操作结果
     */
    override suspend fun deletePresetInfo(preset: IPreset): Result<Boolean> {
        ioMutex.withLock {
            // Every entry whose id equals the preset's id is removed, so duplicate ids are all
            // deleted in one call.
            val removed = container.presetInfo.removeIf { it.matchesPresetId(preset) }

            return if (removed) {
                save(container)
            } else {
                // Nothing was removed, so nothing is saved.
                Result.failure(IllegalStateException("模版删除失败 : 未找到指定预设"))
            }
        }
    }

    /**
     * 获取预设资源列表
     * @return 预设资源列表的副本
     */
    override suspend fun getPresetInfo(): List<IPreset> {
        ioMutex.withLock {
            // toList gives the caller a new list, so adding to or removing from it does not change
            // the container, although the entity objects inside are shared.
            return container.presetInfo.toList()
        }
    }

    /**
     * 在指定位置插入预设资源
     * @param position 插入位置
     * @param presetInfo 要插入的预设资源
     * @return 插入操作结果
     */
    override suspend fun insertPresetInfo(
        position: Int,
        presetInfo: IPreset
    ): Result<Boolean> {
        ioMutex.withLock {
            // Returns the validation failure from the whole method, still inside the lock.
            validatePresetForInsertion(presetInfo)?.let { return it }

            // End-inclusive range lets the preset go at the tail. Example: with 3 stored presets,
            // positions 0 to 3 are accepted and 4 is refused.
            return if (position in 0..container.presetInfo.size) {
                // The cast cannot fail because validation has already checked the type.
                container.presetInfo.add(position, presetInfo as MakeupPresetEntity)
                save(container)
            } else {
                Logger2.log(TAG, "insert at position $position is out of bounds.")
                Result.failure(
                    IndexOutOfBoundsException("模版保存失败 : 位置 $position 超出范围")
                )
            }
        }
    }

    /**
     * 在列表开头插入预设资源
     * @param presetInfo 要插入的预设资源
     * @return 插入操作结果
     */
    override suspend fun insertPresetInfo(presetInfo: IPreset): Result<Boolean> {
        ioMutex.withLock {
            validatePresetForInsertion(presetInfo)?.let { return it }

            // Index 0 is always valid, so only the type and limit checks can refuse this insert.
            container.presetInfo.add(0, presetInfo as MakeupPresetEntity)
            return save(container)
        }
    }

    /**
     * 检查预设是否已达到上限
     * @return 是否达到上限的布尔值
     */
    override suspend fun isLimitReached(): Result<Boolean> {
        ioMutex.withLock {
            // Always a success; the boolean carries the answer.
            return Result.success(container.presetInfo.size >= PRESET_LIMIT_SIZE)
        }
    }

    /**
     * 覆盖预设列表
     * @param list 新的预设列表
     * @return 覆盖操作结果
     */
    override suspend fun replacePresets(list: List<IPreset>): Result<Boolean> {
        ioMutex.withLock {
            // Only the incoming size is checked, so a list of exactly 20 is accepted and 21 is
            // refused.
            if (list.size > PRESET_LIMIT_SIZE) {
                return Result.failure(
                    IllegalStateException("预置资源列表更新失败 : 超过限制")
                )
            }

            // Entries that are not MakeupPresetEntity are dropped, so fewer presets than given may
            // be stored.
            val deepCopiedList = list.filterIsInstance<MakeupPresetEntity>()
                .map { it.deepCopy() }

            // The list is cleared and refilled in place rather than replaced, so the lazily
            // created container object stays the same.
            container.presetInfo.clear()
            container.presetInfo.addAll(deepCopiedList)
            return save(container)
        }
    }

    /**
     * 在指定位置更新预设资源
     * @param position 更新位置
     * @param presetInfo 新的预设资源
     * @return 更新操作结果
     */
    override suspend fun updatePresetInfo(
        position: Int,
        presetInfo: IPreset
    ): Result<Boolean> {
        ioMutex.withLock {
            val makeupPreset = presetInfo as? MakeupPresetEntity
                ?: return Result.failure(
                    IllegalArgumentException("传入的预设类型不是 MakeupPresetEntity")
                )

            // Unlike insert, only existing indices are allowed. Example: with 3 presets, positions
            // 0 to 2 are updated and 3 is refused.
            return if (position in container.presetInfo.indices) {
                val deepCopiedPresetInfo = makeupPreset.deepCopy()
                container.presetInfo[position] = deepCopiedPresetInfo
                save(container)
            } else {
                // Nothing was changed, so nothing is saved.
                Logger2.log(TAG, "update at position $position is out of bounds.")
                Result.failure(
                    IndexOutOfBoundsException("模版更新失败 : 位置 $position 超出范围")
                )
            }
        }
    }

    /**
     * 根据预设ID更新预设资源
     * @param presetInfo 新的预设资源
     * @return 更新操作结果
     */
    override suspend fun updatePresetInfo(presetInfo: IPreset): Result<Boolean> {
        ioMutex.withLock {
            // The type check comes first, so an entity of another type fails even if its id is
            // stored.
            val makeupPreset = presetInfo as? MakeupPresetEntity
                ?: return Result.failure(
                    IllegalArgumentException("传入的预设类型不是 MakeupPresetEntity")
                )

            // 查找匹配ID的预设项并更新
            val index = container.presetInfo.indexOfFirst { it.id == makeupPreset.id }
            // indexOfFirst gives the first matching entry, so when ids repeat only that one is
            // replaced.
            return if (index != -1) {
                val deepCopiedPresetInfo = makeupPreset.deepCopy()
                container.presetInfo[index] = deepCopiedPresetInfo
                save(container)
            } else {
                // No stored preset has this id, so nothing is saved.
                Result.failure(IllegalStateException("模版更新失败 : 未找到指定预设"))
            }
        }
    }
}
