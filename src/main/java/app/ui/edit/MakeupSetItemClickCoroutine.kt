package app.ui.edit

import app.collage.SetDataItem
import logging.Logger2
import app.adjust.AdjustType
import app.ui.view.DimensionUtils
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies a tapped makeup set to face slot itemIndex. It loads the set's config, clears that
 * slot's per-category state in the view model, then writes the set's resources and colors into
 * both the stores and the current layer's composite, so the two stay in step.
 */
class MakeupSetItemClickCoroutine(
    private val fragment: MakeupSetFragment,
    private val itemIndex: Int,
    private val item: SetDataItem,
    private val position: Int,
    private val onComplete: ResultCallback<Boolean>
) {

    /**
     * onComplete receives true whenever run returns normally, even when the source is unavailable
     * and only the clearing took effect. If an exception is thrown, it is never called.
     */
    suspend fun run() {
        // Loads the set's config files off the main thread before applying it
        withContext(Dispatchers.IO) { ApplyMakeupSetCoroutine(item, fragment).run() }
        // The clearing below must come before setStyleName at the end of this block, because the
        // styleNames removal uses the same key and would otherwise drop the new style name.
        val viewModel = fragment.makeupSetViewModel
        viewModel.hairRepository.removeAll(itemIndex)
        viewModel.eyeRepository.removeAll(itemIndex)
        viewModel.skinRepository.labelPaths.remove(itemIndex)
        viewModel.skinRepository.strengths.remove(itemIndex)
        viewModel.colorRepository.styleNames.remove(itemIndex)
        viewModel.colorRepository.featureValues.remove(itemIndex)
        viewModel.contourRepository.removeDetect(itemIndex)
        viewModel.cheekRepository.removeFeatures(itemIndex)
        viewModel.lipRepository.stringValues.remove(itemIndex)
        viewModel.lipRepository.floatValues.remove(itemIndex)
        viewModel.effectRepository.clear(itemIndex)
        viewModel.skinRepository.labelPaths[itemIndex] = item.feature
        val itemEditor = viewModel.makeupRepository
        // Original sets only go through applyMakeupSet(…, true). No resources, colors or strength
        // are written for them.
        if (item.isOriginal) {
            viewModel.applyMakeupSet(itemIndex, true)
        } else {
            val context = AppApplication.mContext
            // When the source is missing, the slot is left cleared and the callback still reports
            // true.
            if (item.isSourceAvailable(context)) {
                viewModel.applyMakeupSet(itemIndex, false)
                val feature = item.feature
                itemEditor.featureStore.items[itemIndex]?.feature = feature
                itemEditor.currentLayer()?.composite?.faceProperty?.feature = feature
                val resourceConfig = item.resourceConfig
                val blendConfig = item.blendConfig
                // Resource and blend configs are needed together. If either is null, this whole
                // section is skipped, while the color section below can still run.
                if (resourceConfig != null && blendConfig != null) {
                    val contourRes = resourceConfig.contourResource
                    val shapeStore = itemEditor.shapeStore
                    val contourProperty = shapeStore.obtain(itemIndex)
                    contourProperty.text = ""
                    contourProperty.fontName = contourRes
                    contourProperty.styleName = ""
                    itemEditor.currentLayer()?.composite?.textProperty?.let {
                        it.text = ""
                        it.fontName = contourRes
                        it.styleName = ""
                    }
                    val blushRes = resourceConfig.blushResource
                    val blushDecoRes = resourceConfig.blushDecorationResource
                    val blushProperty = shapeStore.obtain(itemIndex)
                    blushProperty.fontPath = ""
                    blushProperty.blushResource = blushRes
                    blushProperty.blushDecorationResource = blushDecoRes
                    itemEditor.currentLayer()?.composite?.textProperty?.let {
                        it.fontPath = ""
                        it.blushResource = blushRes
                        it.blushDecorationResource = blushDecoRes
                    }
                    val browRes = resourceConfig.eyebrowResource
                    itemEditor.eyeStore.setResourceItem(itemIndex, AdjustType.EYEBROW, browRes, 0, "", 0)
                    itemEditor.currentLayer()?.composite?.eyeProperty?.eyeDetails?.let {
                        it.itemResource = ""
                        it.effectResource = browRes
                        it.blendType = 0
                        it.effectItemResource = ""
                        it.effectBlendType = 0
                    }
                    viewModel.makeupRepository.setResourceItem(
                        itemIndex,
                        AdjustType.EYE_SHADOW,
                        resourceConfig.eyeShadowResource,
                        blendConfig.eyeShadowBlendMode,
                        resourceConfig.eyeShadowEffectResource,
                        blendConfig.eyeShadowEffectBlendMode
                    )
                    viewModel.makeupRepository.setResourceItem(
                        itemIndex,
                        AdjustType.EYELINER,
                        resourceConfig.eyelinerResource,
                        blendConfig.eyelinerBlendMode,
                        "",
                        0
                    )
                    viewModel.makeupRepository.setResourceItem(
                        itemIndex,
                        AdjustType.EYELASHES,
                        resourceConfig.eyelashesResource,
                        blendConfig.eyelashesBlendMode,
                        "",
                        0
                    )
                    viewModel.makeupRepository.setResourceItem(
                        itemIndex,
                        AdjustType.EYE_COLOR,
                        resourceConfig.eyeColorResource,
                        blendConfig.eyeColorBlendMode,
                        "",
                        0
                    )
                    viewModel.makeupRepository.setResourceItem(
                        itemIndex,
                        AdjustType.EYE_LIGHT,
                        resourceConfig.eyeLightResource,
                        blendConfig.eyeLightBlendMode,
                        "",
                        0
                    )
                    viewModel.makeupRepository.setResourceItem(
                        itemIndex,
                        AdjustType.EYELID,
                        resourceConfig.eyelidResource,
                        blendConfig.eyelidBlendMode,
                        "",
                        0
                    )
                    var renderType = blendConfig.lipstickOverlayBlendMode
                    // A zero overlay blend mode counts as unset and falls back to 13.
                    if (renderType == 0) renderType = 13
                    val lipRes = resourceConfig.lipstickMaskResource
                    val lipOverlayRes = resourceConfig.lipstickOverlayResource
                    Logger2.log(3, "MakeupSetController", "updateLipstickMaterialResource materialRes:$lipRes materialOverlayRes:$lipOverlayRes")
                    // replace rewrites every ".pen" occurrence, so "lip/a.pen" becomes
                    // "lip/a_closedmouth.pen". A path without ".pen" is passed on unchanged.
                    val lipRaw = lipRes.replace(".pen", "_closedmouth.pen")
                    // A null overlay keeps the closed-mouth overlay null.
                    val lipTitleRaw = if (lipOverlayRes != null) lipOverlayRes.replace(".pen", "_closedmouth.pen") else null
                    itemEditor.lipRepository.setParams(itemIndex, "", lipRes, lipRaw, lipOverlayRes, lipTitleRaw, renderType, 1)
                    itemEditor.currentLayer()?.composite?.lipProperty?.let {
                        it.materialId = ""
                        it.materialResource = lipRes
                        it.closedMouthMaterialResource = lipRaw
                        it.overlayResource = lipOverlayRes
                        it.closedMouthOverlayResource = lipTitleRaw
                        it.overlayBlendMode = renderType
                        it.materialType = 1
                    }
                    itemEditor.setSpotResource(itemIndex, resourceConfig.freckleResource, AdjustType.FRECKLE)
                    itemEditor.setSpotResource(itemIndex, resourceConfig.moleResource, AdjustType.MOLE)
                    // Dimple is always reset to an empty resource, since sets carry no dimple
                    // resource here.
                    itemEditor.setSpotResource(itemIndex, "", AdjustType.DIMPLE)
                }
                val colorConfig = item.colorConfig
                val blendConfig2 = item.blendConfig
                // This is independent of the resource section, so colors apply even if
                // resourceConfig was null.
                if (colorConfig != null && blendConfig2 != null) {
                    val skinColor = colorConfig.foundationColor
                    val eyeStore = itemEditor.eyeStore
                    itemEditor.faceRepository.setBlendColor(itemIndex, "", skinColor)
                    itemEditor.currentLayer()?.composite?.shapeProperty?.let {
                        it.label = ""
                        it.setColor(skinColor)
                        it.maskResource = "makeup/foundation_face_mask.pen"
                    }
                    val browColor = colorConfig.eyebrowColor
                    eyeStore.setLabel(itemIndex, AdjustType.EYEBROW, "", browColor)
                    itemEditor.currentLayer()?.composite?.eyeProperty?.eyeDetails?.let {
                        it.blendColor = ""
                        it.color = browColor
                    }
                    val lashColor = colorConfig.eyelashesColor
                    eyeStore.setLabel(itemIndex, AdjustType.EYELASHES, "", lashColor)
                    itemEditor.currentLayer()?.composite?.eyeProperty?.lashDetails?.let {
                        it.blendColor = ""
                        it.color = lashColor
                    }
                    var lipRenderType = blendConfig2.lipstickBlendMode
                    // A zero lipstick blend mode counts as unset and falls back to 2.
                    if (lipRenderType == 0) lipRenderType = 2
                    val lipColor2 = colorConfig.lipstickColor
                    Logger2.log(3, "MakeupSetController", "updateLipstickBlendColor blendColor:$lipColor2 renderType:$lipRenderType")
                    itemEditor.lipRepository.setStringValue(itemIndex, lipRenderType, "", lipColor2)
                    itemEditor.currentLayer()?.composite?.lipProperty?.let {
                        it.colorId = ""
                        it.setColor(lipColor2)
                        it.renderType = lipRenderType
                    }
                }
                val effectiveStrength = if (item.isOriginal) 0f else item.defaultStrength
                // Strength is scaled from a fraction to a percentage before lookup: a
                // defaultStrength of 0.6 gives 60. The returned value is clamped to 0..100.
                val strengthValue = DimensionUtils.clamp(
                    viewModel.skinRepository.getStrength(itemIndex, item.feature, effectiveStrength * 100f),
                    0f, 100f
                )
                viewModel.applyStrength(itemIndex, item.strengthConfig, strengthValue, true, true)
                viewModel.sessionState(true)
            }
        }
        onComplete.accept(true)
    }

    class ApplyMakeupSetCoroutine(
        private val item: SetDataItem,
        private val fragment: MakeupSetFragment
    ) {
        /**
         * This is blocking file loading, and it is only called from inside Dispatchers.IO above.
         */
        fun run() {
            val appContext = fragment.getAppContext()
            item.loadConfigFile(appContext, fragment.jsonParser)
        }
    }
}
