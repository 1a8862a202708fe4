package com.alnolix.midaza.ui.edit_bottom.data.preset

import adjust.AdjustValue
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
import serializer.AdjustValueSerializer
import serializer.ColorPropertySerializer
import serializer.EyeDetailsPropertySerializer
import serializer.StylePropertySerializer
import serializer.TextProperty3Serializer
import serializer.TextPropertySerializer
import app.util.Pair2

/**
 * Serializable makeup preset. Each nullable property is one makeup layer, and null means the
 * preset leaves that layer out. Each property type is written through its own custom serializer.
 */
@Serializable
data class MakeupPresetEntity(
    override val id: String,
    val thumbnail: String,

    @Serializable(with = StylePropertySerializer::class)
    var makeupSetProperty: StyleProperty? = null,

    @Serializable(with = ColorPropertySerializer::class)
    var foundationProperty: ColorProperty? = null,
    @Serializable(with = TextPropertySerializer::class)
    var contourBlushProperty: TextProperty? = null,

    @Serializable(with = EyeDetailsPropertySerializer::class)
    var eyebrowProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeDetailsPropertySerializer::class)
    var eyelashesProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeDetailsPropertySerializer::class)
    var eyelinerProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeDetailsPropertySerializer::class)
    var eyeShadowProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeDetailsPropertySerializer::class)
    var eyeColorProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeDetailsPropertySerializer::class)
    var eyeLightProperty: EyeDetailsProperty? = null,
    @Serializable(with = EyeDetailsPropertySerializer::class)
    var eyelidProperty: EyeDetailsProperty? = null,

    @Serializable(with = TextProperty3Serializer::class)
    var lipstickProperty: TextProperty3? = null,

    @Serializable(with = AdjustValueSerializer::class)
    var freckleProperty: AdjustValue? = null,
    @Serializable(with = AdjustValueSerializer::class)
    var moleProperty: AdjustValue? = null,
    @Serializable(with = AdjustValueSerializer::class)
    var dimpleProperty: AdjustValue? = null,

) : IPreset {

    companion object {

        /**
         * Fills originalPreset in place from the current edit state. It only ever assigns and
         * never clears, so a layer already set on the preset stays when the matching source part
         * fails its check. Each stored value is the result of copy() or copyFrom(), not the live
         * property object.
         */
        fun generalMakeupPresetEntity(
            originalPreset: MakeupPresetEntity, makeupProperty: CompositeProperty
        ) {
            if (!TextUtils.isEmpty(makeupProperty.styleProperty.feature)) {
                originalPreset.makeupSetProperty = makeupProperty.styleProperty.copy()
            }

            // Skip fully transparent (#00000000) foundation colors
            if ("#00000000" != makeupProperty.shapeProperty.color && !TextUtils.isEmpty(
                    makeupProperty.shapeProperty.label
                )
            ) {
                // Besides the color check, label must also be non-empty.
                originalPreset.foundationProperty = makeupProperty.shapeProperty.copy()
            }

            // Either text or fontPath is enough. The value is rebuilt as a fresh TextProperty
            // through copyFrom rather than copy().
            if (!TextUtils.isEmpty(makeupProperty.maskProperty.text) || !TextUtils.isEmpty(
                    makeupProperty.maskProperty.fontPath
                )
            ) {
                originalPreset.contourBlushProperty =
                    TextProperty().apply { copyFrom(makeupProperty.maskProperty) }
            }

            // Eyebrow and eyelashes need a non-empty itemResource and blendColor on top of
            // hasItemResource. The other eye layers below need only hasItemResource.
            if (makeupProperty.eyeProperty.eyebrow.hasItemResource() && !TextUtils.isEmpty(
                    makeupProperty.eyeProperty.eyebrow.itemResource
                ) && !TextUtils.isEmpty(makeupProperty.eyeProperty.eyebrow.blendColor)
            ) {
                originalPreset.eyebrowProperty = makeupProperty.eyeProperty.eyebrow.copy()
            }
            if (makeupProperty.eyeProperty.eyelashes.hasItemResource() && !TextUtils.isEmpty(
                    makeupProperty.eyeProperty.eyelashes.itemResource
                ) && !TextUtils.isEmpty(makeupProperty.eyeProperty.eyelashes.blendColor)
            ) {
                originalPreset.eyelashesProperty = makeupProperty.eyeProperty.eyelashes.copy()
            }
            if (makeupProperty.eyeProperty.eyeliner.hasItemResource()) {
                originalPreset.eyelinerProperty = makeupProperty.eyeProperty.eyeliner.copy()
            }
            if (makeupProperty.eyeProperty.eyeShadow.hasItemResource()) {
                originalPreset.eyeShadowProperty = makeupProperty.eyeProperty.eyeShadow.copy()
            }
            if (makeupProperty.eyeProperty.eyeColor.hasItemResource()) {
                originalPreset.eyeColorProperty = makeupProperty.eyeProperty.eyeColor.copy()
            }
            if (makeupProperty.eyeProperty.eyeLight.hasItemResource()) {
                originalPreset.eyeLightProperty = makeupProperty.eyeProperty.eyeLight.copy()
            }
            if (makeupProperty.eyeProperty.eyelid.hasItemResource()) {
                originalPreset.eyelidProperty = makeupProperty.eyeProperty.eyelid.copy()
            }

            // Lipstick is kept only when color is non-empty and not fully transparent, and text
            // and fontStyle are both non-empty.
            if (!TextUtils.isEmpty(makeupProperty.textProperty.color) && makeupProperty.textProperty.color != "#00000000" && !TextUtils.isEmpty(
                    makeupProperty.textProperty.text
                ) && !TextUtils.isEmpty(makeupProperty.textProperty.fontStyle)
            ) {
                originalPreset.lipstickProperty = makeupProperty.textProperty.copy()
            }

            // Marks are kept on a non-empty itemResource alone.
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
         * Returns the unlock type of the first set whose feature matches. It returns 0 when
         * nothing matches or the resource is null.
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
         * Always returns 0, whatever the feature.
         */
        fun getMakeupFoundationUnlockType(feature: String): Int {
            var unlockType = 0
            return unlockType
        }

        /**
         * Only CONTOUR and BLUSH map to a group id. Any other type leaves groupName empty and
         * returns 0. Unlike the eye lookup, every group whose id matches is searched, and the
         * first matching feature wins.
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
                            if (feature == subItemEntityList.feature) {
                                return subItemEntityList.getUnlockType(isTake)
                            }
                        }
                    }
                }
            }
            return unlockType
        }

        /**
         * Stops at the first group whose groupName matches modelID.groupName, even when that group
         * has no item with this feature. Later groups with the same name are never searched, and
         * such a miss returns 0.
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
         * Same lookup rule as the eye lookup: only the first matching group is searched, and 0 is
         * returned on a miss or a null resource.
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


    // Maps each layer with a non-empty feature to its feature and a value scaled by 100, for
    // example 0.6 becomes 60. The set, contour, blush and lipstick layers read outlineWidth,
    // angle, scale and textSize in place of strength. LinkedHashMap keeps the insertion order
    // below.
    fun calculatePageInfos(): Map<AdjustType, Pair2<String, Float>> {
        val onPageInfo: MutableMap<AdjustType, Pair2<String, Float>> = LinkedHashMap()
        // The "?.let { } == true" form treats a null property the same as an empty feature.
        if (makeupSetProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.SET] =
                Pair2(makeupSetProperty!!.feature, makeupSetProperty!!.outlineWidth * 100)
        }
        if (foundationProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.FOUNDATION] =
                Pair2(foundationProperty!!.feature, foundationProperty!!.strength * 100)
        }
        // Contour and blush share one property, so either, both or neither entry may appear.
        if (contourBlushProperty?.let { !TextUtils.isEmpty(it.contourFeature) } == true) {
            onPageInfo[AdjustType.CONTOUR] =
                Pair2(contourBlushProperty!!.contourFeature, contourBlushProperty!!.angle * 100)
        }
        if (contourBlushProperty?.let { !TextUtils.isEmpty(it.blushFeature) } == true) {
            onPageInfo[AdjustType.BLUSH] =
                Pair2(contourBlushProperty!!.blushFeature, contourBlushProperty!!.scale * 100)
        }
        if (eyebrowProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.EYEBROW] =
                Pair2(eyebrowProperty!!.feature, eyebrowProperty!!.strength * 100)
        }
        if (eyelashesProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.EYELASHES] =
                Pair2(eyelashesProperty!!.feature, eyelashesProperty!!.strength * 100)
        }
        if (eyelinerProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.EYELINER] =
                Pair2(eyelinerProperty!!.feature, eyelinerProperty!!.strength * 100)
        }
        if (eyeShadowProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.EYE_SHADOW] =
                Pair2(eyeShadowProperty!!.feature, eyeShadowProperty!!.strength * 100)
        }
        if (eyeColorProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.EYE_COLOR] =
                Pair2(eyeColorProperty!!.feature, eyeColorProperty!!.strength * 100)
        }
        if (eyeLightProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.EYE_LIGHT] =
                Pair2(eyeLightProperty!!.feature, eyeLightProperty!!.strength * 100)
        }
        if (eyelidProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.EYELID] =
                Pair2(eyelidProperty!!.feature, eyelidProperty!!.strength * 100)
        }
        if (lipstickProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.LIPSTICK] =
                Pair2(lipstickProperty!!.feature, lipstickProperty!!.textSize * 100)
        }
        if (freckleProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.FRECKLE] =
                Pair2(freckleProperty!!.feature, freckleProperty!!.strength * 100)
        }
        if (moleProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.MOLE] = Pair2(moleProperty!!.feature, moleProperty!!.strength * 100)
        }
        if (dimpleProperty?.let { !TextUtils.isEmpty(it.feature) } == true) {
            onPageInfo[AdjustType.DIMPLE] =
                Pair2(dimpleProperty!!.feature, dimpleProperty!!.strength * 100)
        }
        return onPageInfo
    }


    // Covers only eyelashes, eyebrow, lipstick and mole. The value is materialId as stored and may
    // be null.
    fun calculateSelectedMaterialFeature(): Map<AdjustType, String?> {
        val selectedFeature: MutableMap<AdjustType, String?> = LinkedHashMap()
        if (eyelashesProperty != null) {
            selectedFeature[AdjustType.EYELASHES] = eyelashesProperty!!.materialId
        }
        if (eyebrowProperty != null) {
            selectedFeature[AdjustType.EYEBROW] = eyebrowProperty!!.materialId
        }
        if (lipstickProperty != null) {
            selectedFeature[AdjustType.LIPSTICK] = lipstickProperty!!.materialId
        }
        if (moleProperty != null) {
            selectedFeature[AdjustType.MOLE] = moleProperty!!.materialId
        }
        return selectedFeature
    }


    // Keys are plain strings, some containing spaces, such as "eye shadow". A key appears only for
    // a non-null layer.
    fun calculateUnlockTypeInfo(
        parseResourceCM: MakeupParseResource?,
        isTake: Boolean
    ): Map<String, Int> {
        val unlockTypeInfo: MutableMap<String, Int> = LinkedHashMap()
        if (makeupSetProperty != null) {
            unlockTypeInfo["set"] = getMakeupSetUnlockType(parseResourceCM, isTake, makeupSetProperty!!.feature)
        }
        if (foundationProperty != null) {
            // Foundation is always recorded as 0 without a lookup.
            unlockTypeInfo["foundation"] = 0
        }
        // Both "contour" and "blush" are added whenever contourBlushProperty is non-null, even if
        // one of the two features is empty.
        if (contourBlushProperty != null) {
            unlockTypeInfo["contour"] = getMakeupContourBlushUnlockType(
                parseResourceCM,
                isTake,
                contourBlushProperty!!.contourFeature,
                AdjustType.CONTOUR
            )
        }
        if (contourBlushProperty != null) {
            unlockTypeInfo["blush"] = getMakeupContourBlushUnlockType(
                parseResourceCM,
                isTake,
                contourBlushProperty!!.blushFeature,
                AdjustType.BLUSH
            )
        }
        if (eyebrowProperty != null) {
            unlockTypeInfo["eyebrow"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyebrowProperty!!.feature, AdjustType.EYEBROW)
        }
        if (eyelashesProperty != null) {
            unlockTypeInfo["eyelashes"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyelashesProperty!!.feature, AdjustType.EYELASHES)
        }
        if (eyelinerProperty != null) {
            unlockTypeInfo["eyeliner"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyelinerProperty!!.feature, AdjustType.EYELINER)
        }
        if (eyeShadowProperty != null) {
            unlockTypeInfo["eye shadow"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyeShadowProperty!!.feature, AdjustType.EYE_SHADOW)
        }
        if (eyeColorProperty != null) {
            unlockTypeInfo["eye color"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyeColorProperty!!.feature, AdjustType.EYE_COLOR)
        }
        if (eyeLightProperty != null) {
            unlockTypeInfo["eye light"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyeLightProperty!!.feature, AdjustType.EYE_LIGHT)
        }
        if (eyelidProperty != null) {
            unlockTypeInfo["eyelid"] =
                getMakeupEyeUnlockType(parseResourceCM, isTake, eyelidProperty!!.feature, AdjustType.EYELID)
        }
        // Lipstick is looked up by materialId in LipstickMaterials, not in parseResourceCM, so
        // isTake has no effect here. It stays 0 if no id matches.
        if (lipstickProperty != null) {
            var lipstickUnlockType = 0
            for (lipstick in LipstickMaterials.getInstance().lipsticks) {
                if(lipstick.id == lipstickProperty!!.materialId){
                    lipstickUnlockType = lipstick.unlockType
                    break
                }
            }
            unlockTypeInfo["lipstick"] = lipstickUnlockType
        }
        if (freckleProperty != null) {
            unlockTypeInfo["freckle"] =
                getMakeupMarkUnlockType(parseResourceCM, isTake, freckleProperty!!.feature, AdjustType.FRECKLE)
        }
        if (moleProperty != null) {
            unlockTypeInfo["mole"] =
                getMakeupMarkUnlockType(parseResourceCM, isTake, moleProperty!!.feature, AdjustType.MOLE)
        }
        if (dimpleProperty != null) {
            unlockTypeInfo["dimple"] =
                getMakeupMarkUnlockType(parseResourceCM, isTake, dimpleProperty!!.feature, AdjustType.DIMPLE)
        }
        return unlockTypeInfo
    }

    // Valid only with a non-empty id and a thumbnail path that FileUtils.isFileValid accepts.
    fun checkValid(): Boolean {
        return id.isNotEmpty() && FileUtils.isFileValid(thumbnail)
    }

    // Deletes only when FileUtils.isFileValid accepts the path, so an invalid path is a no-op.
    fun deleteThumbnailFile() {
        if (FileUtils.isFileValid(thumbnail)) {
            FileUtils.deleteFile(thumbnail)
        }
    }
}
