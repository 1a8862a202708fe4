/*
 * Applies a chosen makeup set to the face at itemIndex. First it loads the set's config on the IO
 * dispatcher. Then it clears that index in each per-feature repository of the makeup-set view
 * model, and writes the set's resources, blend modes and colors into the session state's stores.
 * Each store write is followed by the same values on the current item's mirror properties when
 * those exist, keeping the two in step. An original set only calls applyMakeupSet with true, and a
 * set whose source is unavailable gets no writes; onComplete receives true once the chosen path
 * finishes.
 */
package app.ui.edit

import app.edit2.TextCache
import app.edit.StyleProperty
import app.collage.SetDataItem
import logging.Logger2
import app.adjust.AdjustType
import app.ui.view.DimensionUtils
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * itemIndex selects the face entry in every repository and store, and onComplete is called with
 * the outcome.
 */
class MakeupSetItemClickCoroutine(
    private val fragment: MakeupSetFragment,
    private val itemIndex: Int,
    private val item: SetDataItem,
    private val position: Int,
    private val onComplete: ResultCallback<Boolean>
) {

    /**
     * Must be called from a coroutine. After the IO step, execution resumes in the caller's
     * context, so all store updates below run there rather than on IO.
     */
    suspend fun run() {
        // Loads the set's config files off the main thread before applying it
        withContext(Dispatchers.IO) { ApplyMakeupSetCoroutine(item, fragment).run() }
        val viewModel = fragment.makeupSetViewModel
        // Clearing every repository for itemIndex first means no feature of a previously applied
        // set survives into the new one.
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
        TextCache.getInstance().remove(itemIndex)
        // The feature path is written back right after labelPaths was cleared, so it is stored
        // even for original sets and unavailable sources.
        viewModel.skinRepository.labelPaths[itemIndex] = item.feature
        val itemEditor = viewModel.sessionState
        if (item.isOriginal) {
            // Original sets skip every resource, color and strength write below.
            viewModel.applyMakeupSet(itemIndex, true)
        } else {
            val context = AppApplication.mContext
            // When the source isn't available, nothing is applied, yet completion is still
            // reported.
            if (item.isSourceAvailable(context)) {
                viewModel.applyMakeupSet(itemIndex, false)
                val feature = item.feature
                (itemEditor.blendStore.cache?.get(itemIndex) as StyleProperty?)?.firstPath = feature
                itemEditor.getCurrentItem()?.mirror?.styleProperty?.firstPath = feature
                val resourceConfig = item.resourceConfig
                val blendConfig = item.blendConfig
                // Resource writes need both resourceConfig and blendConfig. If either is null,
                // this block is skipped, but the color and strength steps still run.
                if (resourceConfig != null && blendConfig != null) {
                    val contourRes = resourceConfig.contourResource
                    val shapeStore = itemEditor.textStore
                    // contourProperty and blushProperty are both fetched with getOrCreate for the
                    // same itemIndex. Contour sets text, fontName and styleName, while blush sets
                    // fontPath, sourcePath and resultPath.
                    val contourProperty = shapeStore.getOrCreate(itemIndex)
                    contourProperty.text = ""
                    contourProperty.fontName = contourRes
                    contourProperty.styleName = ""
                    itemEditor.getCurrentItem()?.mirror?.maskProperty?.let {
                        it.text = ""
                        it.fontName = contourRes
                        it.styleName = ""
                    }
                    val blushRes = resourceConfig.blushResource
                    val blushDecoRes = resourceConfig.blushDecorationResource
                    val blushProperty = shapeStore.getOrCreate(itemIndex)
                    blushProperty.fontPath = ""
                    blushProperty.sourcePath = blushRes
                    blushProperty.resultPath = blushDecoRes
                    itemEditor.getCurrentItem()?.mirror?.maskProperty?.let {
                        it.fontPath = ""
                        it.sourcePath = blushRes
                        it.resultPath = blushDecoRes
                    }
                    val browRes = resourceConfig.eyebrowResource
                    // The eyebrow gets only an effect resource with blend type 0. Its item
                    // resource is empty in both the store and the mirror.
                    itemEditor.shapeStore.updateParams(itemIndex, AdjustType.EYEBROW, browRes, 0, "", 0)
                    itemEditor.getCurrentItem()?.mirror?.filterChain?.mEyebrowProperty?.let {
                        it.mItemResource = ""
                        it.mEffectResource = browRes
                        it.mBlendType = 0
                        it.firstPath = ""
                        it.mEffectBlendType = 0
                    }
                    // Eye-area features go through setTextItem, with AdjustType picking the
                    // feature. Only eye shadow passes a second effect resource and blend mode; the
                    // others pass "" and 0.
                    itemEditor.setTextItem(
                        itemIndex,
                        AdjustType.EYE_SHADOW,
                        resourceConfig.eyeShadowResource,
                        blendConfig.eyeShadowBlendMode,
                        resourceConfig.eyeShadowEffectResource,
                        blendConfig.eyeShadowEffectBlendMode
                    )
                    itemEditor.setTextItem(
                        itemIndex,
                        AdjustType.EYELINER,
                        resourceConfig.eyelinerResource,
                        blendConfig.eyelinerBlendMode,
                        "",
                        0
                    )
                    itemEditor.setTextItem(
                        itemIndex,
                        AdjustType.EYELASHES,
                        resourceConfig.eyelashesResource,
                        blendConfig.eyelashesBlendMode,
                        "",
                        0
                    )
                    itemEditor.setTextItem(
                        itemIndex,
                        AdjustType.EYE_COLOR,
                        resourceConfig.eyeColorResource,
                        blendConfig.eyeColorBlendMode,
                        "",
                        0
                    )
                    itemEditor.setTextItem(
                        itemIndex,
                        AdjustType.EYE_LIGHT,
                        resourceConfig.eyeLightResource,
                        blendConfig.eyeLightBlendMode,
                        "",
                        0
                    )
                    itemEditor.setTextItem(
                        itemIndex,
                        AdjustType.EYELID,
                        resourceConfig.eyelidResource,
                        blendConfig.eyelidBlendMode,
                        "",
                        0
                    )
                    var renderType = blendConfig.lipstickOverlayBlendMode
                    // An overlay blend mode of 0 is replaced by 13. For example, a config value of
                    // 0 becomes 13, while 5 stays 5.
                    if (renderType == 0) renderType = 13
                    val lipRes = resourceConfig.lipstickMaskResource
                    val lipOverlayRes = resourceConfig.lipstickOverlayResource
                    Logger2.log(3, "MakeupSetController", "updateLipstickMaterialResource materialRes:$lipRes materialOverlayRes:$lipOverlayRes")
                    // The closed-mouth variant replaces ".pen" with "_closedmouth.pen", so
                    // "lip.pen" becomes "lip_closedmouth.pen". A null overlay gives a null title,
                    // which the store receives as "" and the mirror as null.
                    val lipRaw = lipRes.replace(".pen", "_closedmouth.pen")
                    val lipTitleRaw = if (lipOverlayRes != null) lipOverlayRes.replace(".pen", "_closedmouth.pen") else null
                    itemEditor.fontStore.setMaterial(itemIndex, "", lipRes, lipRaw, lipOverlayRes, lipTitleRaw.orEmpty(), renderType, 1)
                    itemEditor.getCurrentItem()?.mirror?.textProperty?.let {
                        it.secondPath = ""
                        it.text = lipRes
                        it.fontStyle = lipRaw
                        it.fontFamily = lipOverlayRes
                        it.label = lipTitleRaw
                        it.shadowY = renderType
                        it.gravity = 1
                    }
                    // Freckle and mole take the set's resources, while dimple is cleared with an
                    // empty string.
                    itemEditor.setResourceItem(itemIndex, resourceConfig.freckleResource, AdjustType.FRECKLE)
                    itemEditor.setResourceItem(itemIndex, resourceConfig.moleResource, AdjustType.MOLE)
                    itemEditor.setResourceItem(itemIndex, "", AdjustType.DIMPLE)
                }
                val colorConfig = item.colorConfig
                val blendConfig2 = item.blendConfig
                // Colors have their own null check on colorConfig and blendConfig, separate from
                // the resource block above.
                if (colorConfig != null && blendConfig2 != null) {
                    val skinColor = colorConfig.foundationColor
                    val eyeStore = itemEditor.shapeStore
                    itemEditor.maskStore.updateItem(itemIndex, "", skinColor)
                    itemEditor.getCurrentItem()?.mirror?.shapeProperty?.let {
                        it.firstPath = ""
                        it.setColor(skinColor)
                        // The mirror's foundation label is always this fixed mask path, whatever
                        // the set.
                        it.label = "makeup/foundation_face_mask.pen"
                    }
                    val browColor = colorConfig.eyebrowColor
                    eyeStore.updateLabels(itemIndex, AdjustType.EYEBROW, "", browColor)
                    itemEditor.getCurrentItem()?.mirror?.filterChain?.mEyebrowProperty?.let {
                        it.firstPath = ""
                        it.secondPath = browColor
                    }
                    val lashColor = colorConfig.eyelashesColor
                    eyeStore.updateLabels(itemIndex, AdjustType.EYELASHES, "", lashColor)
                    itemEditor.getCurrentItem()?.mirror?.filterChain?.mEyelashProperty?.let {
                        it.firstPath = ""
                        it.secondPath = lashColor
                    }
                    var lipRenderType = blendConfig2.lipstickBlendMode
                    // A lipstick blend mode of 0 falls back to 2 here, a different default from
                    // the overlay's 13.
                    if (lipRenderType == 0) lipRenderType = 2
                    val lipColor2 = colorConfig.lipstickColor
                    Logger2.log(3, "MakeupSetController", "updateLipstickBlendColor blendColor:$lipColor2 renderType:$lipRenderType")
                    itemEditor.fontStore.setFeatureColor(itemIndex, lipRenderType, "", lipColor2)
                    itemEditor.getCurrentItem()?.mirror?.textProperty?.let {
                        it.firstPath = ""
                        it.setColor(lipColor2)
                        it.shadowX = lipRenderType
                    }
                }
                val effectiveStrength = if (item.isOriginal) 0f else item.defaultStrength
                // The default strength times 100 is the fallback passed to getStrength, and the
                // result is clamped to 0..100. For example, a default of 0.6 gives a fallback of
                // 60, and a stored 130 is cut to 100.
                val strengthValue = DimensionUtils.clamp(
                    viewModel.skinRepository.getStrength(itemIndex, item.feature, effectiveStrength * 100f),
                    0f, 100f
                )
                viewModel.applyStrength(itemIndex, item.strengthConfig, strengthValue, true, true)
                viewModel.setSaving(true)
            }
        }
        // Reports true on every branch that returns normally, including the unavailable-source
        // case.
        onComplete.accept(true)
    }

    /**
     * Loads the item's config file using the fragment's app context and resourceLoader. run is not
     * suspending and is invoked inside the Dispatchers.IO block above.
     */
    class ApplyMakeupSetCoroutine(
        private val item: SetDataItem,
        private val fragment: MakeupSetFragment
    ) {
        fun run() {
            val appContext = fragment.getAppContext()
            item.loadConfigFile(appContext, fragment.resourceLoader)
        }
    }
}
