/*
 * View model for the eyebrow makeup panel: it publishes resource download state, applies a chosen
 * eyebrow material and sets intensity for the selected face. Material and intensity changes are
 * stored in shared repositories keyed by the face id and passed to the controller's undoCallback,
 * followed by a refresh event. Resource load callbacks emit an EyeResourceItemState of url and
 * loading flag to a shared flow, each from its own coroutine in the view model scope.
 */
package app.edit.viewmodel

import app.collage.ItemGroup
import logging.Logger
import app.editor4.EmptyController
import app.editor4.LayerScaleUpdate
import app.edit2.TextCache
import app.edit2.ReshapeParamStore
import app.edit2.FaceFeatureCache
import app.edit2.EyeResourceRepository
import app.model.ProcessFaceInfo
import app.adjust.AdjustType
import app.editor.EventLogger
import app.ui.view.DimensionUtils
import app.events.EventBus
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MakeupEyebrowViewModel : SaveStateViewModel() {

    val dispatcher = EmptyController()

    val materialRepository = ReshapeParamStore.getInstance()

    val intensityRepository = FaceFeatureCache.getInstance()

    val resourceRepository = EyeResourceRepository.getInstance(Dispatchers.IO)

    val selectionState = ProcessFaceInfo()

    /**
     * Last intensity applied from user input. Because -1 lies outside the clamped 0 to 100 range,
     * the first user value in that range is never skipped as a duplicate.
     */
    var intensity: Float = -1f

    val menuLiveData = MutableLiveData<EyebrowMenuResponse>()

    data class EyebrowMenuResponse(
        val data: ItemGroup? = null,
        val defaultPosition: Int = 0
    )

    val resourceStateFlow = MutableSharedFlow<EyeResourceItemState>()

    /**
     * This is the same flow instance, not a read-only view, so holders of either property can
     * emit.
     */
    val resourceState = resourceStateFlow

    var currentMaterial = ""

    data class EyeResourceItemState(
        val resourceID: String, val downloading: Boolean
    )

    /**
     * Init work runs in the view model scope and is cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            EyebrowInitCoroutine(this@MakeupEyebrowViewModel).invokeSuspend()
        }
    }

    /**
     * Failure and success both call the base handler first, then emit. The shared flow has no
     * replay or buffer, so with no collectors the state is dropped, and otherwise emit suspends
     * until the collectors take it.
     */
    override fun onLoadFailed(resource: ResourceDataItem) {
        super.onLoadFailed(resource)
        viewModelScope.launch {
            val state = EyeResourceItemState(resource.url, resource.mIsLoading)
            resourceStateFlow.emit(state)
        }
    }

    /**
     * Unlike failure and success, progress skips the base handler and hands the resource to
     * EyebrowDownloadCoroutine in the view model scope.
     */
    override fun onLoadProgress(resource: ResourceDataItem) {
        viewModelScope.launch {
            EyebrowDownloadCoroutine(this@MakeupEyebrowViewModel, resource).invokeSuspend()
        }
    }

    override fun markLoading(resource: ResourceDataItem) {
        // Set before launching, so the state the coroutine reads reflects the loading flag.
        resource.mIsLoading = true
        viewModelScope.launch {
            val state = EyeResourceItemState(resource.url, resource.mIsLoading)
            resourceStateFlow.emit(state)
        }
    }

    override fun onLoadSucceeded(resource: ResourceDataItem) {
        super.onLoadSucceeded(resource)
        viewModelScope.launch {
            val state = EyeResourceItemState(resource.url, resource.mIsLoading)
            resourceStateFlow.emit(state)
        }
    }

    fun performEyeMaterialItemClick(material: String) {
        Logger.d("MakeupEyebrowViewModel", "performEyeMaterialItemClick material:${material}")
        // The material string is written as both labels of the selected face's eyebrow entry
        // before the edit task is queued.
        materialRepository.updateLabels(selectionState.faceId, AdjustType.EYEBROW, material, material)
        dispatcher.undoCallback(EditTask(dispatcher, material, 1))
        EventLogger.postRefresh(true, EventBus.getInstance())
    }

    fun setIntensity(intensity: Float, feature: String, addToHistory: Boolean, fromUser: Boolean) {
        Logger.d("MakeupEyebrowViewModel", "setIntensity $intensity addToHistory $addToHistory fromUser $fromUser")
        // Only user changes meant for history are saved: the raw value goes to the feature cache
        // and a copy clamped to 0 to 100 goes to the parameter store, so 130 is stored as 100.
        if (fromUser && addToHistory) {
            intensityRepository.bindValueA(intensity, selectionState.faceId, feature, AdjustType.EYEBROW)
            val int = DimensionUtils.clamp(intensity, 0f, 100f)
            materialRepository.setParamValue(selectionState.faceId, AdjustType.EYEBROW, int)
        }
        // Calls with fromUser false have no effect beyond logging.
        if (fromUser) {
            // The face's text cache entry is removed on every user change, even one skipped below
            // as a duplicate.
            TextCache.getInstance().remove(selectionState.faceId)
            // The comparison uses the raw unclamped value, so 130 after 120 is applied again
            // although both clamp to 100.
            if (this.intensity == intensity) {
                Logger.d(
                    "MakeupEyebrowViewModel",
                    "setIntensity intensity is same as current value, no update needed"
                )
                return
            } else this.intensity = intensity
            val nori = DimensionUtils.clamp(intensity, 0f, 100f)
            dispatcher.undoCallback(LayerScaleUpdate(dispatcher, nori) as () -> Unit)
            EventLogger.postRefresh(true, EventBus.getInstance())
        }
    }

}
