/*
 * Holds the eye makeup state for one face: the selected face, the active tool, the last applied
 * intensity and the menu groups. init starts MakeupEyeInitJob. Item, material and intensity
 * changes clear the face's TextCache entry and update ReshapeParamStore and FaceFeatureCache. Eye
 * tools then also queue a write to a filter slot.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.adjust.AdjustType
import app.collage.EyeResourceData
import app.collage.ItemGroup
import app.model.ProcessFaceInfo
import app.makeup.state.MakeupCoordinatorPage
import app.makeup.state.ResourceRequest
import app.makeup.state.SingleLiveEvent
import app.editor.EventLogger
import app.events.EventBus
import app.edit2.EyeResourceRepository
import app.edit2.FaceFeatureCache
import app.edit2.ReshapeParamStore
import app.edit2.TextCache
import app.editor4.ModeSwitchHelper
import app.filter.EyeDetailsProperty
import logging.Logger2
import app.ui.view.DimensionUtils

/**
 * Eye makeup editing for the selected face. Item and intensity choices become commands sent
 * through modeSwitch.undoCallback. Download state goes out on downloadEventFlow, keyed by
 * resource url.
 */
class MakeupEyeViewModel : SaveStateViewModel() {

    /**
     * Supplies the current item and undoCallback; every filter-slot write in this class goes
     * through that callback.
     */
    private val modeSwitch = ModeSwitchHelper()

    /**
     * Uses default settings with no replay, so an event emitted while nothing collects is dropped;
     * downloadEventFlow is the same instance typed read-only.
     */
    val downloadEvents = MutableSharedFlow<ResourceRequest>()
    val downloadEventFlow: SharedFlow<ResourceRequest> = downloadEvents

    val stateLiveData = MutableLiveData<MakeupCoordinatorPage>()

    private val editHelper = ReshapeParamStore.getInstance()
    private val materialRepository = FaceFeatureCache.getInstance()
    val materialLoader = EyeResourceRepository.getInstance(Dispatchers.IO)

    @JvmField var itemFeature = ""
    val resetTrigger = SingleLiveEvent<Boolean>()
    val menuLiveData = MutableLiveData<EyeMenuResponse>()

    var selection = ProcessFaceInfo()
    var editType: AdjustType = AdjustType.EYE_SHADOW
    /**
     * -1 means nothing applied yet. performEyeItemClick resets it to -1, so the next emitted
     * setIntensity with any other value passes the same-value check.
     */
    @JvmField var intensity: Float = -1f


    init {
        viewModelScope.launch { MakeupEyeInitJob(this@MakeupEyeViewModel).run() }
    }

    /** Has the loader publish the eye groups of the parsed makeup config; the init job builds the menu from them. */
    fun requestLiveData() = MakeupEyeRetrieveJob(this).run()


    /**
     * Each of the three load callbacks emits the item's url and its current mIsLoading.
     * markLoading sets the flag to true before emitting.
     */
    override fun onLoadFailed(item: ResourceDataItem) {
        super.onLoadFailed(item)
        viewModelScope.launch {
            downloadEvents.emit(ResourceRequest(item.url, item.mIsLoading))
        }
    }

    override fun onLoadProgress(item: ResourceDataItem) {
        viewModelScope.launch { MakeupEyeDownloadTask(this@MakeupEyeViewModel, item).execute() }
    }

    override fun markLoading(item: ResourceDataItem) {
        item.mIsLoading = true
        viewModelScope.launch {
            downloadEvents.emit(ResourceRequest(item.url, item.mIsLoading))
        }
    }

    override fun onLoadSucceeded(item: ResourceDataItem) {
        super.onLoadSucceeded(item)
        viewModelScope.launch {
            downloadEvents.emit(ResourceRequest(item.url, item.mIsLoading))
        }
    }


    /**
     * Returns null when no menu is published, its data is null, or no groupId equals the type's
     * value.
     */
    fun findItemByType(adjustType: AdjustType): ItemGroup? {
        val targetId = adjustType.value
        return menuLiveData.value?.data?.firstOrNull { it.groupId == targetId }
    }

    fun performEyeItemClick(data: EyeResourceData, adjustType: AdjustType) {
        Logger2.log(TAG, "performEyeItemClick eyeItem:${data.innerItemName} ")
        val cache = TextCache.getInstance()
        cache.remove(selection.faceId)
        materialRepository.bindValueAStringName(selection.faceId, data.feature, adjustType)
        editHelper.applyParams(selection.faceId, adjustType, data)
        intensity = -1f
        when (adjustType) {
            // For a set with a mirrored item, any eyelash material bound to the face goes through
            // performEyeMaterialItemClick as EYELASHES. That call only clears the cache and
            // updates labels, because only MASCARA writes a slot there.
            AdjustType.SET -> {
                if (modeSwitch.getCurrentItem()?.mirror != null) {
                    val type = materialRepository.typeNameString(selection.faceId, AdjustType.EYELASHES)
                    if (type.isNotEmpty()) {
                        performEyeMaterialItemClick(type, AdjustType.EYELASHES)
                    }
                }
            }
            else -> {}
        }

        // Ordinals 5..10 (the six eye tools) get a queued command that writes the item into that
        // tool's filter slot, the same five fields TextStyleUpdateC writes for the eyebrow.
        if (adjustType.ordinal in 5..10) {
            // eyeSlot runs inside the lambda, so the current item is resolved when the lambda
            // runs.
            modeSwitch.undoCallback.invoke {
                eyeSlot(adjustType)?.apply {
                    mItemResource = data.innerItemName
                    mBlendType = data.blendType
                    mEffectResource = data.innerEffectName
                    mEffectBlendType = data.effectBlendType
                    firstPath = data.feature
                }
            }
        }

        EventLogger.log(true, EventBus.getInstance())
    }

    fun performEyeMaterialItemClick(material: String, adjustType: AdjustType) {
        Logger2.log(TAG, "performEyeMaterialItemClick material:$material")
        val cache = TextCache.getInstance()
        cache.remove(selection.faceId)
        editHelper.updateLabels(selection.faceId, adjustType, material, material)
        when(adjustType){
            AdjustType.MASCARA -> {
                // Mascara colour is the eyelash slot's blend colour.
                modeSwitch.undoCallback.invoke { modeSwitch.getCurrentItem()?.mirror?.filterChain?.mEyelashProperty?.mBlendColor = material }
                EventLogger.log(true, EventBus.getInstance())
            }
            else -> {}
        }
    }



    /**
     * With emit false nothing happens. The stores are written only when both emit and addToHistory
     * are true, and this comes before the same-value check, so a repeat still updates them.
     * Example: 120 goes raw to bindValueA, but it is clamped to 100 for setParamValue and the
     * slot.
     */
    fun setIntensity(intensity: Float, feature: String, editType: AdjustType, addToHistory: Boolean, emit: Boolean) {
        Logger2.log(TAG, "setIntensity intensity:$intensity addToHistory $addToHistory fromUser $emit editType $editType")
        if (emit){
            if (addToHistory) {
                materialRepository.bindValueA(intensity, selection.faceId, feature, editType)
                editHelper.setParamValue(selection.faceId, editType, DimensionUtils.clamp(intensity, 0f, 100f))
            }
        }

        if (emit) {
            TextCache.getInstance().remove(selection.faceId)
            // Compares raw values: 120 after 120 returns, but 120 after 100 passes even though
            // both clamp to 100.
            if (intensity == this.intensity) {
                Logger2.log(TAG, "setIntensity intensity is same as current value, no update needed")
                return
            }
            val value = intensity
            this.intensity = value
            val normalized = DimensionUtils.clamp(value, 0f, 100f)
            // Ordinals 5..10 get a queued command that sets the tool slot's strength, as ItemEditor does.
            if (editType.ordinal in 5..10) {
                modeSwitch.undoCallback.invoke { eyeSlot(editType)?.mStrength = normalized }
            }
            EventLogger.log(true, EventBus.getInstance())
        }
    }

    /**
     * The current item's filter slot for an eye tool, by AdjustType ordinal as in ItemEditor: 5
     * eyelash, 6 eyeliner, 7 eye shadow, 8 eye top, 9 eye bottom, 10 eyelid. Null for other types
     * or without an item and mirror.
     */
    private fun eyeSlot(type: AdjustType): EyeDetailsProperty? {
        val chain = modeSwitch.getCurrentItem()?.mirror?.filterChain ?: return null
        return when (type.ordinal) {
            5 -> chain.mEyelashProperty
            6 -> chain.mEyelinerProperty
            7 -> chain.mEyeShadowProperty
            8 -> chain.mEyeTopProperty
            9 -> chain.mEyeBottomProperty
            10 -> chain.mEyelidProperty
            else -> null
        }
    }

    fun setItemFeature(itemFeature: String) {
        this.itemFeature = itemFeature
    }

    data class EyeMenuResponse(val data: List<ItemGroup>? = null, val defaultPosition: Int = 0)

    companion object {
        private const val TAG = "MakeupEyeViewModel"
    }
}
