/*
 * Turns a live makeup edit into a serializable preset and reads that preset back for the UI. The
 * preset has one nullable slot per makeup category, and each slot has its own custom serializer.
 * generalMakeupPresetEntity fills the slots from a CompositeProperty, copying only the categories
 * whose inputs pass a per-category check. The instance methods then turn the filled slots into
 * three maps keyed by category: a path plus a scaled strength, the selected material, and an
 * unlock type looked up in a MakeupParseResource. Every reader skips null slots, and checkValid
 * and deleteThumbnailFile tie the preset to its thumbnail file.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import app.adjust.AdjustValue
import android.text.TextUtils
import com.alnolix.midaza.data.itembean.contour.ContourEntity
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource
import app.edit.ColorProperty
import app.edit.CompositeProperty
import app.edit.StyleProperty
import app.edit.TextProperty
import app.edit.TextProperty3
import app.filter.EyeDetailsProperty
import app.image.FileUtils
import kotlinx.serialization.Serializable
import app.edit2.LipstickMaterials
import app.adjust.AdjustType
import app.makeup.serializers.MarkBlendPropertySerializer
import app.makeup.serializers.FoundationPropertySerializer
import app.makeup.serializers.EyeBlendPropertySerializer
import app.makeup.serializers.MakeupSetPropertySerializer
import app.makeup.serializers.LipstickPropertySerializer
import app.makeup.serializers.ContourBlushPropertySerializer
import app.util.Pair2

/**
 * Every slot is a var that defaults to null, so a preset can be built from just id and thumbnail
 * and filled afterwards by generalMakeupPresetEntity. All seven eye slots share
 * EyeBlendPropertySerializer, and all three mark slots share MarkBlendPropertySerializer.
 * contourBlushProperty is a single slot that later feeds two categories, contour and blush.
 */
@Serializable
data class MakeupPresetEntity(
    override val id: String,
    val thumbnail: String,

    @Serializable(with = MakeupSetPropertySerializer::class)
    var makeupSetProperty: StyleProperty? = null,

    @Serializable(with = FoundationPropertySerializer::class)
    var foundationProperty: ColorProperty? = null,
    @Serializable(with = ContourBlushPropertySerializer::class)
    var contourBlushProperty: TextProperty? = null,

    @Serializable(with = EyeBlendPropertySerializer::class)
    var eyebrowProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeBlendPropertySerializer::class)
    var eyelashesProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeBlendPropertySerializer::class)
    var eyelinerProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeBlendPropertySerializer::class)
    var eyeShadowProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeBlendPropertySerializer::class)
    var eyeColorProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeBlendPropertySerializer::class)
    var eyeLightProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeBlendPropertySerializer::class)
    var eyelidProperty: EyeDetailsProperty? = null,

    @Serializable(with = LipstickPropertySerializer::class)
    var lipstickProperty: TextProperty3? = null,

    @Serializable(with = MarkBlendPropertySerializer::class)
    var freckleProperty: AdjustValue? = null,
    @Serializable(with = MarkBlendPropertySerializer::class)
    var moleProperty: AdjustValue? = null,
    @Serializable(with = MarkBlendPropertySerializer::class)
    var dimpleProperty: AdjustValue? = null,

) : IPreset {

    // The unlock-type lookups below all start from 0 and return 0 when the resource is null, the
    // list is empty or nothing matches.
    companion object {

        /**
         * Mutates originalPreset in place and returns nothing. A slot is written only when its
         * source passes the check; otherwise the slot keeps whatever it held before. A preset that
         * is filled twice can therefore carry a category from the first call that the second edit
         * no longer has. Sources are stored as copy() or copyFrom results, not as the live
         * objects.
         */
        fun generalMakeupPresetEntity(
            originalPreset: MakeupPresetEntity, makeupProperty: CompositeProperty
        ) {
            // The makeup-set slot is kept only when the style has a non-empty firstPath, which is
            // also the path calculatePageInfos checks.
            if (!TextUtils.isEmpty(makeupProperty.styleProperty.firstPath)) {
                originalPreset.makeupSetProperty = makeupProperty.styleProperty.copy()
            }

            // Skip fully transparent (#00000000) foundation colors
            if ("#00000000" != makeupProperty.shapeProperty.color && !TextUtils.isEmpty(
                    makeupProperty.shapeProperty.label
                )
            ) {
                // Foundation needs both a colour other than the literal "#00000000" string and a
                // non-empty label; an empty colour string still passes the first test.
                originalPreset.foundationProperty = makeupProperty.shapeProperty.copy()
            }

            // One slot holds both contour and blush, so it is kept when either text or fontPath is
            // non-empty.
            if (!TextUtils.isEmpty(makeupProperty.maskProperty.text) || !TextUtils.isEmpty(
                    makeupProperty.maskProperty.fontPath
                )
            ) {
                // The slot is built as a fresh TextProperty filled through copyFrom instead of
                // through copy().
                originalPreset.contourBlushProperty =
                    TextProperty().apply { copyFrom(makeupProperty.maskProperty) }
            }

            // Eyebrow and eyelash are stricter than the other eye slots: besides hasItemResource
            // they also need a non-empty mItemResource and mBlendColor.
            if (makeupProperty.filterChain.mEyebrowProperty.hasItemResource() && !TextUtils.isEmpty(
                    makeupProperty.filterChain.mEyebrowProperty.mItemResource
                ) && !TextUtils.isEmpty(makeupProperty.filterChain.mEyebrowProperty.mBlendColor)
            ) {
                originalPreset.eyebrowProperty = makeupProperty.filterChain.mEyebrowProperty.copy()
            }
            if (makeupProperty.filterChain.mEyelashProperty.hasItemResource() && !TextUtils.isEmpty(
                    makeupProperty.filterChain.mEyelashProperty.mItemResource
                ) && !TextUtils.isEmpty(makeupProperty.filterChain.mEyelashProperty.mBlendColor)
            ) {
                originalPreset.eyelashesProperty = makeupProperty.filterChain.mEyelashProperty.copy()
            }
            // Eyeliner, eye shadow, eye top, eye bottom and eyelid are kept on hasItemResource
            // alone.
            if (makeupProperty.filterChain.mEyelinerProperty.hasItemResource()) {
                originalPreset.eyelinerProperty = makeupProperty.filterChain.mEyelinerProperty.copy()
            }
            if (makeupProperty.filterChain.mEyeShadowProperty.hasItemResource()) {
                originalPreset.eyeShadowProperty = makeupProperty.filterChain.mEyeShadowProperty.copy()
            }
            if (makeupProperty.filterChain.mEyeTopProperty.hasItemResource()) {
                // mEyeTopProperty is stored in eyeColorProperty, and just below mEyeBottomProperty
                // is stored in eyeLightProperty, so this mapping must be kept when these slots are
                // renamed.
                originalPreset.eyeColorProperty = makeupProperty.filterChain.mEyeTopProperty.copy()
            }
            if (makeupProperty.filterChain.mEyeBottomProperty.hasItemResource()) {
                originalPreset.eyeLightProperty = makeupProperty.filterChain.mEyeBottomProperty.copy()
            }
            if (makeupProperty.filterChain.mEyelidProperty.hasItemResource()) {
                originalPreset.eyelidProperty = makeupProperty.filterChain.mEyelidProperty.copy()
            }

            // Lipstick needs a non-empty colour that is not "#00000000", plus non-empty text and
            // fontStyle; any one missing leaves the slot untouched.
            if (!TextUtils.isEmpty(makeupProperty.textProperty.color) && makeupProperty.textProperty.color != "#00000000" && !TextUtils.isEmpty(
                    makeupProperty.textProperty.text
                ) && !TextUtils.isEmpty(makeupProperty.textProperty.fontStyle)
            ) {
                originalPreset.lipstickProperty = makeupProperty.textProperty.copy()
            }

            // Each mark (freckle, mole, dimple) is kept only when its itemResource is non-empty.
            if (!TextUtils.isEmpty(makeupProperty.adjustProperty.freckle.itemResource)) {
                originalPreset.freckleProperty = makeupProperty.adjustProperty.freckle.copy()
            }
            if (!TextUtils.isEmpty(makeupProperty.adjustProperty.mole.itemResource)) {
                originalPreset.moleProperty = makeupProperty.adjustProperty.mole.copy()
            }
            if (!TextUtils.isEmpty(makeupProperty.adjustProperty.dimple.itemResource)) {
                originalPreset.dimpleProperty = makeupProperty.adjustProperty.dimple.copy()
            }
        }

        /**
         * Scans the set list in order and takes the first entry whose feature equals the argument,
         * so a duplicate feature later in the list is never reached. For example, with features
         * "a" and "b" and feature "b", the result is the second entry's getUnlockType(isTake).
         */
        fun getMakeupSetUnlockType(
            makeupParseResourceCM: MakeupParseResource?,
            isTake: Boolean,
            feature: String
        ): Int {
            var unlockType = 0
            val sets = makeupParseResourceCM?.set ?: emptyList()
            for (subItemEntityList in sets) {
                if (feature == subItemEntityList.feature) {
                    unlockType = subItemEntityList.getUnlockType(isTake)
                    break
                }
            }
            return unlockType
        }

        /**
         * Always returns 0; the feature argument is not read.
         */
        fun getMakeupFoundationUnlockType(feature: String): Int {
            var unlockType = 0
            return unlockType
        }

        /**
         * Only CONTOUR and BLUSH map to a group id ("contour" or "blush"). Any other AdjustType
         * leaves groupName empty, which skips the search and yields 0. The method returns straight
         * out of the nested loop on the first item match. A group whose id matches but does not
         * contain the feature does not stop the scan, so a later group with the same id is still
         * searched.
         */
        fun getMakeupContourBlushUnlockType(
            makeupParseResourceCM: MakeupParseResource?,
            isTake: Boolean,
            feature: String,
            modelID: AdjustType
        ): Int {
            var unlockType = 0
            var groupName = ""
            when (modelID) {
                AdjustType.CONTOUR -> {
                    groupName = "contour"
                }
                AdjustType.BLUSH -> {
                    groupName = "blush"
                }
                else -> {
                    // Ignore
                }
            }
            val makeupItemEntityList = makeupParseResourceCM?.contour ?: emptyList()
            var groupName1: ContourEntity?
            if (makeupItemEntityList.isNotEmpty() && !TextUtils.isEmpty(groupName)) {
                for (position in makeupItemEntityList.indices) {
                    groupName1 = makeupItemEntityList[position]
                    if (groupName == groupName1.id) {
                        for (subItemEntityList in groupName1.items) {
                            if (feature == subItemEntityList.getFeature()) {
                                return subItemEntityList.getUnlockType(isTake)
                            }
                        }
                    }
                }
            }
            return unlockType
        }

        /**
         * Matches a group by its groupName against modelID.groupName, then looks for the feature
         * inside it. The outer break stops at the first matching group even when the feature is
         * missing from it, so later groups with the same name are never checked and the result
         * stays 0. Null items are treated as an empty list.
         */
        fun getMakeupEyeUnlockType(
            makeupParseResourceCM: MakeupParseResource?,
            isTake: Boolean,
            feature: String,
            modelID: AdjustType
        ): Int {
            var unlockType = 0
            val makeupItemEntityList = makeupParseResourceCM?.eye ?: emptyList()
            if (makeupItemEntityList.isNotEmpty()) {
                for (position in makeupItemEntityList.indices) {
                    val groupName = makeupItemEntityList[position]
                    if (groupName.groupName == modelID.groupName) {
                        for (subItemEntityList in groupName.items ?: emptyList()) {
                            if (feature == subItemEntityList.feature) {
                                unlockType = subItemEntityList.getUnlockType(isTake)
                                break
                            }
                        }
                        break
                    }
                }
            }
            return unlockType
        }

        /**
         * Same lookup as getMakeupEyeUnlockType, run over the mark list: the first group whose
         * name matches ends the search, found or not.
         */
        fun getMakeupMarkUnlockType(
            makeupParseResourceCM: MakeupParseResource?,
            isTake: Boolean,
            feature: String,
            modelID: AdjustType
        ): Int {
            var unlockType = 0
            val makeupItemEntityList = makeupParseResourceCM?.mark ?: emptyList()
            if (makeupItemEntityList.isNotEmpty()) {
                for (position in makeupItemEntityList.indices) {
                    val groupName = makeupItemEntityList[position]
                    if (groupName.groupName == modelID.groupName) {
                        for (subItemEntityList in groupName.items ?: emptyList()) {
                            if (feature == subItemEntityList.feature) {
                                unlockType = subItemEntityList.getUnlockType(isTake)
                                break
                            }
                        }
                        break
                    }
                }
            }
            return unlockType
        }
    }


    // Builds category to (path, value × 100) for every slot whose path is non-empty. The
    // LinkedHashMap keeps a fixed order from SET to DIMPLE. The value field differs by slot:
    // outlineWidth for set, angle for contour, scale for blush, textSize for lipstick, and
    // mStrength or strength for the others. For example, a strength of 0.6 gives 60f.
    fun calculatePageInfos(): Map<AdjustType, Pair2<String, Float>> {
        val onPageInfo: MutableMap<AdjustType, Pair2<String, Float>> = LinkedHashMap()
        // Comparing `?.let { ... } == true` treats both a null slot and an empty path as absent,
        // and the later `!!` reads run only after this check passes.
        if (makeupSetProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.SET] =
                Pair2(makeupSetProperty!!.firstPath, makeupSetProperty!!.outlineWidth * 100)
        }
        if (foundationProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.FOUNDATION] =
                Pair2(foundationProperty!!.firstPath, foundationProperty!!.strength * 100)
        }
        // The one contour/blush slot yields two independent entries, CONTOUR from sourcePath and
        // angle, and BLUSH from resultPath and scale, so either can appear without the other.
        if (contourBlushProperty?.let { !TextUtils.isEmpty(it.sourcePath) } == true) {
            onPageInfo[AdjustType.CONTOUR] =
                Pair2(contourBlushProperty!!.sourcePath, contourBlushProperty!!.angle * 100)
        }
        if (contourBlushProperty?.let { !TextUtils.isEmpty(it.resultPath) } == true) {
            onPageInfo[AdjustType.BLUSH] =
                Pair2(contourBlushProperty!!.resultPath, contourBlushProperty!!.scale * 100)
        }
        if (eyebrowProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.EYEBROW] =
                Pair2(eyebrowProperty!!.firstPath, eyebrowProperty!!.mStrength * 100)
        }
        if (eyelashesProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.EYELASHES] =
                Pair2(eyelashesProperty!!.firstPath, eyelashesProperty!!.mStrength * 100)
        }
        if (eyelinerProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.EYELINER] =
                Pair2(eyelinerProperty!!.firstPath, eyelinerProperty!!.mStrength * 100)
        }
        if (eyeShadowProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.EYE_SHADOW] =
                Pair2(eyeShadowProperty!!.firstPath, eyeShadowProperty!!.mStrength * 100)
        }
        if (eyeColorProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.EYE_COLOR] =
                Pair2(eyeColorProperty!!.firstPath, eyeColorProperty!!.mStrength * 100)
        }
        if (eyeLightProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.EYE_LIGHT] =
                Pair2(eyeLightProperty!!.firstPath, eyeLightProperty!!.mStrength * 100)
        }
        if (eyelidProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.EYELID] =
                Pair2(eyelidProperty!!.firstPath, eyelidProperty!!.mStrength * 100)
        }
        if (lipstickProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.LIPSTICK] =
                Pair2(lipstickProperty!!.firstPath, lipstickProperty!!.textSize * 100)
        }
        if (freckleProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.FRECKLE] =
                Pair2(freckleProperty!!.firstPath, freckleProperty!!.strength * 100)
        }
        if (moleProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.MOLE] = Pair2(moleProperty!!.firstPath, moleProperty!!.strength * 100)
        }
        if (dimpleProperty?.let { !TextUtils.isEmpty(it.firstPath) } == true) {
            onPageInfo[AdjustType.DIMPLE] =
                Pair2(dimpleProperty!!.firstPath, dimpleProperty!!.strength * 100)
        }
        return onPageInfo
    }


    // Covers only eyelashes, eyebrow, lipstick and mole, each taken from secondPath. Unlike
    // calculatePageInfos, an entry is added whenever the slot is non-null, even when secondPath is
    // null or empty, which is why the map's value type is nullable.
    fun calculateSelectedMaterialFeature(): Map<AdjustType, String?> {
        val selectedFeature: MutableMap<AdjustType, String?> = LinkedHashMap()
        if (eyelashesProperty != null) {
            selectedFeature[AdjustType.EYELASHES] = eyelashesProperty!!.secondPath
        }
        if (eyebrowProperty != null) {
            selectedFeature[AdjustType.EYEBROW] = eyebrowProperty!!.secondPath
        }
        if (lipstickProperty != null) {
            selectedFeature[AdjustType.LIPSTICK] = lipstickProperty!!.secondPath
        }
        if (moleProperty != null) {
            selectedFeature[AdjustType.MOLE] = moleProperty!!.secondPath
        }
        return selectedFeature
    }


    // Keys are plain strings, some with spaces ("eye shadow", "eye color", "eye light"), so
    // callers must use exactly these spellings. Each non-null slot adds one key. The contour/blush
    // slot adds both "contour" and "blush" even when one of its paths is empty; that lookup then
    // matches only an item whose feature is the empty string, and otherwise gives 0.
    fun calculateUnlockTypeInfo(
        parseResourceCM: MakeupParseResource?,
        isTake: Boolean
    ): Map<String, Int> {
        val unlockTypeInfo: MutableMap<String, Int> = LinkedHashMap()
        if (makeupSetProperty != null) {
            // The slot's stored path is passed as the feature to match: firstPath here, and
            // sourcePath or resultPath for contour and blush.
            unlockTypeInfo["set"] = getMakeupSetUnlockType(parseResourceCM, isTake, makeupSetProperty!!.firstPath)
        }
        if (foundationProperty != null) {
            // Foundation is fixed at 0 here, the same value getMakeupFoundationUnlockType would
            // return.
            unlockTypeInfo["foundation"] = 0
        }
        if (contourBlushProperty != null) {
            unlockTypeInfo["contour"] = getMakeupContourBlushUnlockType(
                parseResourceCM,
                isTake,
                contourBlushProperty!!.sourcePath,
                AdjustType.CONTOUR
            )
        }
        if (contourBlushProperty != null) {
            unlockTypeInfo["blush"] = getMakeupContourBlushUnlockType(
                parseResourceCM,
                isTake,
                contourBlushProperty!!.resultPath,
                AdjustType.BLUSH
            )
        }
        if (eyebrowProperty != null) {
            unlockTypeInfo["eyebrow"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyebrowProperty!!.firstPath, AdjustType.EYEBROW)
        }
        if (eyelashesProperty != null) {
            unlockTypeInfo["eyelashes"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyelashesProperty!!.firstPath, AdjustType.EYELASHES)
        }
        if (eyelinerProperty != null) {
            unlockTypeInfo["eyeliner"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyelinerProperty!!.firstPath, AdjustType.EYELINER)
        }
        if (eyeShadowProperty != null) {
            unlockTypeInfo["eye shadow"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyeShadowProperty!!.firstPath, AdjustType.EYE_SHADOW)
        }
        if (eyeColorProperty != null) {
            unlockTypeInfo["eye color"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyeColorProperty!!.firstPath, AdjustType.EYE_COLOR)
        }
        if (eyeLightProperty != null) {
            unlockTypeInfo["eye light"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyeLightProperty!!.firstPath, AdjustType.EYE_LIGHT)
        }
        if (eyelidProperty != null) {
            unlockTypeInfo["eyelid"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyelidProperty!!.firstPath, AdjustType.EYELID)
        }
        if (lipstickProperty != null) {
            var lipstickUnlockType = 0
            // Lipstick does not use parseResourceCM or isTake. It matches the slot's secondPath
            // against the ids in the LipstickMaterials singleton and falls back to 0 when no id
            // matches.
            for (lipstick in LipstickMaterials.getInstance().lipsticks) {
                if(lipstick.id == lipstickProperty!!.secondPath){
                    lipstickUnlockType = lipstick.unlockType
                    break
                }
            }
            unlockTypeInfo["lipstick"] = lipstickUnlockType
        }
        if (freckleProperty != null) {
            unlockTypeInfo["freckle"] =
                getMakeupMarkUnlockType(parseResourceCM, isTake, freckleProperty!!.firstPath, AdjustType.FRECKLE)
        }
        if (moleProperty != null) {
            unlockTypeInfo["mole"] =
                getMakeupMarkUnlockType(parseResourceCM, isTake, moleProperty!!.firstPath, AdjustType.MOLE)
        }
        if (dimpleProperty != null) {
            unlockTypeInfo["dimple"] =
                getMakeupMarkUnlockType(parseResourceCM, isTake, dimpleProperty!!.firstPath, AdjustType.DIMPLE)
        }
        return unlockTypeInfo
    }

    // A preset counts as usable only when it has a non-empty id and FileUtils reports its
    // thumbnail path as a valid file; the makeup slots are not checked.
    fun checkValid(): Boolean {
        return id.isNotEmpty() && FileUtils.isFileValid(thumbnail)
    }

    // Deletes the thumbnail file only when it passes the same validity check, and leaves the
    // thumbnail field holding the old path.
    fun deleteThumbnailFile() {
        if (FileUtils.isFileValid(thumbnail)) {
            FileUtils.deleteFile(thumbnail)
        }
    }
}
