/*
 * Keeps the list of face presets in memory and stores it as one JSON string under a single key in
 * the StorageHolder's storage. The container is built lazily on first use by migrate, which loads
 * the stored JSON and, for users whose stored NewUserVersion is below 40, converts every progress
 * value and writes the result back. Every public suspend method holds ioMutex while it reads or
 * changes the list. After each change the whole container is saved through persist, and that save
 * result is what the method returns. Entities get a new progress map on the way in and on the way
 * out, so callers never hold the stored maps.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import app.storage.prefs.PreferencesFactory
import app.storage2.StorageHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.data.itembean.face.ProgressValue
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import logging.Logger2

/** This class is thread safe */
class FacePresetDao(
    private val jsonDatabase: StorageHolder
) : IPresetDao {

    companion object {
        /**
         * Users whose NewUserVersion is at least this skip migration. A missing value reads as -1,
         * so those users are migrated.
         */
        private const val NEW_USER_VERSION_LIMIT = 40
        private const val TAG = "FacePresetDao"
        private const val KEY_FACE_PRESET = "FacePresetInfoContainer"
        /**
         * Inserts fail once 20 entries are stored, and replacePresets fails when given more than
         * 20 items.
         */
        private const val PRESET_LIMIT_SIZE = 20

        /** True when the stored entity has the preset's id (the delete match). */
        @JvmStatic
        fun matchesPreset(preset: IPreset, entity: PresetEntity): Boolean = entity.id == preset.id
    }

    /**
     * Held by every public method, so read-modify-persist sequences on container never interleave.
     */
    private val ioMutex = Mutex()
    // 私有容器
    private val container: FacePresetInfoContainer by lazy { migrate() }

    // --- 辅助函数 ---
    private fun migrate(): FacePresetInfoContainer {
        // If load throws, the lazy container is left unset and the next access runs migrate again.
        var clone = load()
        // 仅仅对于存在老用户进行，新用户不进行迁移
        val preferences = PreferencesFactory.getInstance(AppApplication.context, "AppData")
        val userVersion = preferences.getInt("NewUserVersion", -1)
        if (userVersion >= NEW_USER_VERSION_LIMIT) {
            return clone
        }
        // Example: a preset whose map holds only 3901 ends up with 3901 converted and default
        // values for 3902, 3903 and 3904.
        clone = clone.copy(
            presetInfo = ArrayList(clone.presetInfo.map { fpi ->
                val newProgress = fpi.progressInfo.mapValues { it.value.compatibleConvert() }.toMap(LinkedHashMap())
                // The converted map is a LinkedHashMap, so existing keys keep their order and any
                // missing keys are added after them.
                if (newProgress[3901] == null) newProgress[3901] = ProgressValue()
                if (newProgress[3902] == null) newProgress[3902] = ProgressValue()
                if (newProgress[3903] == null) newProgress[3903] = ProgressValue()
                if (newProgress[3904] == null) newProgress[3904] = ProgressValue()
                fpi.copy(progressInfo = newProgress)
            })
        )
        // The save result is not checked, and the migrated container is returned either way.
        save(clone)
        return clone
    }

    /**
     * Gives the entity a new map, so later puts or removes on one map never reach the other. The
     * ProgressValue objects themselves are still shared.
     */
    private fun deepCopy(presetEntity: PresetEntity): PresetEntity {
        return presetEntity.copy(progressInfo = LinkedHashMap(presetEntity.progressInfo))
    }

    /**
     * A missing or empty value yields an empty container. A read or decode failure is logged and
     * thrown, so nothing overwrites the stored presets.
     */
    private fun load(): FacePresetInfoContainer = runCatching {
        val json = jsonDatabase.storage.get(KEY_FACE_PRESET)
        // An empty container is returned when nothing is stored yet.
        if (json.isNullOrEmpty()) FacePresetInfoContainer()
        else Json.decodeFromString(FacePresetInfoContainer.Companion.serializer(), json)
    }.onFailure { e ->
        Logger2.log(4, TAG, "load FacePresetInfoContainer failed: $e")
    }.getOrThrow()

    private fun persist(): Result<Boolean> {
        return save(container)
    }

    /**
     * Success maps to true. A failure keeps the thrown exception and is logged first.
     */
    private fun save(container: FacePresetInfoContainer): Result<Boolean> = runCatching {
        jsonDatabase.storage.putString(KEY_FACE_PRESET, Json.encodeToString(FacePresetInfoContainer.Companion.serializer(), container))
    }.onFailure { e ->
        Logger2.log(4, TAG, "save FacePresetInfoContainer failed: $e")
    }.map { true }

    /**
     * Returns null when insertion may go ahead. Otherwise it returns the failure the caller should
     * return.
     */
    private fun validatePresetForInsertion(preset: IPreset): Result<Boolean>? {
        if (preset !is PresetEntity) {
            return Result.failure(IllegalArgumentException("传入的预设类型不是 PresetEntity"))
        }

        // With 20 entries stored, a further insert fails.
        if (container.presetInfo.size >= PRESET_LIMIT_SIZE) {
            return Result.failure(IllegalStateException("${preset.name} 模版保存失败 : 超过限制"))
        }

        return null
    }

    // --- 接口实现 ---
    override suspend fun getPresetInfo(): List<IPreset> {
        ioMutex.withLock {
            return container.presetInfo.map { deepCopy(it) }.toList()
        }
    }

    override suspend fun insertPresetInfo(preset: IPreset): Result<Boolean> {
        ioMutex.withLock {
            // Ends the insert early, still holding the lock, with the validation failure.
            validatePresetForInsertion(preset)?.let { return it }

            // New presets go to the front of the list.
            container.presetInfo.add(0, deepCopy(preset as PresetEntity))
            return persist()
        }
    }

    override suspend fun insertPresetInfo(index: Int, preset: IPreset): Result<Boolean> {
        ioMutex.withLock {
            validatePresetForInsertion(preset)?.let { return it }

            // An index equal to the size appends. For a size of 3, indexes 0 to 3 are accepted.
            if (index < 0 || index > container.presetInfo.size) {
                Logger2.print(TAG, "insert at position $index is out of bounds.")
                return Result.failure(IndexOutOfBoundsException("模版保存失败 : 位置 $index 超出范围"))
            }

            container.presetInfo.add(index, deepCopy(preset as PresetEntity))
            return persist()
        }
    }

    override suspend fun deletePresetInfo(preset: IPreset): Result<Boolean> {
        ioMutex.withLock {
            // Removes every entry with that id, so duplicates all go at once.
            val removed = container.presetInfo.removeIf { entity -> entity.id == preset.id }
            return if (removed) {
                persist()
            } else {
                Result.failure(IllegalStateException("模版删除失败 : 未找\uFFFD\uFFFD\uFFFD指定预设"))
            }
        }
    }

    override suspend fun updatePresetInfo(preset: IPreset): Result<Boolean> {
        ioMutex.withLock {
            if (preset !is PresetEntity) {
                return Result.failure(IllegalArgumentException("传入的预设类型不是 PresetEntity"))
            }

            // Only the first entry with a matching id is replaced.
            val index = container.presetInfo.indexOfFirst { it.id == preset.id }
            if (index != -1) {
                container.presetInfo[index] = deepCopy(preset)
                return persist()
            }

            return Result.failure(IllegalStateException("${preset.name} 模版更新失败 : 未找到 ${preset.name}"))
        }
    }

    override suspend fun updatePresetInfo(index: Int, preset: IPreset): Result<Boolean> {
        ioMutex.withLock {
            if (preset !is PresetEntity) {
                return Result.failure(IllegalArgumentException("传入的预设类型不是 PresetEntity"))
            }

            // Unlike insert, an index equal to the size is rejected here.
            if (index >= 0 && index < container.presetInfo.size) {
                container.presetInfo[index] = deepCopy(preset)
                return persist()
            } else {
                Logger2.print(TAG, "update at position $index is out of bounds.")
                return Result.failure(IndexOutOfBoundsException("模版更新失败 : 位置 $index 超出范围"))
            }
        }
    }

    override suspend fun replacePresets(presets: List<IPreset>): Result<Boolean> {
        ioMutex.withLock {
            // The limit is checked before filtering, so items that are not PresetEntity count
            // toward it but are then dropped.
            if (presets.size > PRESET_LIMIT_SIZE) {
                return Result.failure(IllegalStateException("预置资源列表更新失败 : 超过限制"))
            }

            val filter = presets.filterIsInstance<PresetEntity>()
            val newList = filter.map { deepCopy(it) }
            container.presetInfo.clear()
            container.presetInfo.addAll(newList)

            return persist()
        }
    }

    override suspend fun isLimitReached(): Result<Boolean> {
        ioMutex.withLock {
            // True once 20 or more presets are stored, the same point at which inserts start to
            // fail.
            return Result.success(container.presetInfo.size >= PRESET_LIMIT_SIZE)
        }
    }
}
