/*
 * Holds the contour and blush editing state for one selected face. performFaceSwitch sets the face
 * id that every later call keys on, so it should run before applyFeature or adjustIntensity. Those
 * two write the chosen feature and strength into the shared contour/blush manager, and the
 * per-face property in the shared parameter cache is copied onto the current layer's mask.
 * Resource download callbacks are emitted through actionViewModel's resourceEvents flow on
 * viewModelScope, so observers can refresh each item's state.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.edit.TextProperty
import app.edit2.EffectReset
import app.edit2.MakeupContourBlushInfoManager
import app.edit2.ParamCache
import app.edit2.TextCache
import app.editor4.NoopBitmapController
import app.filter3.LogHelper
import app.model.ProcessFaceInfo
import app.ui.view.DimensionUtils
import app.viewmodel2.ActionViewModel
import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.launch

class MakeupContourViewModel : SaveStateViewModel() {
    /**
     * Its current item's mirror mask receives the cached per-face property. It is also the lock
     * object in updateTextureLayer.
     */
    private val editViewModel = NoopBitmapController()
    private val featuresCache: ParamCache
    private val featureManager: MakeupContourBlushInfoManager
    var itemFeature: String = ""
    /**
     * Updated in place by performFaceSwitch and never reassigned, so the object stays the same
     * across face switches.
     */
    private val selectedFaceInfo = ProcessFaceInfo()
    val actionViewModel = ActionViewModel()

    /** loaded turns true once the makeup config's contour data can be listed. */
    class ContourState {
        val loaded = MutableLiveData<Boolean>()
    }
    val contourState = ContourState()

    init {
        // The returned instance is discarded.
        EffectReset.getInstance()
        featuresCache = ParamCache.getInstance()
        featureManager = MakeupContourBlushInfoManager.getInstance()
    }

    override fun onLoadFailed(resource: ResourceDataItem) {
        super.onLoadFailed(resource)
        // publish the resource so observers can refresh its download state
        viewModelScope.launch {
            actionViewModel.resourceEvents.emit(resource)
        }
    }

    override fun onLoadProgress(resource: ResourceDataItem) {
        viewModelScope.launch {
            MakeupContourDownloadProgress(this@MakeupContourViewModel, resource).invoke(this)
        }
    }

    override fun markLoading(resource: ResourceDataItem) {
        // The flag is set before emitting, so observers see the item as loading.
        resource.mIsLoading = true
        viewModelScope.launch {
            actionViewModel.resourceEvents.emit(resource)
        }
    }

    override fun onLoadSucceeded(resource: ResourceDataItem) {
        super.onLoadSucceeded(resource)
        viewModelScope.launch {
            actionViewModel.resourceEvents.emit(resource)
        }
    }

    fun performFaceSwitch(faceInfo: ProcessFaceInfo) {
        LogHelper.log(faceInfo.faceId, "performFaceSwitch faceInfo:", "MakeupContourViewModel")
        selectedFaceInfo.apply {
            faceId = faceInfo.faceId
            croppingRect.set(faceInfo.croppingRect)
        }
    }

    fun applyFeature(feature: String, isContour: Boolean) {
        val textCache = TextCache.getInstance()
        // Drops the face's cached text entry before the selected feature changes.
        textCache.remove(selectedFaceInfo.faceId)

        if (isContour) {
            featureManager.setSelectedContourFeature(selectedFaceInfo.faceId, feature)
        } else {
            featureManager.setSelectedBlushFeature(selectedFaceInfo.faceId, feature)
        }
    }

    fun adjustIntensity(
        intensity: Float,
        feature: String,
        updateParams: Boolean,
        commitToManager: Boolean,
        isContour: Boolean
    ) {
        val faceId = selectedFaceInfo.faceId
        val currentProperty = featuresCache.get(faceId)
        if (isContour) {
            // Both values are clamped to 0..100, so 130 becomes 100. The manager below still
            // receives the unclamped intensity.
            currentProperty.angle = DimensionUtils.clamp(intensity, 0.0f, 100.0f)
        } else {
            currentProperty.scale = DimensionUtils.clamp(intensity, 0.0f, 100.0f)
        }
        val currentLayer = editViewModel.getCurrentItem()
        val maskProperty = currentLayer?.mirror?.maskProperty
        maskProperty?.copyFrom(currentProperty)
        // Runs on every call, whether or not the manager is updated.
        setSaving(true)
        // Both flags must be true to commit to the manager. Otherwise the change stays only in the
        // cached property and the layer mask.
        if (commitToManager && updateParams) {
            TextCache.getInstance()
                .remove(faceId)
            if (isContour) {
                featureManager.setContourStrength(faceId, feature, intensity)
                val cached = featuresCache.get(faceId)
                cached.copyFrom(currentProperty)
            } else {
                featureManager.setBlushStrength(faceId, feature, intensity)

                val cached = featuresCache.get(faceId)
                cached.copyFrom(currentProperty)
            }
        }
    }

    fun updateTextureLayer(textProperty: TextProperty) {
        // Holding the controller's lock keeps the mask write and the cache write together with
        // respect to other code synchronized on the same object.
        synchronized(editViewModel) {
            val textureLayer = editViewModel.getCurrentItem()
            textureLayer?.mirror?.maskProperty?.copyFrom(textProperty)
            featuresCache.get(selectedFaceInfo.faceId).copyFrom(textProperty)
        }
    }
}
