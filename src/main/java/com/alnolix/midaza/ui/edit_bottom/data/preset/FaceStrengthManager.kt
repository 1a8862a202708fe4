/*
 * Holds one process-wide set of face strength adjustment state: the current face id, the current
 * regional adjust setting, and a FaceStrengthModel that stores the values. Most methods forward to
 * the model and fill in the current face id or regional setting, so callers need not pass them.
 * Both initStrengthValues and release reset the face id to 0 and the setting to BOTHSIDE before
 * building or releasing the model's data. Calls that rely on the current face should come after
 * setFaceID, or they act on face 0.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import com.alnolix.midaza.data.itembean.face.ProgressValue
import com.alnolix.midaza.data.itembean.face.StrengthRegionalType

import java.util.LinkedHashMap

class FaceStrengthManager private constructor() {

    private var nowFaceID = 0
    private var nowFaceRegionalAdjustConfig = StrengthRegionalType.BOTHSIDE

    private val faceStrengthModel = FaceStrengthModel()

    companion object {
        // Double-checked locking: the outer null check skips the lock once the instance exists,
        // and the inner check stops two threads that both passed the outer check from each
        // creating an instance.
        @Volatile
        private var sInstance: FaceStrengthManager? = null
        val instance: FaceStrengthManager
            get() {
                if (sInstance == null) {
                    synchronized(this) {
                        if (sInstance == null) {
                            sInstance = FaceStrengthManager()
                        }
                    }
                }
                return sInstance!!
            }
    }

    fun checkNoFreeStrengthValueChanged(faceID: Int) =
        faceStrengthModel.checkNoFreeStrengthValueChanged(faceID)

    /**
     * 检查是否选中预设了
     */
    fun checkPresetSelected(presetKey: String) =
        faceStrengthModel.checkPresetSelected(nowFaceID(), presetKey)

    fun checkPresetValueNeedUpdate(presetKey: String) =
        faceStrengthModel.checkPresetValueNeedUpdate(nowFaceID(), presetKey, emptyList())

    fun checkStrengthValueChanged() = faceStrengthModel.checkStrengthValueChanged()

    // A missing key or a non-default value counts as changed
    fun checkStrengthValueChanged(
        faceID: Int,
        subCategoryId: IntArray
    ) = faceStrengthModel.nowFaceStrengthValue(faceID)?.let { dic ->
        var isChanged = false
        // The loop does not stop early, so the result is true if any listed key counts as changed.
        // An empty array gives false, and so does a face with no stored map, through the ?: false.
        // Example: keys [3, 5], where 3 holds a default value and 5 is missing, gives true.
        for (key in subCategoryId) {
            if (dic[key]?.isDefaultValue() != true) {
                isChanged = true
            }
        }
        isChanged
    } ?: false

    /**
     * Reads use whatever regional setting was last set through setFaceRegionalConfig, and BOTHSIDE
     * after init or release.
     */
    fun getStrengthValueByKey(faceID: Int, subCategoryId: Int, isInnerType: Boolean) =
        faceStrengthModel.getStrengthValueByKey(
            faceID,
            subCategoryId,
            isInnerType,
            nowFaceRegionalAdjustConfig
        )

    fun initStrengthValues(type: Int = 1) {
        nowFaceID = 0
        nowFaceRegionalAdjustConfig = StrengthRegionalType.BOTHSIDE
        faceStrengthModel.buildStrengthValues(type)
    }

    fun nowFaceID() = nowFaceID

    fun nowFacePresetValue(presetKey: String) =
        faceStrengthModel.nowFacePresetValue(presetKey)

    fun nowFaceRegionalAdjustConfig() = nowFaceRegionalAdjustConfig

    fun nowFaceStrengthValue() = faceStrengthModel.nowFaceStrengthValue(nowFaceID())

    fun release() {
        nowFaceID = 0
        nowFaceRegionalAdjustConfig = StrengthRegionalType.BOTHSIDE
        faceStrengthModel.release()
    }

    fun setFaceID(faceID: Int) {
        nowFaceID = faceID
    }

    fun setFaceRegionalConfig(regionConfig: StrengthRegionalType) {
        nowFaceRegionalAdjustConfig = regionConfig
    }

    /**
     * Writes are tied to the current regional setting just like reads, so change the setting
     * before writing if a different region is meant.
     */
    fun setFaceStrengthValueByKey(
        faceID: Int,
        subCategoryID: Int,
        value: Float,
        isInnerUpdate: Boolean
    ) = faceStrengthModel.setFaceStrengthValueByKey(
        faceID,
        subCategoryID,
        value,
        isInnerUpdate,
        nowFaceRegionalAdjustConfig
    )

    /**
     * The preset is written for the current face id, not for a face passed in.
     */
    fun syncFacePresetInfoToStrengthValue(
        presetKey: String, strengthValues: LinkedHashMap<Int, ProgressValue>
    ) = faceStrengthModel.syncFacePresetInfoToStrengthValue(
        nowFaceID(), presetKey, strengthValues
    )

    /**
     * Returns false without calling the model when the current face has no map or an empty one.
     * Otherwise it returns the model's own result.
     */
    fun syncStrengthValueToFacePreset(presetKey: String) = faceStrengthModel.let {
        val dic = it.nowFaceStrengthValue(nowFaceID())
        if (dic.isNullOrEmpty()) {
            false
        } else {
            it.syncStrengthValueToFacePreset(nowFaceID(), presetKey, dic)
        }
    }
}
