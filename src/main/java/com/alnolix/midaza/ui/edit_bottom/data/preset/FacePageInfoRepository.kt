/*
 * Holds the state of one face-editing session: the detected faces, which of them are side faces,
 * per-face pre-computation flags, the face being edited and the left/right region that edits apply
 * to. Strength and preset data live in a private FaceStrengthModel, and most methods here pass
 * calls through to it. Call saveFaceDetectResult first: it wipes earlier state, sizes the model to
 * the number of faces, stores the detections and classifies each face. Calls without a face
 * argument use nowFaceID, and strength reads and writes use the current region. So setFaceID and
 * setFaceRegionalConfig should be called before them. Callers share one instance through
 * getInstance.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import android.graphics.RectF
import app.billing2.SubscriptionManager
import debug.DebugFlags
import app.facedetect.FaceDetectInfo
import app.shape.outline.FaceControlPoints
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import com.alnolix.midaza.data.itembean.face.ProgressValue
import com.alnolix.midaza.data.itembean.face.StrengthRegionalType

/**
 * The private constructor leaves getInstance as the only way to create the shared repository.
 */
class FacePageInfoRepository private constructor() {
    private val faceStrengthModel = FaceStrengthModel()
    /**
     * -1 means no face is selected yet. Both release and buildStrengthValues put it back to -1.
     */
    private var nowFaceID = -1
    //人脸ID对应是否为侧脸
    private var faceIdToSideInfo: HashMap<Int, Boolean> = HashMap()
    /**
     * Filled only by setPreComputedState. A face with no entry reads as not pre-computed.
     */
    private var faceIdToPreComputeState = HashMap<Int, Boolean>()
    private var nowFaceRegionalAdjustConfig = StrengthRegionalType.BOTHSIDE
    /**
     * getFaceDetectInfo hands out this same list, so a caller that changes it also changes what
     * checkDetectValid reports.
     */
    private var faceDetectInfos: MutableList<FaceDetectInfo> = mutableListOf()

    companion object {
        @Volatile
        @JvmField var instance: FacePageInfoRepository? = null

        fun getInstance(): FacePageInfoRepository {
            // Double-checked locking. The @Volatile read avoids taking the lock once the instance
            // exists, and the second null check inside synchronized stops two racing threads from
            // each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: FacePageInfoRepository().also { instance = it }
            }
        }

        // 默认检测的IAP功能项
        private val configIAPKeys = setOf(3901, 3902, 3601)

        //判断用户为广告标签的IAP项目专属配置
        private val configReferrerIAPKeys = configIAPKeys + setOf(
            3104,
            3106,
            3304,
            3305,
            3203,
            3207,
            3404,
            3405,
            3504,
            3505
        )

        //两组关键点的平均横坐标偏移超过裁剪宽度的15%时视为侧脸；关键点缺失时同样按侧脸处理
        fun isSideFace(landmarks: Array<PointF3D>?, cropRect: RectF): Boolean {
            // A null or empty landmark array skips the measurement and ends in the final return
            // true.
            if (!landmarks.isNullOrEmpty()) {
                val contourRange = FaceControlPoints.contourRange
                val contourPoints = FaceControlPoints.sliceControlPoints3D(landmarks, contourRange[0], contourRange[1])
                val centerRange = FaceControlPoints.centerRange
                val centerPoints = FaceControlPoints.sliceControlPoints3D(landmarks, centerRange[0], centerRange[1])
                // If either slice is null or empty, the method also falls through to true. The
                // contour slice must hold at least 25 points for the indices below.
                if (!contourPoints.isNullOrEmpty() && !centerPoints.isNullOrEmpty()) {
                    // Mean x of contour points 4 to 6 and 22 to 24, taken as the horizontal centre
                    // of the face outline.
                    val contourCenterX = (contourPoints[22].x + contourPoints[23].x + contourPoints[24].x +
                            contourPoints[4].x + contourPoints[5].x + contourPoints[6].x) / 6
                    // Example: the crop is 200 wide, so the threshold is 30. A centre-point
                    // midpoint of 130 against a contour mean of 95 gives 35, which is more than
                    // 30, so the face is side-on.
                    return Math.abs((centerPoints[0].x + centerPoints[4].x) / 2 - contourCenterX) >
                            cropRect.width() * 0.15
                }
            }
            return true
        }
    }

    /**
     * release runs first, so a second call replaces the stored faces instead of adding to them. An
     * empty list leaves no detections and builds strength values for zero faces.
     */
    fun saveFaceDetectResult(detectInfos: List<FaceDetectInfo>) {
        release()
        buildStrengthValues(detectInfos.size)
        detectInfos.forEach { faceDetectInfo ->
            faceDetectInfos.add(faceDetectInfo)
            // Keyed by faceIndex, so two detections with the same index keep only the later
            // result. The face rectangle serves as the crop width for the side-face test.
            faceIdToSideInfo[faceDetectInfo.faceIndex] = isSideFace(
                faceDetectInfo.landmarks?.toTypedArray(), faceDetectInfo.faceRect
            )
        }
    }

    //判断当前脸型是否为侧脸
    fun isSideFace(faceID: Int): Boolean {
        // An unknown face ID reads as frontal. The static check does the opposite and treats
        // missing landmarks as a side face.
        return faceIdToSideInfo[faceID] ?: false
    }

    //判断当前脸型是否预计算过
    fun isPreComputed(faceID: Int): Boolean {
        return faceIdToPreComputeState[faceID] ?: false
    }

    /**
     * Flags stay set until release or the next saveFaceDetectResult clears them.
     */
    fun setPreComputedState(faceID: Int, isPrecomputed: Boolean) {
        faceIdToPreComputeState[faceID] = isPrecomputed
    }

    /**
     * True only after saveFaceDetectResult got at least one face and before release.
     */
    fun checkDetectValid(): Boolean = faceDetectInfos.isNotEmpty()

    //检测当前脸上某功能是否设置过
    fun checkStrengthValueChanged(faceID: Int): Boolean {
        return faceStrengthModel.checkStrengthValueChanged(faceID)
    }

    //获取当前人脸ID分页
    fun nowFaceID(): Int {
        return nowFaceID
    }

    //指定当前脸参数值编辑的作用脸型
    fun setFaceID(nowFaceID: Int) {
        this.nowFaceID = nowFaceID
    }

    //指定当前脸参数值的作用左右脸
    fun setFaceRegionalConfig(type: StrengthRegionalType) {
        nowFaceRegionalAdjustConfig = type
    }

    /** The left/right region strength writes go to (setFaceRegionalConfig). */
    fun getFaceRegionalConfig(): StrengthRegionalType = nowFaceRegionalAdjustConfig

    //获取当前人脸
    fun nowFaceStrengthValue(): LinkedHashMap<Int, ProgressValue>? =
        faceStrengthModel.nowFaceStrengthValue(nowFaceID())

    //获取当前人脸预置
    fun nowFacePresetValue(presetKey: String): LinkedHashMap<Int, ProgressValue> =
        faceStrengthModel.nowFacePresetValue(presetKey) ?: LinkedHashMap()

    //检验当前面部功能是否有修改edit record
    fun checkStrengthValueChanged(): Boolean {
        val changedKeys = faceStrengthModel.checkStrengthValueChanged()
        return changedKeys
    }

    //检验IAP功能项是否有修改edit record(各疗程标签不同范围)
    fun checkIAPItemStrengthValueChanged(): Boolean {
        // A referrer user is one who is not Pro and who either has the ad-test flag outside a
        // debug build or has the from-ad flag.
        val isReferrerUser = !SubscriptionManager.getInstance(AppApplication.appContext).isPro()
                && ((PrefsHelper.readPrefBoolean(
            AppApplication.appContext!!,
            "AppData", "getInstance(...)", "key_user_from_ad_test", false
        ) && !DebugFlags.isDebug) ||
                PrefsHelper.readPrefBoolean(
                    AppApplication.appContext!!,
                    "AppData", "getInstance(...)", "Key_Is_User_From_AD", false
                ))
        // Referrer users are checked against 13 keys: the 3 default keys plus 10 more. Other users
        // are checked against the 3 default keys only.
        val combinedKeys =
            if (isReferrerUser) configReferrerIAPKeys else configIAPKeys
        // Scans every face's map. Any listed key with a non-default value makes the result true,
        // and a null result from the model counts as unchanged.
        val hasIapKeyMod = faceStrengthModel.getFaceStrengthValue()?.any { (_, itemsInFace) ->
            itemsInFace.any { (strengthKey, strengthValue) ->
                strengthKey in combinedKeys && !strengthValue.isDefaultValue()
            }
        } ?: false
        return hasIapKeyMod
    }

    // 检查预置模型配置类
    fun checkStrengthValueChanged(
        faceIdx: Int,
        keys: IntArray,
        compareExcludeKeys: List<Int>? = null
    ): Boolean {
        // A face with no strength map reports unchanged.
        val strengthMap = faceStrengthModel.nowFaceStrengthValue(faceIdx) ?: return false
        // A key missing from the map counts as changed. A null exclude list excludes no key.
        return keys.any { key ->
            strengthMap[key]?.isDefaultValue() != true &&
                    (compareExcludeKeys == null || !compareExcludeKeys.contains(key))
        }
    }

    // 检查人脸特殊性编辑功能类
    fun checkSubStrengthValueChanged(
        faceIdx: Int,
        key: Int,
        excludeKeys: List<Int>?
    ): Boolean {
        val strengthValue = faceStrengthModel.nowFaceStrengthValue(faceIdx) ?: return false
        // Like the array version, a missing key is treated as changed; here a null excludeKeys
        // always returns false.
        if (strengthValue[key]?.isDefaultValue() == true) return false
        return excludeKeys != null && !excludeKeys.contains(key)
    }

    //当前人脸是否选中了该预置
    fun checkPresetSelected(presetKey: String): Boolean {
        return faceStrengthModel.checkPresetSelected(nowFaceID(), presetKey)
    }

    //检查当前人脸的预置模型是否需要更新
    fun checkPresetValueNeedUpdate(
        presetKey: String,
        disableList: List<Int> = emptyList()
    ): Boolean {
        return faceStrengthModel.checkPresetValueNeedUpdate(nowFaceID(), presetKey, disableList)
    }

    //将预置模型同步到当前人脸的强度值中
    fun syncFacePresetInfoToStrengthValue(
        presetKey: String,
        values: LinkedHashMap<Int, ProgressValue>
    ): Boolean {
        return faceStrengthModel.syncFacePresetInfoToStrengthValue(
            nowFaceID(),
            presetKey,
            values
        )
    }

    //将当前脸编辑得到的强度条同步到预置显示中
    fun syncStrengthValueToFacePreset(
        presetKey: String,
    ): Boolean {
        // Returns false without touching the preset when the current face has no strengths or its
        // map is empty.
        val strengthValue = faceStrengthModel.nowFaceStrengthValue(nowFaceID())
        if (strengthValue.isNullOrEmpty()) return false
        return faceStrengthModel.syncStrengthValueToFacePreset(
            nowFaceID(),
            presetKey,
            strengthValue
        )
    }

    //当前是否应用过预置
    fun checkHasApplyPreset(): Boolean = faceStrengthModel.checkHasApplyPreset()


    //根据功能项类型获取编辑过程的强度
    fun getStrengthValueByKey(newFaceID: Int, typeKey: Int, isSecondary: Boolean): Float {
        // The result depends on the region set through setFaceRegionalConfig, so the same key can
        // read differently for left, right or both sides.
        return faceStrengthModel.getStrengthValueByKey(
            newFaceID, typeKey,
            isSecondary, nowFaceRegionalAdjustConfig
        )
    }

    //设置指定人脸的强度数据
    fun setFaceStrengthValue(
        faceIdx: Int,
        values: LinkedHashMap<Int, ProgressValue>
    ): Boolean {
        return faceStrengthModel.setFaceStrengthValue(faceIdx, values)
    }

    //设置指定人脸指定Key的强度
    fun setFaceStrengthValueByKey(
        newFaceID: Int,
        typeKey: Int,
        value: Float,
        isSecondary: Boolean,
    ): Boolean {
        // The write goes to the region currently selected with setFaceRegionalConfig.
        return faceStrengthModel.setFaceStrengthValueByKey(
            newFaceID,
            typeKey,
            value,
            isSecondary,
            nowFaceRegionalAdjustConfig
        )
    }

    //获取指定人脸的强度数据
    fun getFaceStrengthValue(faceIdx: Int): LinkedHashMap<Int, ProgressValue>? {
        return faceStrengthModel.getFaceStrengthValue(faceIdx)
    }

    fun updateRegionalAdjust(type: Int, region: Int) {
        faceStrengthModel.updateRegionalAdjust(type, region)
    }

    fun getRegionalAdjust(type: Int): Int {
        return faceStrengthModel.retrievalRegionalAdjust(type)
    }

    fun getBuildInPresetPosition(type: Int): Int {
        return faceStrengthModel.retrievalBuildInPresetPosition(type)
    }

    fun getBuildInPresetStrength(type: Int, position: Int): Float {
        return faceStrengthModel.retrievalBuildInPresetStrength(type, position)
    }

    fun resetTargetPresetMapping(type: Int) {
        faceStrengthModel.resetTargetPresetMapping(type)
    }

    fun updateBuildInPresetStrength(type: Int, position: Int, value: Float) {
        faceStrengthModel.updateBuildInPresetStrength(type, position, value)
    }

    fun updateBuildInPresetPosition(type: Int, position: Int) {
        faceStrengthModel.updateBuildInPresetPosition(type, position)
    }

    fun updateBuildInPresetStrengthValues(type: Int, values: LinkedHashMap<Int, Float>) {
        faceStrengthModel.updateBuildInPresetStrengthValues(type, values)
    }

    fun getBuildInPresetStrengthValues(type: Int): LinkedHashMap<Int, Float> {
        return faceStrengthModel.retrievalBuildInPresetStrengthValues(type)
    }

    fun resetTargetBuildInPresetInfo(type: Int) {
        faceStrengthModel.resetTargetBuildInPresetInfo(type)
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getFaceDetectInfo(): MutableList<FaceDetectInfo> = faceDetectInfos

    fun getFaceBuildInCustomStrengthValue(type: Int): LinkedHashMap<Int, ProgressValue> {
        // Throws NullPointerException if the model has no custom strengths for this type.
        return faceStrengthModel.getFaceBuildInCustomStrengthValue(type)!!
    }

    private fun buildStrengthValues(faceCount: Int = 1) {
        // Each rebuild starts with no face selected and with edits applying to both sides.
        nowFaceID = -1
        nowFaceRegionalAdjustConfig = StrengthRegionalType.BOTHSIDE
        faceStrengthModel.buildStrengthValues(faceCount)
    }

    /**
     * Clears all session state and the model. saveFaceDetectResult calls it too, and it can also
     * end a session on its own.
     */
    fun release() {
        nowFaceID = -1
        faceIdToSideInfo.clear()
        faceIdToPreComputeState.clear()
        nowFaceRegionalAdjustConfig = StrengthRegionalType.BOTHSIDE
        faceDetectInfos.clear()
        faceStrengthModel.release()
    }
}
