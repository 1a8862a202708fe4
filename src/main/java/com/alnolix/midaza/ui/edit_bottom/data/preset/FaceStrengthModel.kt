/*
 * Holds per-face strength settings keyed by a face index (detectID). Each face has a map from
 * integer item keys to ProgressValue entries, plus preset snapshots and a separate set of built-in
 * preset slider values. A face must first get a map from buildStrengthValues or
 * setFaceStrengthValue, because the save path returns false for a face that has none. Preset sync
 * methods copy a face's values into a snapshot per preset key and record which face uses it.
 * checkPresetValueNeedUpdate later compares the face's live map with that snapshot, and release
 * empties every map.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import com.alnolix.midaza.data.itembean.face.ProgressValue
import com.alnolix.midaza.data.itembean.face.StrengthRegionalType
import logging.Logger

/**
 * 用于维护多组 Face Strength Value（face_group）
 */
class FaceStrengthModel {

    /**
     * 根据 faceId，记录每个 face 的各类型 强度值
     */
    private var faceStrengthValues =
        LinkedHashMap<Int, LinkedHashMap<Int, ProgressValue>>()

    /**
     * Per-face regional adjust value; buildStrengthValues and retrievalRegionalAdjust seed it with
     * 0, and only updateRegionalAdjust writes other numbers.
     */
    private var faceIdToRegionalAdjust =
        HashMap<Int, Int>()

    // faceID = preset_Key
    private var facePresetValueMapping =
        LinkedHashMap<Int, String>()

    // preset literal key = preset value
    private var facePresetValues =
        LinkedHashMap<String, LinkedHashMap<Int, ProgressValue>>()

    /**
     * Per-face selected position in the built-in preset list; a missing face reads as 0, and
     * resetTargetBuildInPresetInfo sets it back to 0.
     */
    private var faceBuildInPositionValues = LinkedHashMap<Int, Int>()

    /**
     * Per-face slider values for built-in presets, keyed by position; each face starts from
     * buildPresetStrengthValue and updateBuildInPresetStrength changes one position at a time.
     */
    private var faceBuildInStrengthValues =
        LinkedHashMap<Int, LinkedHashMap<Int, Float>>()

    // 用于记录每个 face 的 custom 强度值
    private var faceBuildInCustomStrengthValues =
        LinkedHashMap<Int, LinkedHashMap<Int, ProgressValue>>()

    /**
     * 构建内置预设的美型强度值
     */
    private fun buildPresetStrengthValue(): LinkedHashMap<Int, Float> {
        // Positions 0 to 5 with their default strengths, so for a fresh face
        // retrievalBuildInPresetStrength returns 0f at position 0 and, for example, 0.8f at
        // position 2.
        val preset = LinkedHashMap<Int, Float>()
        preset[0] = 0f
        preset[1] = 0.7f
        preset[2] = 0.8f
        preset[3] = 0.6f
        preset[4] = 0.8f
        preset[5] = 0.6f
        return preset
    }

    /**
     * 构建每个 faceId 的 空StrengthValue
     */
    private fun buildStrengthValue(): LinkedHashMap<Int, ProgressValue> {
        // Every face map gets the same fixed key set with default ProgressValue entries, so two
        // maps built here pass checkEqual's size check, and checkStrengthValueChanged sees no
        // change until a value is set.
        val strengthValue =
            LinkedHashMap<Int, ProgressValue>()
        strengthValue[3101] = ProgressValue()
        strengthValue[3102] = ProgressValue()
        strengthValue[3103] = ProgressValue()
        strengthValue[3104] = ProgressValue()
        strengthValue[3105] = ProgressValue()
        strengthValue[3106] = ProgressValue()
        strengthValue[3107] = ProgressValue()
        strengthValue[3108] = ProgressValue()

        strengthValue[3201] = ProgressValue()
        strengthValue[3202] = ProgressValue()
        strengthValue[3203] = ProgressValue()
        strengthValue[3204] = ProgressValue()
        strengthValue[3205] = ProgressValue()
        strengthValue[3206] = ProgressValue()
        strengthValue[3207] = ProgressValue()
        strengthValue[3208] = ProgressValue()
        strengthValue[3209] = ProgressValue()
        strengthValue[3210] = ProgressValue()
        strengthValue[3211] = ProgressValue()

        strengthValue[3301] = ProgressValue()
        strengthValue[3302] = ProgressValue()
        strengthValue[3303] = ProgressValue()
        strengthValue[3304] = ProgressValue()
        strengthValue[3305] = ProgressValue()
        strengthValue[3306] = ProgressValue()

        strengthValue[3401] = ProgressValue()
        strengthValue[3402] = ProgressValue()
        strengthValue[3403] = ProgressValue()
        strengthValue[3404] = ProgressValue()
        strengthValue[3405] = ProgressValue()
        strengthValue[3406] = ProgressValue()

        strengthValue[3501] = ProgressValue()
        strengthValue[3502] = ProgressValue()
        strengthValue[3503] = ProgressValue()
        strengthValue[3504] = ProgressValue()
        strengthValue[3505] = ProgressValue()
        strengthValue[3506] = ProgressValue()

        strengthValue[3601] = ProgressValue()
        strengthValue[3602] = ProgressValue()
        strengthValue[3603] = ProgressValue()
        strengthValue[3604] = ProgressValue()
        strengthValue[3901] = ProgressValue()
        strengthValue[3902] = ProgressValue()
        strengthValue[3903] = ProgressValue()
        strengthValue[3904] = ProgressValue()

        return strengthValue
    }

    /**
     * 用于构建多人版本的 StrengthValue，每个 face 一个实例。
     */
    fun buildStrengthValues(headCounts: Int = 1) {
        // Only faceStrengthValues is cleared; the other three maps have ids 0 until headCounts
        // overwritten, so entries for higher ids from an earlier, larger call stay. Example:
        // headCounts 2 gives faces 0 and 1 default strengths, regional adjust 0 and fresh built-in
        // preset values.
        faceStrengthValues.clear()
        for (i in 0 until headCounts) {
            faceStrengthValues[i] = buildStrengthValue()
            faceIdToRegionalAdjust[i] = 0
            faceBuildInStrengthValues[i] = buildPresetStrengthValue()
            faceBuildInCustomStrengthValues[i] = buildStrengthValue()
        }
    }

    //两组强度值的比较
    //disableList 为不用对比的key数组
    private fun checkEqual(
        a: LinkedHashMap<Int, ProgressValue>?,
        b: LinkedHashMap<Int, ProgressValue>?,
        disableList: List<Int>,
    ): Boolean {
        // Null or empty on either side counts as unequal, so a face with no map never matches a
        // preset snapshot.
        if (a.isNullOrEmpty() || b.isNullOrEmpty()) return false
        // The size check covers every key, including those in disableList, which only exempts a
        // key's value from comparison. Example: maps with identical keys that differ only at 3901
        // are equal when disableList contains 3901.
        if (a.size != b.size) return false
        for (entry in a) {
            val key = entry.key
            val a1 = entry.value
            val b1 = b[key]
            if (!disableList.contains(key)) {
                //存在于disableList不对比
                if (b1 == null || a1 != b1)
                    return false
            }

        }
        return true
    }

    /**
     * Builds a new map in the source's iteration order with each value's copy() under the same
     * key, or a default ProgressValue for keys in disableList; later put or clear calls on the
     * source map leave the result untouched.
     */
    private fun deepCopy(
        enableMap: LinkedHashMap<Int, ProgressValue>,
        disableList: List<Int>? = null
    ): LinkedHashMap<Int, ProgressValue> {
        val copyMap =
            LinkedHashMap<Int, ProgressValue>()
        for (entry in enableMap) {
            val key = entry.key
            val a1 = entry.value
            if (disableList != null && disableList.contains(key)) {
                //存在于disableList的key不拷贝，使用默认值
                copyMap[key] = ProgressValue()
            } else
                copyMap[key] = a1.copy()
        }
        return copyMap
    }

    private fun retrievalFaceStrengthValue(
        detectID: Int,
        key: Int,
        regional: StrengthRegionalType,
        map: LinkedHashMap<Int, LinkedHashMap<Int, ProgressValue>>
    ): Float {
        // A missing face or key yields 0f rather than an error, so callers cannot tell an unset
        // key from a stored strength that reads 0f.
        if (map.isEmpty() || !map.containsKey(detectID)) return 0f
        map[detectID]?.let { m ->
            if (!m.containsKey(key)) return 0f
            val result = m.getValue(key)
            return result.getStrength(regional)
        }
        return 0f
    }

    //保存并且返回,是否需要更新
    private fun saveStrengthValue(
        detectID: Int,
        key: Int,
        value: Float,
        regional: StrengthRegionalType,
        map: LinkedHashMap<Int, LinkedHashMap<Int, ProgressValue>>
    ): Boolean {
        // Returns false when the face has no map, so nothing is stored for a face that
        // buildStrengthValues or setFaceStrengthValue has not added.
        if (map.isEmpty() || !map.containsKey(detectID)) return false
        map[detectID]?.let { m ->
            val previousValue = m[key]
            // A value equal to the stored one for the same region reports false, so callers can
            // skip a redundant refresh.
            if (previousValue != null && previousValue.checkIsEquals(regional, value)) return false //值完全一样不需要更新
            previousValue?.setStrengthValue(regional, value)
            return true
        }
        return false
    }

    /**
     * True as soon as any face is mapped to a preset key; apart from release, entries are only
     * removed by resetTargetPresetMapping and the duplicate removal in
     * syncStrengthValueToFacePreset.
     */
    fun checkHasApplyPreset() = facePresetValueMapping.isNotEmpty()

    fun checkPresetSelected(detectID: Int, presetKey: String): Boolean {
        return if (facePresetValueMapping.containsKey(detectID)) {
            val value = facePresetValueMapping[detectID]
            // Exact, case-sensitive comparison of the face's mapped preset key with presetKey; a
            // face with no mapping is never selected.
            value.equals(presetKey, false)
        } else
            false
    }

    fun checkPresetValueNeedUpdate(
        detectID: Int,
        presetKey: String,
        disableList: List<Int>
    ): Boolean {
        // True only when the face is mapped to this same preset, a snapshot exists for it, both
        // maps are non-empty, and the live values differ from the snapshot outside disableList,
        // meaning the face was edited after the preset was applied.
        if (!facePresetValueMapping.containsKey(detectID)) return false
        if (presetKey != facePresetValueMapping[detectID]) return false
        if (!facePresetValues.containsKey(presetKey)) return false
        val faceStrengthValue = nowFaceStrengthValue(detectID)
        val facePresetValue = facePresetValues[presetKey]
        if (faceStrengthValue.isNullOrEmpty() || facePresetValue.isNullOrEmpty()) return false
        Logger.d(
            "checkPresetValueNeedUpdate",
            "detectID $detectID presetKey $presetKey faceStrengthValue $faceStrengthValue"
        )
        Logger.d(
            "checkPresetValueNeedUpdate",
            "detectID $detectID presetKey $presetKey facePresetValue $facePresetValue"
        )
        // Example: face 0 mapped to "A", live map equal to the snapshot except at key 3101; with
        // an empty disableList this returns true, and with disableList containing 3101 it returns
        // false.
        return !checkEqual(faceStrengthValue, facePresetValue, disableList)
    }

    /**
     * Scans all faces; one non-default value on any face makes this true, and an empty model
     * returns false.
     */
    fun checkStrengthValueChanged(): Boolean {
        if (faceStrengthValues.isEmpty()) return false
        for (strengthValue in faceStrengthValues.values) {
            for (value in strengthValue) {
                if (!value.value.isDefaultValue())
                    return true
            }
        }
        return false
    }

    fun getFaceBuildInCustomStrengthValue(detectID: Int): LinkedHashMap<Int, ProgressValue>? {
        return if (faceBuildInCustomStrengthValues.isEmpty() || !faceBuildInCustomStrengthValues.containsKey(
                detectID
            )
        ) {
            // An unknown face gets a fresh default map that is not stored, so edits made to it are
            // lost; only a known face returns the live map.
            buildStrengthValue()
        } else {
            faceBuildInCustomStrengthValues[detectID]
        }
    }

    /**
     * 获取目前detectID的已维护的 StrengthValue
     */
    fun getFaceStrengthValue(detectID: Int): LinkedHashMap<Int, ProgressValue>? {
        return if (faceStrengthValues.isEmpty() || !faceStrengthValues.containsKey(detectID)) {
            // Same fallback as above, unlike nowFaceStrengthValue, which returns null for an
            // unknown face.
            buildStrengthValue()
        } else {
            faceStrengthValues[detectID]
        }
    }

    fun getStrengthValueByKey(
        detectID: Int,
        key: Int,
        isRegionalAdjust: Boolean,
        faceRegionalAdjustConfig: StrengthRegionalType
    ): Float {
        // Without regional adjust the BOTHSIDE strength is read; both paths read the same per-face
        // map and differ only in which region is taken from the ProgressValue.
        return if (isRegionalAdjust) {
            retrievalFaceStrengthValue(
                detectID,
                key,
                faceRegionalAdjustConfig,
                faceStrengthValues
            )
        } else {
            retrievalFaceStrengthValue(
                detectID,
                key,
                StrengthRegionalType.BOTHSIDE,
                faceStrengthValues
            )
        }
    }

    /**
     * 获取不同的preset 记录值
     */
    fun nowFacePresetValue(presetKey: String): LinkedHashMap<Int, ProgressValue>? {
        if (facePresetValues.containsKey(presetKey))
            return facePresetValues[presetKey]
        return null
    }

    /**
     * Returns null for an unknown face, and checkPresetValueNeedUpdate and
     * resetTargetBuildInPresetInfo then do nothing for that face.
     */
    fun nowFaceStrengthValue(detectID: Int): LinkedHashMap<Int, ProgressValue>? {
        if (faceStrengthValues.containsKey(detectID)) {
            return faceStrengthValues[detectID]
        }
        return null
    }

    /**
     * Afterwards every per-face lookup falls back to its default or null until buildStrengthValues
     * or a setter adds the face again.
     */
    fun release() {
        faceStrengthValues.clear()
        faceIdToRegionalAdjust.clear()
        facePresetValueMapping.clear()
        facePresetValues.clear()
        faceBuildInPositionValues.clear()
        faceBuildInStrengthValues.clear()
        faceBuildInCustomStrengthValues.clear()
    }

    fun resetTargetBuildInPresetInfo(detectID: Int) {
        // reset build in preset
        faceBuildInPositionValues[detectID] = 0
        // The custom snapshot is retaken only when the face has a strength map; otherwise the
        // previous custom values stay while the position still resets to 0.
        nowFaceStrengthValue(detectID)?.let {
            faceBuildInCustomStrengthValues[detectID] = this.deepCopy(it)
        }
    }

    fun resetTargetPresetMapping(detectID: Int) {
        // Only this face's link to its preset is dropped; the preset's snapshot in
        // facePresetValues stays until a later sync with the same key overwrites it.
        facePresetValueMapping.remove(detectID)
    }

    /**
     * Reading an unknown face stores 0 for it, so the position map grows on reads.
     */
    fun retrievalBuildInPresetPosition(detectID: Int): Int {
        if (!faceBuildInPositionValues.containsKey(detectID)) {
            faceBuildInPositionValues[detectID] = 0
        }
        return faceBuildInPositionValues.getValue(detectID)
    }

    fun retrievalBuildInPresetStrength(detectID: Int, position: Int): Float {
        if (faceBuildInStrengthValues.containsKey(detectID)) {
            // Positions absent from the face's map, such as 6 with the default positions 0 to 5,
            // give 0f, as does an unknown face.
            return faceBuildInStrengthValues.getValue(detectID)[position] ?: 0f
        }
        return 0f
    }

    fun retrievalBuildInPresetStrengthValues(detectID: Int): LinkedHashMap<Int, Float> {
        if (faceBuildInStrengthValues.containsKey(detectID)) {
            return faceBuildInStrengthValues.getValue(detectID)
        }
        // A known face returns the stored map, so writes into it change the model; an unknown face
        // gets a fresh default that is not stored.
        return buildPresetStrengthValue()
    }

    fun retrievalRegionalAdjust(detectID: Int): Int {
        if (faceIdToRegionalAdjust.containsKey(detectID)) {
            // The key was checked just above, so the non-null assertion holds; an unknown face is
            // seeded with 0, as in retrievalBuildInPresetPosition.
            return faceIdToRegionalAdjust[detectID]!!
        }
        faceIdToRegionalAdjust[detectID] = 0
        return 0
    }

    fun setFaceStrengthValue(
        detectID: Int,
        faceStrength: LinkedHashMap<Int, ProgressValue>
    ): Boolean {
        // A new face stores the passed map itself, not a copy, and returns false; an existing face
        // keeps its map object with the contents replaced and returns true, so maps handed out
        // earlier by getFaceStrengthValue show the new values.
        return if (faceStrengthValues.isEmpty() || !faceStrengthValues.containsKey(detectID)) {
            faceStrengthValues[detectID] = faceStrength
            //新增
            false
        } else {
            faceStrengthValues[detectID]?.clear()
            faceStrengthValues[detectID]?.putAll(faceStrength)
            //修改
            true
        }
    }

    /**
     * Returns saveStrengthValue's result, which is false for an unknown face or an unchanged value
     * so callers can skip a refresh.
     */
    fun setFaceStrengthValueByKey(
        detectID: Int,
        key: Int,
        value: Float,
        isRegionalAdjust: Boolean,
        faceRegionalAdjustConfig: StrengthRegionalType
    ): Boolean {
        return if (isRegionalAdjust) {
            saveStrengthValue(
                detectID,
                key,
                value,
                faceRegionalAdjustConfig,
                faceStrengthValues
            )
        } else {
            saveStrengthValue(
                detectID,
                key,
                value,
                StrengthRegionalType.BOTHSIDE,
                faceStrengthValues
            )
        }
    }

    //将 preset 匹配中更新 preset item，返回是否需要更新内容
    fun syncFacePresetInfoToStrengthValue(
        detectID: Int,
        presetKey: String,
        values: LinkedHashMap<Int, ProgressValue>
    ): Boolean {
        // The face gets a new map rather than having its old map refilled, so maps handed out
        // before this call no longer track the face.
        faceStrengthValues[detectID] = deepCopy(values)
        facePresetValueMapping[detectID] = presetKey
        // A second, separate copy becomes the preset snapshot, so later edits to the face's values
        // leave it as is and checkPresetValueNeedUpdate can detect them.
        facePresetValues[presetKey] = deepCopy(values)
        // Always returns false; unlike syncStrengthValueToFacePreset, other faces mapped to the
        // same key are kept.
        return false
    }

    //将 手动调节的 StrengthValues 匹配至当前 preset，返回是否需要更新内容
    fun syncStrengthValueToFacePreset(
        detectID: Int,
        presetKey: String,
        values: LinkedHashMap<Int, ProgressValue>
    ): Boolean {
        Logger.d(TAG,"syncStrengthValueToFacePreset detectID $detectID presetKey $presetKey ")
        facePresetValueMapping[detectID] = presetKey

        // 同一个 presetKey 只能对应一个 detectId
        val keysToRemove = mutableListOf<Int>()//创建用于存储待删除键的列表
        // Other faces on the same key are collected first and removed after the loop, because
        // removing from a LinkedHashMap while iterating it throws ConcurrentModificationException.
        // Example: {0: "A", 1: "A", 2: "B"} synced with detectID 1 and "A" becomes {1: "A", 2:
        // "B"}.
        for ((key, value) in facePresetValueMapping) {
            if (value == presetKey && key != detectID) {
                keysToRemove.add(key)
                Logger.d(
                    TAG,
                    "syncStrengthValueToFacePreset  presetKey $presetKey keysToRemove : detectID $key"
                )
            }
        }
        // 执行删除操作
        for (key in keysToRemove) {
            Logger.d(TAG, "syncStrengthValueToFacePreset  remove : key $key")
            facePresetValueMapping.remove(key)
        }


        // Only the preset snapshot is replaced; the face's live strength map is not touched, and
        // the method always returns false.
        val enableMap = deepCopy(values)
        facePresetValues[presetKey] = enableMap
        return false
    }

    fun updateBuildInPresetPosition(detectID: Int, position: Int) {
        faceBuildInPositionValues[detectID] = position
    }

    fun updateBuildInPresetStrength(detectID: Int, position: Int, value: Float) {
        if (faceBuildInStrengthValues.containsKey(detectID)) {
            faceBuildInStrengthValues.getValue(detectID)[position] = value
        } else {
            // An unknown face is first given the default positions, so setting position 3 keeps
            // the defaults at the other positions instead of making a one-entry map.
            faceBuildInStrengthValues[detectID] = buildPresetStrengthValue()
            faceBuildInStrengthValues.getValue(detectID)[position] = value
        }
    }

    fun updateBuildInPresetStrengthValues(detectID: Int, values: LinkedHashMap<Int, Float>) {
        // The passed map is stored as is, so later changes the caller makes to it show up in the
        // model.
        faceBuildInStrengthValues[detectID] = values
    }

    fun updateRegionalAdjust(detectID: Int, value: Int) {
        faceIdToRegionalAdjust[detectID] = value
    }

    /**
     * Exposes the live outer map, so callers can read or change every face directly.
     */
    fun getFaceStrengthValue() = faceStrengthValues

    /**
     * Per-face version of the scan above; an unknown face or an empty model returns false.
     */
    fun checkStrengthValueChanged(detectID: Int): Boolean {
        if (faceStrengthValues.isNotEmpty()) {
            faceStrengthValues[detectID]?.let { strengthValue ->
                for (value in strengthValue) {
                    if (!value.value.isDefaultValue()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // Whether this face changed any paid (non-free) strength value
    fun checkNoFreeStrengthValueChanged(detectID: Int): Boolean =
        faceStrengthValues[detectID]?.any { (key, value) -> key in NO_FREE_KEYS && !value.isDefaultValue() } ?: false

    /**
     * NO_FREE_KEYS drives checkNoFreeStrengthValueChanged: a face whose only non-default value is
     * at 3603 gives false, while one at 3601 gives true.
     */
    private companion object {
        private const val TAG = "FaceStrengthModel"
        // the IAP keys, as in FacePageInfoRepository
        private val NO_FREE_KEYS = setOf(3901, 3902, 3601)
    }

}
