/*
 * Holds the state for applying a makeup set to a face and scaling its strength. applyMakeupSet
 * seeds the per-face stores in sessionState for a view id and resets the current item's mirror.
 * setIntensity turns a slider percent into a value for applyStrength, which multiplies it by each
 * feature weight in the set's config. Resource load callbacks republish each item's url and
 * loading flag on downloadChannel.
 */
package app.edit.viewmodel

import app.adjust.AdjustValue
import app.edit.StyleProperty
import app.edit.TextProperty3
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.collage.SetDataItem
import app.edit.TextProperty
import app.edit2.FaceFeatureCache
import app.edit2.FeatureValueCache
import app.edit2.FeatureStore
import app.edit2.HairStore
import app.edit2.AdjustValueStore
import app.edit2.MakeupContourBlushInfoManager
import app.edit2.MaskScopeHolder
import manager.LabelStore
import app.editor.EventLogger
import app.editor4.ItemEditor
import app.events.EventBus
import app.events.model.MessageBuilder
import app.adjust.AdjustType
import app.imagefilter.LogHelper
import app.makeup.state.ResourceRequest
import app.model.ProcessFaceInfo
import app.ui.view.DimensionUtils
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.data.itembean.set.SetStrengthConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MakeupSetViewModel2 : SaveStateViewModel() {

    /**
     * This is the one editor session read by both applyMakeupSet and applyStrength. If a face id
     * was never seeded, the null-checked store lookups in applyStrength find nothing, and only the
     * current item's mirror changes.
     */
    val sessionState: ItemEditor = ItemEditor()

    /**
     * data defaults to null and defaultPosition defaults to 0 when they are not given.
     */
    data class MakeupSetMenuResponse(
        val data: List<SetDataItem>? = null,
        val defaultPosition: Int = 0
    )

    val makeupRepository: MaskScopeHolder = MaskScopeHolder.getInstance(Dispatchers.IO)

    private val faceRepository = FaceFeatureCache.getInstance()

    val skinRepository = LabelStore.getInstance()

    val colorRepository = FeatureValueCache.getInstance()

    val contourRepository = MakeupContourBlushInfoManager.getInstance()

    /**
     * This comes from the same FaceFeatureCache.getInstance() call as faceRepository. setIntensity
     * calls removeAll(faceId) on that cache before applyStrength reads the eye features through
     * this field.
     */
    val eyeRepository = FaceFeatureCache.getInstance()

    val lipRepository = AdjustValueStore.getInstance()

    val cheekRepository = FeatureStore.getInstance()

    val hairRepository = HairStore.getInstance()

    val menuLoader = ProcessFaceInfo()

    val menuLiveData = MutableLiveData<MakeupSetMenuResponse>()

    /**
     * Created with no replay and no buffer, so emit suspends until the current collectors take the
     * value, and a value emitted with no collector is dropped. Because emit is a suspend call,
     * each callback below emits inside viewModelScope.launch.
     */
    val downloadChannel = MutableSharedFlow<ResourceRequest>()

    val downloadFlow: SharedFlow<ResourceRequest> = downloadChannel

    /** Has the repository publish the sets of the parsed makeup config again. */
    fun getMenuCategories() = MakeupSetRetrieveJob(this).run()

    /**
     * All the fields above are set before this runs, since Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    init {
        viewModelScope.launch {
            MakeupSetViewModelInit(this@MakeupSetViewModel2)
        }
    }

    /**
     * Each progress callback starts its own MakeupSetDownloadTask in viewModelScope, so these
     * tasks are cancelled when the ViewModel is cleared.
     */
    override fun onLoadProgress(item: ResourceDataItem) {
        viewModelScope.launch {
            MakeupSetDownloadTask(this@MakeupSetViewModel2, item).run()
        }
    }

    override fun onLoadFailed(c: ResourceDataItem) {
        // super runs first, so the emitted flag is whatever value mIsLoading holds after the base
        // class has handled the failure.
        super.onLoadFailed(c)
        viewModelScope.launch {
            downloadChannel.emit(ResourceRequest(c.url, c.mIsLoading))
        }
    }

    override fun markLoading(c: ResourceDataItem) {
        // The flag is set before the launch, so the request built inside the coroutine reads true
        // unless the flag changes in between.
        c.mIsLoading = true
        viewModelScope.launch {
            downloadChannel.emit(ResourceRequest(c.url, c.mIsLoading))
        }
    }

    override fun onLoadSucceeded(c: ResourceDataItem) {
        super.onLoadSucceeded(c)
        viewModelScope.launch {
            downloadChannel.emit(ResourceRequest(c.url, c.mIsLoading))
        }
    }

    /**
     * For viewId, each store gets a fresh entry: copy() of the blend state holder, the mask
     * default item and the font state, a new TextProperty, and new shape and shadow params. If
     * there is a current item with a mirror, its style, shape, mask, filter and text properties
     * are then reset. Its freckle, mole and dimple are overwritten with a default AdjustValue.
     * autoSetEffects only adds an EventLogger.log call.
     */
    fun applyMakeupSet(viewId: Int, autoSetEffects: Boolean) {
        val editor = sessionState
        editor.blendStore.cache?.put(viewId, editor.blendStore.stateHolder?.copy())
        editor.maskStore.items.put(viewId, editor.maskStore.defaultItem.copy())
        editor.textStore.valueMap.put(viewId, TextProperty())
        editor.shapeStore.createParams(viewId)
        editor.fontStore.featureMap.put(viewId, editor.fontStore.state.copy())
        editor.shadowStore.initParams(viewId)
        editor.getCurrentItem()?.apply {
            mirror?.apply {
                styleProperty.reset()
                shapeProperty.reset()
                maskProperty.reset()
                filterChain.reset()
                textProperty.reset()
                adjustProperty.apply {
                    freckle.copyFrom(AdjustValue())
                    mole.copyFrom(AdjustValue())
                    dimple.copyFrom(AdjustValue())
                }
            }
        }
        if (autoSetEffects) {
            EventLogger.log(true, EventBus.getInstance())
        }
    }

    /**
     * Returns at once without a config. Each feature strength is value times that feature's
     * weight; for example, value 0.5 and foundationStrength 0.8 give 0.4. A feature is scaled only
     * when its repository holds a null or empty name for faceId, and outline width has no such
     * check. Values go into the per-face stores only when sync and autoSetEffects are both true.
     */
    fun applyStrength(faceId: Int, config: SetStrengthConfig?, value: Float,
                      sync: Boolean, autoSetEffects: Boolean) {
        config ?: return
        val editor = sessionState
        if (sync && autoSetEffects) {
            // The nullable cast lets null through but throws ClassCastException if the cache holds
            // another type.
            val style = editor.blendStore.cache?.get(faceId) as StyleProperty?
            if (style != null) {
                style.apply {
                    outlineWidth = value
                }
            }
        }
        editor.getCurrentItem()?.apply {
            mirror?.apply {
                styleProperty.outlineWidth = value
            }
        }
        // Foundation
        val foundation = colorRepository.styleNames.get(faceId)
        if (foundation.isNullOrEmpty()) {
            val percent0 = value * config.foundationStrength
            if (sync && autoSetEffects) {
                val color = editor.maskStore.items.get(faceId)
                if (color != null) {
                    color.apply {
                        strength = percent0
                    }
                }
            }
            editor.getCurrentItem()?.apply {
                mirror?.apply {
                    shapeProperty.strength = percent0
                }
            }
        }
        // Contour
        val cachedType = contourRepository.selectedContourFeatures.get(faceId)
        if (cachedType.isNullOrEmpty()) {
            val percent1 = value * config.contourStrength
            editor.setOpacity(faceId, percent1, true, sync, autoSetEffects)
        }

        // Blush
        val blusheType = contourRepository.selectedBlushFeatures.get(faceId)
        if (blusheType.isNullOrEmpty()) {
            val percent2 = value * config.blushStrength
            editor.setOpacity(faceId, percent2, false, sync, autoSetEffects)
        }
        // Eyebrow
        val processId = eyeRepository.getValueAStringName(faceId, AdjustType.EYEBROW)
        if (processId.isNullOrEmpty()) {
            val percent3 = value * config.eyebrowStrength
            if (sync && autoSetEffects) {
                editor.shapeStore.setParamValue(faceId, AdjustType.EYEBROW, percent3)
            }
            editor.getCurrentItem()?.apply {
                mirror?.apply {
                    filterChain.mEyebrowProperty.mStrength = percent3
                }
            }
        }

        // Eye shadow
        val eyeShadow = eyeRepository.getValueAStringName(faceId, AdjustType.EYE_SHADOW)
        if (eyeShadow.isNullOrEmpty()) {
            val percent4 = value * config.eyeShadowStrength
            editor.setStrokeValue(faceId, AdjustType.EYE_SHADOW, percent4, sync, autoSetEffects)
        }
        // Eyeliner
        val eyeLiner = eyeRepository.getValueAStringName(faceId, AdjustType.EYELINER)
        if (eyeLiner.isNullOrEmpty()) {
            val percent5 = value * config.eyelinerStrength
            editor.setStrokeValue(faceId, AdjustType.EYELINER, percent5, sync, autoSetEffects)
        }
        // Eyelashes
        val eyelashes = eyeRepository.getValueAStringName(faceId, AdjustType.EYELASHES)
        if (eyelashes.isNullOrEmpty()) {
            val percent6 = value * config.eyelashesStrength
            editor.setStrokeValue(faceId, AdjustType.EYELASHES, percent6, sync, autoSetEffects)
        }
        // Eye color
        val eyeColor = eyeRepository.getValueAStringName(faceId, AdjustType.EYE_COLOR)
        if (eyeColor.isNullOrEmpty()) {
            val percent7 = value * config.eyeColorStrength
            editor.setStrokeValue(faceId, AdjustType.EYE_COLOR, percent7, sync, autoSetEffects)
        }
        // Eye light
        val eyeLight = eyeRepository.getValueAStringName(faceId, AdjustType.EYE_LIGHT)
        if (eyeLight.isNullOrEmpty()) {
            val percent8 = value * config.eyeLightStrength
            editor.setStrokeValue(faceId, AdjustType.EYE_LIGHT, percent8, sync, autoSetEffects)
        }
        // Eyelid
        val eyeLid = eyeRepository.getValueAStringName(faceId, AdjustType.EYELID)
        if (eyeLid.isNullOrEmpty()) {
            val percent9 = value * config.eyelidStrength
            editor.setStrokeValue(faceId, AdjustType.EYELID, percent9, sync, autoSetEffects)
        }
        // Lipstick
        val lipstick = lipRepository.stringValues.get(faceId)
        if (lipstick.isNullOrEmpty()) {
            val percent10 = value * config.lipstickStrength
            if (sync && autoSetEffects) {
                val font = editor.fontStore.featureMap.get(faceId) as TextProperty3?
                if (font != null) {
                    font.apply {
                        textSize = percent10
                    }
                }
            }
            editor.getCurrentItem()?.apply {
                mirror?.apply {
                    textProperty?.apply {
                        textSize = percent10
                    }
                }
            }
        }
        // Freckle
        val freckle = cheekRepository.getStringByType(faceId, AdjustType.FRECKLE)
        if (freckle.isNullOrEmpty()) {
            val percent14 = value * config.freckleStrength
            editor.setShadowValue(faceId, AdjustType.FRECKLE, percent14, sync, autoSetEffects)
        }
        // Mole
        val mole = cheekRepository.getStringByType(faceId, AdjustType.MOLE)
        if (mole.isNullOrEmpty()) {
            val percent15 = value * config.moleStrength
            editor.setShadowValue(faceId, AdjustType.MOLE, percent15, sync, autoSetEffects)
        }
    }

    /**
     * Returns for null data and otherwise logs. Nothing is applied unless trySetMakeupEffect is
     * true. With addToHistory, the face's FaceFeatureCache entries are cleared and the raw percent
     * is synced to skinRepository under the set's feature. For a set that is not none and has a
     * config, DimensionUtils normalizes the percent over 0 to 100 before it is passed on as value.
     */
    fun setIntensity(
        data: SetDataItem?, percent: Float, addToHistory: Boolean,
        trySetMakeupEffect: Boolean
    ) {
        data ?: return
        LogHelper.appendAndLog(
            MessageBuilder.buildMessage("setIntensity ", percent, " addToHistory ", addToHistory, " fromUser "),
            trySetMakeupEffect, "MakeupSetViewModel"
        )
        if (trySetMakeupEffect) {
            val faceId = menuLoader.faceId
            if (addToHistory) {
                FaceFeatureCache.getInstance()
                    .removeAll(faceId)
                val value = percent
                skinRepository.sync(faceId, data.feature, value)
            }
            if (!data.isNone()) {
                data.strengthConfig?.also { config ->
                    val percent0 =
                        DimensionUtils.normalizeFraction(percent, 0f, 100f)
                    // The arguments map as sync = trySetMakeupEffect, always true here, and
                    // autoSetEffects = addToHistory. So per-face stores are written only when
                    // addToHistory is set, while the mirror is always updated.
                    applyStrength(
                        faceId,
                        config, percent0, trySetMakeupEffect, addToHistory
                    )
                }
            }
            // Runs on every call with trySetMakeupEffect, including none sets and sets without a
            // config.
            setSaving(true)
        }
    }
}
