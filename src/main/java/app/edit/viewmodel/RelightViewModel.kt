/*
 * Drives the relight editing screen: it prepares the image input and face data, turns slider and
 * mode choices into undoable actions on relightController, and starts relight AI tasks through
 * relightExporter.state. That processor reports back through the TaskCallback methods once
 * TaskLifecycleObserver makes this view model its listener. Results can be gated on a reward:
 * processAITask records requireReward, onSuccess parks the response in pendingResult until
 * onRewardResult decides, and handleTaskResult or onFailure then report to the PromptListener. The
 * reward bookkeeping (pendingResult, rewardSuccess, requireReward, rewardedKeys) is shared state
 * that the start, finish, failure and clear paths each reset.
 */
package app.edit.viewmodel

import app.ai.task.BaseAiTaskProcessor
import app.analytics2.EditingEventHandler
import android.graphics.RectF
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.StateViewModel
import app.brush2.EntryCleanupCache
import app.callback.PromptListener
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.editor4.BoundsFloatUpdate
import app.editor4.SetSliderValueAction
import app.editor4.TextEditController
import debug.DebugLogger
import dispatch.ElementDispatcher
import app.edit2.EffectReset
import app.edit2.RelightPretreatmentHelper
import app.editor.EventLogger
import ep.ClearTextStateAction
import app.events.EventBus
import app.executor.DeferredTaskQueue
import app.image.FileUtils
import app.geom.IntSize
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import relight.RelightType
import logging.Logger2
import app.editor2.EditorManager
import doodle.PreviewTouchController
import paths.StorageUtils
import app.edit.RelightCustomProperty
import app.edit.RelightProperty
import relight.RelightHandler
import relight.RelightState
import repository.TaskRepository
import resource.ResourceChecker
import storage.PathProvider
import touchmode.DrawMode
import touchmode.ToolMode
import app.ui.view.DimensionUtils
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class RelightViewModel : BaseEditViewModel2(), BaseAiTaskProcessor.TaskCallback {
    val relightController = TextEditController()
    val faceInfoManager = EffectReset.getInstance()
    val dispatcher = ElementDispatcher(1)
    /**
     * Sets the application context on the helper and fills in only the collaborators that are
     * still null, so a helper that already has them keeps its own; checkReady runs only while the
     * checker is not yet marked ready.
     */
    val bitmapInput = RelightPretreatmentHelper().apply {
        val applicationContext = AppApplication.mContext.applicationContext
        context = applicationContext
        if (resourceChecker == null) {
            resourceChecker = ResourceChecker.create(applicationContext)
        }
        if (pathProvider == null) {
            val provider = PathProvider()
            provider.context = applicationContext
            provider.workDir = StorageUtils.getWorkDir(applicationContext)
            pathProvider = provider
        }
        if (repository == null) {
            repository = TaskRepository.getInstance()
        }
        val checker = resourceChecker
        if (!checker.isReady) {
            checker.isReady = checker.checkReady()
        }
    }
    val configManager = EntryCleanupCache.getInstance()
    val analytics = EditingEventHandler("Use_Relight")
    val relightParamState = RelightState()
    /** The relight edit being made (its params); RelightLongCollector reads it. */
    val editor: RelightState get() = relightParamState
    /** Posted true once the GL input was released and the config reset (ResetStateTask). */
    val completed = MutableLiveData<Boolean>()
    val relightExporter = RelightHandler()

    val aiTaskManager = StateViewModel.getInstance()
    val isCreatingFlow = aiTaskManager.visibilityState
    val _loading = MutableLiveData<Boolean>()
    val _checkReward = MutableLiveData<Boolean>(false)

    init {
        // Face geometry needs the current image size; with no current image the manager keeps
        // whatever size it already had.
        val image = EditorManager.getInstance(AppApplication.mContext).currentImage()
        if (image != null) {
            faceInfoManager.imageSize = IntSize(image.width, image.height)
        }
        // Cache clearing runs on the IO dispatcher inside viewModelScope, so it is cancelled if
        // the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) { RelightCacheClearer(this@RelightViewModel)(this) }
    }

    val taskCallback = FaceDetectObserver3(this)

    /** Whether the relight controls take input; false while face detection runs. */
    val enabledState = MutableLiveData(false)
    /** Set when detection found faces, so their data can be sent on. */
    var pendingDispatch = false

    val progressState = MediatorLiveData<Int>()
    val faceBounds = RectF()
    /**
     * A replay of one lets a collector that subscribes after a failure still receive the last task
     * state emitted by onFailure.
     */
    val errorChannel = MutableSharedFlow<Int>(1)

    /** Time of the last go/retry click (isCreatingFlow only ever holds Long stamps); the page confirms (starts) the relight for it. */
    @Suppress("UNCHECKED_CAST")
    val aiProcessState get() = isCreatingFlow as kotlinx.coroutines.flow.StateFlow<Long?>

    /** The edit buttons' state (enabled, visible); the page resets it to (false, false) on entering. */
    class EditControl {
        val buttonState = kotlinx.coroutines.flow.MutableStateFlow(app.makeup.state.EditButtonState(false, false))
    }

    val editControl = EditControl()

    /** The page showing this view model (set when its panel is set up). */
    var host: app.ui.edit.RelightFragment? = null

    /** Binds the relight task processor's callbacks to this view model for the page's lifecycle (as the hair/expand task observers). */
    class LifecycleBinder(processor: app.ai.task.RelightTaskProcessor) {
        val observer = TaskLifecycleObserver(processor)
    }

    /**
     * Keeps the processor's listener in step with viewModel: assigning viewModel sets it, onCreate
     * re-applies it, and onDestroy clears both so the processor holds no reference to the view
     * model after the page is destroyed.
     */
    class TaskLifecycleObserver(private val processor: app.ai.task.RelightTaskProcessor) :
        androidx.lifecycle.DefaultLifecycleObserver {
        var viewModel: RelightViewModel? = null
            set(value) {
                field = value
                processor.listener = value
            }

        override fun onCreate(owner: androidx.lifecycle.LifecycleOwner) {
            processor.listener = viewModel
        }

        override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
            processor.onResume()
        }

        override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
            processor.listener = null
            viewModel = null
        }
    }

    /**
     * Built over the same processor that processAITask starts and clearAllTasks cancels, so
     * callbacks and cancellation concern one task.
     */
    val lifecycleBinder = LifecycleBinder(relightExporter.state)

    fun clearState() {
        clearAllTasks()
    }

    /**
     * Remembers the current parameter key as rewarded only when a reward was both required and
     * granted; the contains check keeps the key from being added twice.
     */
    fun recordParamKey() {
        if (relightParamState.requireReward && rewardSuccess) {
            val key = relightParamState.params.getParamKey()
            if (!relightParamState.rewardedKeys.contains(key)) {
                relightParamState.rewardedKeys.add(key)
            }
        }
    }

    /**
     * The prompt comes from the exporter's attributes for the current mode and may be absent (see
     * hasModePrompt); the strength is whatever the current item holds for that mode.
     */
    fun applyModeIntensity() {
        val mode = relightParamState.params.mode
        val prompt = relightExporter.attributes[mode]
        val value = currentStrength()
        relightController.applyTextValue(prompt, value)
    }

    /**
     * Falls back to 0 when there is no current item, no AI data, or no strength for the mode.
     */
    fun currentStrength(): Float {
        val d = relightController.getCurrentItem()?.text
        return d?.ai?.strengthOf(d.mode) ?: 0f
    }

    /**
     * Cancels the running task and resets the reward state; removeParam decides whether the
     * current key also leaves rewardedKeys, and onFailure passes false so a key it has just
     * recorded survives.
     */
    fun clearPendingTask(removeParam: Boolean) {
        relightExporter.state.cancelTask()
        val key = relightParamState.params.getParamKey()
        if (removeParam) relightParamState.rewardedKeys.remove(key)
        pendingResult = null
        rewardSuccess = false
        relightParamState.requireReward = false
    }

    // Places the light at the selected face, normalized to [-1, 1] within the subject bounds.
    fun computeFaceMaskParams(): RelightCustomProperty {
        val item = relightController.getCurrentItem()
        val data = item?.text ?: RelightProperty()
        val baseline = data.custom
        // A light that is already placed wins over the face-based default.
        if (baseline.hasLightPosition()) return baseline
        val mgr = faceInfoManager
        val faceIndex = mgr.getCurrentFaceIndex()
        // Without a face matching the selected index, the baseline is returned untouched.
        val face = mgr.faces.firstOrNull { it.faceIndex == faceIndex } ?: return baseline

        val faceBox = face.faceRect
        // An empty crop rect falls back to the face rect, so the light is then normalized within
        // the face itself.
        val subjectBox = baseline.lightState.cropRect.takeIf { !it.isEmpty() } ?: faceBox
        val measured = face.rect.takeIf { !it.isEmpty() }
        val container = measured ?: faceBox
        // Shifts the face box horizontally so its center x matches the measured rect's; with no
        // measured rect the container is the face box itself and the shift is zero.
        val fitted = RectF(faceBox).apply { offset(container.centerX() - centerX(), 0f) }

        if (baseline.hasLightPosition() || fitted.isEmpty() || subjectBox.isEmpty()) return baseline
        val cx = fitted.left + fitted.width() * 0.5f
        // The light sits at the horizontal center of the face and 60% of the way down it.
        val cy = fitted.top + fitted.height() * 0.6f
        // The max(..., 1f) keeps the division finite for boxes under one unit wide or tall.
        val normX = (cx - subjectBox.left) / max(subjectBox.width(), 1f)
        val normY = (cy - subjectBox.top) / max(subjectBox.height(), 1f)
        // Maps [0, 1] to [-1, 1] with y flipped so that up is positive. For example, a subject of
        // 0..200 x 0..400 and a face of 50..150 x 100..300 give cx 100, cy 220, normX 0.5 and
        // normY 0.55, so lightX is 0 and lightY is -0.1. The values are written into baseline,
        // which is the current item's own custom property when there is an item.
        baseline.lightX = normX * 2f - 1f
        baseline.lightY = 1f - normY * 2f
        return baseline
    }

    fun hasModePrompt(): Boolean {
        val mode = relightParamState.params.mode
        val prompt = relightExporter.attributes[mode]
        return !prompt.isNullOrEmpty()
    }

    /**
     * Cancels tasks and restores the current item to no mode, with fixed strengths (flash 0.8,
     * backlight 0.7, hair light 0.6), zeroed custom sliders and a NaN light position, then clears
     * the text state.
     */
    fun resetRelightState() {
        clearAllTasks()
        relightController.getCurrentItem()?.text?.apply {
            mode = ""
            ai.mResultPath = ""
            ai.mFlashStrength = 0.8f
            ai.mBacklightStrength = 0.7f
            ai.mHairLightStrength = 0.6f
            custom.lightState.reset()
            custom.brightness = 0f
            custom.size = 0f
            custom.temperature = 0f
            custom.softness = 0f
            custom.lightX = Float.NaN
            custom.lightY = Float.NaN
        }
        relightController.clearTextState()
        // ResetStateTask goes through the deferred queue's runOrQueueMain, and the completed field
        // says it posts true when done; the processing flag is set right away.
        DeferredTaskQueue.getInstance().runOrQueueMain(ResetStateTask(this))
        setProcessing(true)
    }

    fun setLightMode(mode: RelightType) {
        // These strings are the mode values that processAITask switches on; NONE clears the mode.
        val modeStr = when (mode) {
            RelightType.NONE -> ""
            RelightType.CUSTOM -> "custom"
            RelightType.FLASH -> "flash"
            RelightType.BACKLIGHT -> "backlight"
            RelightType.HAIRLIGHT -> "hairlight"
        }
        relightController.getCurrentItem()?.text?.let { it.mode = modeStr }
    }

    /**
     * Resets the reward state, logs a mode event for every mode except custom or unknown ones,
     * then starts the task on the IO dispatcher in viewModelScope. Invalid params start nothing
     * and report nothing.
     */
    fun processAITask(requireReward: Boolean) {
        pendingResult = null
        rewardSuccess = false
        val mode = relightParamState.params.mode
        val eventName = when (mode) {
            "custom" -> ""
            "flash" -> "Flash"
            "backlight" -> "Backlight"
            "hairlight" -> "HairLight"
            else -> ""
        }
        if (eventName.isNotEmpty()) analytics.addEvent(eventName)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val state = relightParamState
                if (state.params.isValid()) {
                    state.requireReward = requireReward
                    val data = state.params
                    // 保存文件
                    val exporter = relightExporter
                    try {
                        exporter.state.processRelight(
                            data,
                            exporter.loadBitmap(),
                            FileUtils.getCorrectFileExtension(exporter.originalPath, ".jpg")
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        // Any failure while loading the bitmap or starting the task is handled on
                        // the main thread: the task is cancelled, the rewarded keys are kept, and
                        // the listener is told the file was invalid when a task type is known.
                        withContext(Dispatchers.Main) {
                            clearPendingTask(false)
                            relightExporter.state.getTaskType()?.let { listener?.onPromptSelected(it, AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null) }
                        }
                    }
                }
            }
        }
    }

    var pendingResult: AiTaskResultHolder? = null
    var rewardSuccess = false
    /**
     * Clears the current key and all reward state before reporting, so a finished task leaves
     * nothing pending; an empty result path is reported as an invalid-file failure, otherwise the
     * path is sent.
     */
    fun handleTaskResult(response: AITaskResponse) {
        val contentType = relightExporter.state.getTaskType()
        val url = response.mCloudUrl
        val resultPath = response.mResultPath
        val state = relightParamState
        val key = state.params.getParamKey()
        state.rewardedKeys.remove(key)
        pendingResult = null
        rewardSuccess = false
        state.requireReward = false
        if (TextUtils.isEmpty(resultPath)) {
            listener?.onPromptSelected(contentType!!, AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
        } else {
            listener?.onPromptSent(resultPath!!)
        }
    }

    /**
     * Besides cancelling, detaches both the processor's listener and the page listener and forgets
     * every rewarded key, so no later result reaches the page until the listeners are set again.
     */
    fun clearAllTasks() {
        val exporter = relightExporter
        exporter.state.cancelTask()
        exporter.state.listener = null
        listener = null
        relightParamState.rewardedKeys.clear()
        pendingResult = null
        rewardSuccess = false
        relightParamState.requireReward = false
    }

    var listener: PromptListener? = null
    var taskStarted = false

    /**
     * Leaves GL touch with no tool and no draw mode, clears the text state through an undoable
     * action, and ends the processing flag that resetRelightState set.
     */
    fun resetTouchState() {
        GLTouchManager.getInstance().bindMaskOperation(ToolMode.None, PreviewTouchController.StateHolder())
        GLTouchManager.getInstance().setMode(DrawMode.None)
        val h = relightController
        h.undoCallback(ClearTextStateAction(h, 3))
        setProcessing(false)
    }

    fun setIntensity(progress: Float, fromUser: Boolean, finished: Boolean) {
        // Slider progress in the 0..100 range is normalized and applied as an undoable
        // SetSliderValueAction, and the edit is then logged.
        val value = DimensionUtils.normalizeFraction(progress, 0f, 100f)
        val h = relightController
        h.undoCallback(SetSliderValueAction(h, value) as () -> Unit)
        EventLogger.log(true, EventBus.getInstance())
    }

    /**
     * rewardSuccess is set first because recordParamKey reads it. With no parked result, the key
     * is recorded only if the reward was granted; a parked result is delivered on success, or
     * dropped with requireReward cleared on denial.
     */
    fun onRewardResult(success: Boolean) {
        this.rewardSuccess = success
        Logger2.log("RelightViewModel", "setRewardResult isRewardSuccess? $success _taskResult is null? ${pendingResult == null}")
        if (pendingResult == null) {
            recordParamKey()
        } else if (rewardSuccess) {
            handleTaskResult(pendingResult!!.response)
            pendingResult = null
        } else {
            relightParamState.requireReward = false
            pendingResult = null
        }
    }

    fun updateTaskStatus(status: Int, visible: Boolean) {
        aiTaskManager.emitBrushState(status, visible)
    }

    fun updateCustomParam(
        brightness: Float? = null,
        size: Float? = null,
        temperature: Float? = null,
        softness: Float? = null
    ) {
        val h = relightController
        Logger2.log(
            "RelightController",
            "updateCustomParam brightness = $brightness, size = $size, temperature = $temperature, softness = $softness"
        )
        // Each value is logged and passed as is to a single undoable BoundsFloatUpdate, and the
        // edit is then logged.
        h.undoCallback(BoundsFloatUpdate(h, brightness, size, temperature, softness) as () -> Unit)
        EventLogger.log(true, EventBus.getInstance())
    }

    /**
     * Holds a successful response while its reward is still undecided.
     */
    class AiTaskResultHolder(
        val response: AITaskResponse
    )

    override fun onCreated(response: AITaskResponse) {
    }

    /**
     * A result that needs a reward not yet granted is parked for onRewardResult; otherwise it is
     * reported at once.
     */
    override fun onSuccess(response: AITaskResponse) {
        if (relightParamState.requireReward && !rewardSuccess) {
            pendingResult = AiTaskResultHolder(response)
        } else {
            handleTaskResult(response)
        }
    }

    override fun onProgress(response: AITaskResponse) {
        // Each progress report is handled by its own RelightTaskStateJob, launched in
        // viewModelScope.
        viewModelScope.launch { RelightTaskStateJob(this@RelightViewModel, response).invoke() }
    }

    override fun onQuery(response: AITaskResponse) {
    }

    override fun onFailure(response: AITaskResponse, info: PromptInfo?) {
        val contentType = relightExporter.state.getTaskType()
        val errorCode = response.mResponseCode
        val taskState = response.mState
        val state = relightParamState
        // A granted reward is remembered for the current key before clearing, and
        // clearPendingTask(false) keeps that key.
        if (state.requireReward && rewardSuccess) {
            val key = state.params.getParamKey()
            if (!state.rewardedKeys.contains(key)) state.rewardedKeys.add(key)
        }
        clearPendingTask(false)
        DebugLogger.log(taskState, "RelightViewModel",
            "onTaskFailed contentType = $contentType;errorCode = $errorCode;taskStatus = ")
        // The listener gets the response code and prompt info, and the task state is then emitted
        // on errorChannel.
        listener?.onPromptSelected(contentType!!, errorCode, info)
        viewModelScope.launch { errorChannel.emit(taskState) }
    }
}
