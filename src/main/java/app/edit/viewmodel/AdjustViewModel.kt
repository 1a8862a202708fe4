/*
 * Keeps the adjust screen's intensity, the AI adjust layer's rendering and the AI model download
 * in step with each other. Most intensity changes go through updateIntensity, which asks the
 * AdjustController for an engine intensity and, when asked to, snapshots the property. It then
 * renders through the AI adjust layer and emits a DetectUIState on loadingState. loadAiModel
 * drives updateIntensity from the download callbacks and mirrors progress and outcome into two
 * shared flows. setAutoIntensity applies a fixed value synchronously and records a history step
 * when the property changed.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adjust2.AdjustProperty
import app.edit2.ParamConverter
import app.core.LoadStatus
import app.device.AdjustModelRepository
import app.editor2.EditorManager
import app.editor4.AdjustController
import app.editor4.BaseEditController
import app.history.CommandHistoryManager
import app.imagefilter.LogUtil
import logging.Logger2
import app.makeup.state.DetectUIState
import com.alnolix.midaza.server.model.ModelDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AdjustViewModel : BaseEditViewModel2() {
    val adjustManager: AdjustController = AdjustController()
    private val intensityConverter = ParamConverter.getInstance(Dispatchers.IO)
    private var currentIntensity: Float = 0f
    /** The AI adjust layer the intensity, LUT and blur/vignette changes render through. */
    private val appAdjust2 = AiAdjustLayer()
    /**
     * Created under AdjustModelRepository.LOCK, so every AdjustViewModel gets the same repository;
     * the !! holds because the null branch assigns it inside the same lock.
     */
    val modelRepository: AdjustModelRepository = synchronized(AdjustModelRepository.LOCK) {
        if (AdjustModelRepository.instance == null) {
            AdjustModelRepository.instance = AdjustModelRepository()
        }
        AdjustModelRepository.instance!!
    }
    private val loadingState = MutableStateFlow<DetectUIState?>(null)
    /** AI adjust model load progress and result, for the Adjust menu's download dialog. */
    val aiModelLoadProgress = MutableSharedFlow<Float>(extraBufferCapacity = 64)
    val aiModelLoadResult = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /**
     * NaN is the value updateIntensity checks before it records the first engine intensity into
     * lastSliderValue.
     */
    init {
        adjustManager.propertyKey = -1
        adjustManager.lastSliderValue = Float.NaN
        adjustManager.loadProperties()
    }

    /**
     * Only reloads the controller's properties; propertyKey and lastSliderValue keep their current
     * values.
     */
    fun reset() {
        adjustManager.loadProperties()
    }

    fun loadAiModel() {
        val localModelRepository = modelRepository
        // If the model is not yet ready, a history-adding, non-user update is pushed before the
        // download starts.
        if (!localModelRepository.isModelReady()) {
            currentIntensity += 0.001f
            updateIntensity(currentIntensity, true, false)
        }
        // Every callback re-renders. On success, onFinished sends 100 as a user change without
        // history; on failure it sends -1 with neither flag.
        localModelRepository.loadModel(object : ModelDownloader.DownloadListener {
            override fun onStart() {
                Logger2.log("AdjustViewModel", "loadAIAdjustModel onLoadStart")
                updateIntensity(0f, true, false)
            }

            override fun onProgress(progress: Float) {
                Logger2.log("loadAIAdjustModel onLoadProgress:", "AdjustViewModel", progress)
                currentIntensity = progress
                aiModelLoadProgress.tryEmit(progress)
                updateIntensity(progress, true, false)
            }

            override fun onFinished(success: Boolean) {
                Logger2.log("loadAIAdjustModel onLoadComplete:", "AdjustViewModel", success)
                currentIntensity = 0f
                aiModelLoadResult.tryEmit(success)
                if (success) {
                    updateIntensity(100f, false, true)
                } else {
                    updateIntensity(-1f, false, false)
                }
            }
        })
    }

    /**
     * Returns at once. The work runs in viewModelScope, so it is cancelled with the view model and
     * several calls can overlap.
     */
    fun updateIntensity(intensity: Float, addToHistory: Boolean, fromUser: Boolean) {
        viewModelScope.launch {
            val engineIntensity = adjustManager.setIntensity(intensity, addToHistory, fromUser)

            if (addToHistory) {
                // Only the first recorded engine intensity is kept; later calls leave
                // lastSliderValue alone.
                if (adjustManager.lastSliderValue.isNaN()) {
                    adjustManager.lastSliderValue = engineIntensity
                }
                // A new AdjustProperty object, so originalAdjustProperty is never the same
                // instance as adjustProperty after this point.
                adjustManager.originalAdjustProperty = AdjustProperty().apply {
                    copyFrom(adjustManager.adjustProperty)
                }
            }

            val adjustLayer = appAdjust2
            adjustLayer.setRenderMatrix()
            adjustLayer.setIntensity(engineIntensity)
            // Only user changes reload the LUT, when lutPath is non-empty, and push blur and
            // vignette, each 0 when adjustProperty is null.
            if (fromUser) {
                if (!adjustLayer.lutPath.isNullOrEmpty()) {
                    adjustLayer.loadLut()
                }
                adjustLayer.setParam(adjustManager.adjustProperty?.blurRadius ?: 0f, adjustManager.adjustProperty?.vignetteAmount ?: 0f)
            }
            val bitmap = if (fromUser) {
                adjustLayer.filterCachedRgba()
            } else {
                adjustLayer.filterRgba()
            }

            // No state is emitted for an invalid bitmap, so loadingState keeps its previous value.
            if (!app.image.ImageUtils.isValid(bitmap)) {
                return@launch
            }

            // Success is emitted only when both flags are true. For example, onProgress(0.4)
            // passes (true, false) and yields Processing with the filtered bitmap and the cached
            // one.
            if (addToHistory && fromUser) {
                adjustLayer.saveProperty()
                loadingState.emit(
                    DetectUIState(LoadStatus.Success)
                )
            } else {
                loadingState.emit(
                    DetectUIState(
                        state = LoadStatus.Processing,
                        result = bitmap,
                        originResult = adjustLayer.filterCachedRgba(),
                    )
                )
            }
        }
    }

    /**
     * Runs on the caller's thread and neither renders nor emits on loadingState. It does nothing
     * to the intensity when defaultNode is null.
     */
    fun setAutoIntensity() {
        val fromUser = true
        val addToHistory = true
        val intensity = 60f
        Logger2.log(
            "AdjustViewModel",
            "setAutoIntensity: intensity $intensity addToHistory $addToHistory fromUser $fromUser"
        )
        val currentNode = defaultNode
        if (currentNode != null) {
            val nodeValue = currentNode.minWidth
            // The fixed 60 is mapped to the engine scale using the default node's minWidth.
            val engineIntensity =
                ParamConverter.toEngineValue(intensity, nodeValue)
            adjustManager.setIntensity(engineIntensity, fromUser, fromUser)
            adjustManager.commitIntensity(engineIntensity, addToHistory)
        }
        // When the two differ by !=, the snapshot is refilled from the current property. A history
        // operation is added only if the layer item manager holds adjust items.
        if (adjustManager.originalAdjustProperty != adjustManager.adjustProperty) {
            val previousProp = adjustManager.originalAdjustProperty
            if (previousProp != null) {
                try {
                    previousProp.copyFrom(adjustManager.adjustProperty)
                } catch (e: Throwable) {
                }
            }
            val localEditController =
                EditorManager.getInstance(BaseEditController.getAppContext()).layerItemManager
            if (!localEditController.getAdjustItems().isEmpty()) {
                CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.s)
            }
        }
    }

    init {
        MutableLiveData<Any?>()
    }
}
