/*
 * Runs the AI muscle edit: it starts a cloud muscle task from the session bitmap and a copy of the
 * current parameters, and it hands the task's progress, success and failure to the prompt listener
 * and the observable fields. Edits are on one of two levels. Level 1 uses the muscle step history
 * for undo and redo. At level 2, brush work is saved as a new muscle step and editing then returns
 * to level 1. When processMuscle is asked to hold its result, onSuccess keeps the response in
 * pendingResult until resolvePending delivers it or drops it. sessionState, editState and
 * touchState hold the per-session data, which clearSession and clearEditingState reset.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.action.UiAction
import app.ai.task.BaseAiTaskProcessor
import app.analytics2.EditedModulesEventHelper
import app.analytics2.EditingEventHandler
import app.analytics2.ModulesEventHelper
import app.billing.StateViewModel
import app.callback.PromptListener
import app.callback5.StateCallback
import app.capture2.BitmapProcessor
import app.data2.EditStep
import app.data2.ResourcePaths
import app.data2.ItemState
import app.data2.MuscleStep
import app.edit2.DispatcherHolder
import app.editor4.MuscleResultController
import app.event.Event
import app.history.BodyHistoricalManager
import app.history.MuscleHistoryManager
import app.image.FileUtils
import app.image.ImageUtils
import app.label.EditParamLabels
import app.itemtype.EditLevel
import debug.DebugLogger
import app.makeup.state.EditButtonState
import app.session.EditState
import app.session.SessionState
import app.session.TouchState
import app.touch.EditPosition
import app.version.VersionFactory
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.MuscleEditParams
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.google.android.play.core.integrity.EditStepTypes
import doodle.BrushMode
import doodle.MakeupDoodleTool
import app.image.CacheFolderUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class AIMuscleViewModel :
    BaseEditViewModel2(),
    BaseAiTaskProcessor.TaskCallback,
    StateCallback {
    val editView = MuscleResultController()
    val muscleConfig = BodyHistoricalManager.instanceProvider.getInstance()

    /**
     * Shared muscle history. Its stepCache decides whether anything can be undone, and tabStepMap
     * maps a (path, body part) key to a map of results by intensity.
     */
    val muscleCache = MuscleHistoryManager.INSTANCE_HOLDER.getInstance()

    val sessionState = SessionState()
    val editState = EditState()
    val touchState = TouchState()
    val analytics = EditingEventHandler("Use_Muscle")
    val taskRunner = DispatcherHolder.getInstance(
        Dispatchers.IO
    )
    val reshapeController = StateViewModel.getInstance()
    /**
     * Fed from two places: handleTaskProgress emits each progress state and onFailure emits the
     * failed state.
     */
    val resultLiveData = MutableSharedFlow<Int>(
        replay = 1,
    )

    var pendingEditHint: PromptListener? = null
    var editLevel = EditLevel.Level1
    val uiEvent = MutableLiveData<Event<UiAction>>()
    /**
     * A success response kept back while isCacheFinished is true and resultReady is false.
     * resolvePending either delivers it through handleTaskResult or drops it.
     */
    var pendingResult: PendingResponse? = null
    /**
     * Receives each non-null step reported by onLoaded or onTerminated, wrapped with the default
     * isBackForward value of true.
     */
    var operationCallback: Consumer<OperationStepWrapper>? = null
    /**
     * Set by resolvePending. recordParamKey writes a key only while this and
     * sessionState.isCacheFinished are both true.
     */
    var resultReady = false
    /** Whether the selected body part is in the pro group (set by the processing screen's close button; nothing reads it yet). */
    var proGroupSelected = false
    /** Set while the fragment applies the result. */
    var isApplying = false

    val aiTaskFlow = reshapeController.selectionState

    /** True from the start of a muscle task until its result or failure arrives. */
    @set:JvmName("setIsProcessingValue") var isProcessing = false
    /**
     * Mirrors isProcessing for observers. processMuscle sets it with value because it is called on
     * the main thread, and the other paths use postValue because they may run elsewhere.
     */
    val processingLiveData = MutableLiveData<Boolean>()
    /** The running task's state. */
    val progressLiveData = MutableLiveData<Int>()
    /** Set true when a level-2 edit is accepted. */
    val editedLiveData = MutableLiveData<Boolean>()
    /**
     * Set from muscleCache.isActive() by updateMuscleState; redoEnabled is set from isDone() in
     * the same way.
     */
    val undoEnabled = MutableLiveData<Boolean>()
    val redoEnabled = MutableLiveData<Boolean>()
    /** Which edit panel shows: level 1 (animateIn) or level 2 (animateOut). */
    val panelState = kotlinx.coroutines.flow.MutableStateFlow<app.makeup.state.CoordinatorAlpha?>(null)

    /** The paid muscle task may run for Pro users only. */
    val isUnlocked: Boolean
        get() = app.billing2.SubscriptionManager.getInstance(AppApplication.mContext).isPro()

    /** Set while an apply or cancel of the muscle edit runs (the apply flag). */
    var busy: Boolean
        get() = isApplying
        set(value) { isApplying = value }

    /** The muscle menu's state; its config is locked while the paid task is not unlocked. */
    val menuState: MenuState get() = MenuState(MenuConfig(!isUnlocked))

    class MenuState(val config: MenuConfig)

    class MenuConfig(val locked: Boolean)

    /** True when no cloud task is processing, so apply or cancel can run at once. */
    fun canApplyNow(): Boolean = !isProcessing

    fun applyAdjust() = applyMuscleEdit()

    /** Drops the current muscle edit. */
    fun cancelAdjust() = clearEditingState(true)

    /** Level 1 undo/redo goes through the muscle step history. */
    fun hasMuscleHistory() = isLevel1() && (muscleCache.isActive() || muscleCache.isDone())

    /** Level 2 undo/redo goes through the brush history. */
    fun hasAdjustHistory() = isLevel2()

    /** Time of a generation request not yet started; the page starts the generation for it. */
    val pendingFlow = kotlinx.coroutines.flow.MutableStateFlow<Long?>(null)

    fun resetSession() {
        clearSession()
    }

    /**
     * Adds the label built from the source path and the parameter key, but only while a held
     * result is marked ready. The contains check keeps each label to one entry.
     */
    fun recordParamKey() {
        if (sessionState.isCacheFinished && resultReady) {
            val key = EditParamLabels.addEditParamBizNumLabel(editState.path, editState.muscleConfig.getParamKey())
            if (!editState.recordKeys.contains(key)) {
                editState.recordKeys.add(key)
            }
        }
    }

    /**
     * Always resets the session and drops any held result, and resets the edit parameters only
     * when asked. isCacheFinished is cleared after sessionState.reset(), so it ends false whatever
     * reset does.
     */
    fun clearEditingState(resetReshapeRange: Boolean) {
        sessionState.reset()
        if (resetReshapeRange) {
            editState.reset()
        }
        pendingResult = null
        resultReady = false
        sessionState.isCacheFinished = false
    }

    /**
     * Uses postValue so it can run from any thread. The filter state's first flag follows
     * stepCache.canUndo(), and its second flag is always true.
     */
    fun updateMuscleState() {
        undoEnabled.postValue(muscleCache.isActive())
        redoEnabled.postValue(muscleCache.isDone())
        if (muscleCache.stepCache.canUndo()) {
            reshapeController.setFilterState(EditButtonState(true, true))
        } else {
            reshapeController.setFilterState(EditButtonState(false, true))
        }
    }

    /**
     * First looks up a result for the current path. If there is none, it falls back to the current
     * step's key, but only when that step is a MuscleStep whose key equals the input path of
     * tabStepMap's first key. Any other step gives null.
     */
    fun findCachedResult(): ResourcePaths? {
        val resultKey = findCachedResult(editState.path, editState.muscleConfig)

        if (resultKey != null) {
            return resultKey
        }

        val step = muscleCache.getCurrentStep()
        val keys = muscleCache.tabStepMap.keys
        val resultPath =
            if (step !is MuscleStep || step.key != if (keys.isNotEmpty()) keys.first().inputPath else "") null else step.key

        return if (resultPath == null) {
            null
        } else {
            findCachedResult(
                resultPath,
                editState.muscleConfig,
            )
        }
    }

    /**
     * Looks up the (path, body part) entry and then the intensity. For example, the key "a.jpg"
     * with body part arm and intensity "low" reads tabStepMap[(a.jpg, arm)]["low"]. An entry with
     * no result path or no base path counts as a miss.
     */
    fun findCachedResult(key: String, value: MuscleEditParams): ResourcePaths? {
        val item = value.humanPart
        val tai = value.intensity
        val resultKey = muscleCache.tabStepMap[MuscleHistoryManager.TabRouteKey(key, item)]?.get(tai)

        return if (resultKey == null || resultKey.resultPath.isNullOrEmpty() || resultKey.basePath.isNullOrEmpty()) {
            null
        } else {
            resultKey
        }
    }

    fun hasValidParams() = editState.muscleConfig.isValid()

    fun isLevel1() = editLevel == EditLevel.Level1

    fun isLevel2() = editLevel == EditLevel.Level2

    /**
     * True only when the cache has an intensity step for the current path and body part, and the
     * given step is a MuscleStep for that same path and body part.
     */
    fun isCachedTabStep(step: EditStep): Boolean {
        val path = editState.path
        return muscleCache.hasIntensityStep(path, editState.muscleConfig.humanPart) &&
            step is MuscleStep &&
            step.key == path &&
            step.humanPart == editState.muscleConfig.humanPart
    }

    /**
     * At level 2, brush edits are saved on IO before the edit is accepted, and with no brush edits
     * it is accepted directly. At level 1 with nothing to undo, it is accepted directly. Otherwise
     * the session is cleared, the analytics events are flushed, and the edited image is processed
     * and saved through BitmapProcessor, which calls back to TextureRenderCallback.
     */
    fun applyMuscleEdit() {
        if (isLevel1().not()) {
            if (isLevel2().not()) {
                return
            }
            if (touchState.brushState.hasEdits()) {
                viewModelScope.launch(Dispatchers.IO) {
                    applyMuscleForTab()
                }
            } else {
                acceptMuscleEdit()
            }

            return
        }

        if (!muscleCache.stepCache.canUndo()) {
            acceptMuscleEdit()
            return
        }

        // Clears the session before saving. This drops the processor listener, the prompt listener
        // and any held result.
        clearSession()
        val applicationContext = AppApplication.mContext
        analytics.flushEvents(applicationContext)
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_Body"
        ModulesEventHelper.addEvent("Muscle")
        ModulesEventHelper.flushEvents()
        EditedModulesEventHelper.editedModules.add("Body")

        val createFromParent = VersionFactory.buildVersion(EditStepTypes.h, 6003)
        BitmapProcessor.getInstance().processAndSave(
            createFromParent,
            TextureRenderCallback(this, createFromParent),
        )
    }

    /**
     * At level 1 it clears the session, resets the current item's tint and posts the accepted and
     * hide-original flags. At level 2 it finishes the brush stroke on IO through acceptMuscle.
     */
    fun acceptMuscleEdit() {
        if (isLevel1()) {
            clearSession()

            editView.getCurrentItem()?.tint?.reset()

            setEditView(true)
            hideOriginalImage.postValue(true)
            return
        }

        if (isLevel2()) {
            viewModelScope.launch(Dispatchers.IO) {
                acceptMuscle()
            }
        }
    }

    /** Set true once the edit is accepted at level 1; the page closes on it. */
    val editAccepted = MutableLiveData<Boolean>()

    /** True hides the original-image compare view. */
    val hideOriginalImage = MutableLiveData<Boolean>()

    /**
     * Posts the same flag to both editAccepted and finished.
     */
    fun setEditView(accepted: Boolean) {
        editAccepted.postValue(accepted)
        finished.postValue(accepted)
    }

    /** Task state of the running job (the response state); collectors get the last one. */
    suspend fun handleTaskProgress(item: AITaskResponse) {
        // Uses value rather than postValue, so it must run on the main thread. onProgress launches
        // it in viewModelScope, whose default dispatcher is the main one.
        progressLiveData.value = item.mState
        resultLiveData.emit(item.mState)
    }

    /**
     * Level 2 with brush strokes: the brushed result shown on the image is saved under the muscle
     * cache and becomes a new muscle step for the current tab, then the edit is accepted.
     */
    suspend fun applyMuscleForTab() {
        val bitmap = editView.getCurrentItem()?.tint?.bitmap
        val input = sessionState.sourcePath
        // Saves only a valid bitmap that has a source path. If either is missing or the save
        // fails, the history and sourcePath stay as they were, but the edit is still accepted.
        if (ImageUtils.isValid(bitmap) && !input.isNullOrEmpty()) {
            val dir = File(CacheFolderUtils.getCacheFolder(AppApplication.mContext), ".muscle")
            dir.mkdirs()
            // The timestamp in the file name gives each brush save a new file, so earlier steps
            // keep their images.
            val out = File(dir, "brush_" + System.currentTimeMillis() + ".jpg").absolutePath
            if (ImageUtils.saveToFile(bitmap, Bitmap.CompressFormat.JPEG, out)) {
                // The new step links the previous source to the saved file, and sourcePath then
                // moves to that file so the next step starts from it. For example, a.jpg →
                // brush_123.jpg, and then the next step starts from brush_123.jpg.
                val step = MuscleStep(input, out)
                step.applyParams(editState.muscleConfig)
                muscleCache.addOperationStep(step)
                sessionState.sourcePath = out
            }
        }
        acceptMuscle()
    }

    /** Level 2 accepted: the brush stroke is closed and editing returns to level 1. */
    suspend fun acceptMuscle() {
        touchState.resetBrush()
        // The caller runs on IO, so the level change, the button state and the LiveData value are
        // set on the main thread.
        withContext(Dispatchers.Main) {
            editLevel = EditLevel.Level1
            updateMuscleState()
            editedLiveData.value = true
        }
    }

    /**
     * Returns false and starts nothing when the parameters are invalid. Otherwise it clears any
     * held result, logs the tab's event, marks processing as started and runs the task on IO.
     * holdResult becomes isCacheFinished, which makes onSuccess keep the response until
     * resolvePending is called.
     */
    fun processMuscle(holdResult: Boolean): Boolean {
        if (!hasValidParams()) {
            return false
        }
        pendingResult = null
        resultReady = false
        // A tab name not in this list gives an empty name, and then no event is logged.
        val eventName = when (editState.tabName) {
            "v-line" -> "V-Line"
            "abs" -> "Abs"
            "arm" -> "Arms"
            "body" -> "Body"
            "pecs" -> "Pecs"
            "breasts" -> "Breasts"
            else -> ""
        }
        if (eventName.length > 0) {
            analytics.addEvent(eventName)
        }
        // The task gets a copy of the parameters, so changes made while it runs, such as
        // updateIntensity, do not reach it.
        val params = editState.muscleConfig.copy()
        isProcessing = true
        processingLiveData.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    sessionState.isCacheFinished = holdResult
                    val bitmap = sessionState.bitmap()
                    val copy = bitmap.config
                    // Hands the task a mutable copy of the bitmap, using ARGB_8888 when the bitmap
                    // reports no config.
                    val source = bitmap.copy(copy ?: Bitmap.Config.ARGB_8888, true)
                    val outputPath = FileUtils.getCorrectFileExtension(sessionState.sourcePath, ".jpg")
                    val src = sessionState.sourcePath
                    sessionState.processor.processMuscle(
                        params,
                        source,
                        outputPath,
                        src ?: "",
                    )
                } catch (throwable: Throwable) {
                    // Any error while preparing or starting the task ends processing and reports a
                    // failure through the processor, so listeners still get a result.
                    throwable.printStackTrace()
                    isProcessing = false
                    processingLiveData.postValue(false)
                    sessionState.processor.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
                }
            }
        }
        return true
    }

    /**
     * Clears the parameters and the held-result flags and ends processing. An empty result path is
     * then reported to the prompt listener as a failure, and any other path is passed on as the
     * result.
     */
    fun handleTaskResult(listResult: AITaskResponse) {
        val id = sessionState.processor.getTaskType()
        val source = listResult.mResultPath
        listResult.mCloudUrl
        editState.reset()
        pendingResult = null
        resultReady = false
        sessionState.isCacheFinished = false
        isProcessing = false
        processingLiveData.postValue(false)
        if (TextUtils.isEmpty(source)) {
            pendingEditHint?.onPromptSelected(id, AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
        } else {
            // The isEmpty check above ensures source is not null here.
            pendingEditHint?.onPromptSent(source!!)
        }
    }

    fun clearSession() {
        sessionState.reset()
        // Reads the step after sessionState.reset() and recycles its bitmap before dropping the
        // reference.
        val step = sessionState.step
        ImageUtils.recycleBitmap(step?.bitmap)
        sessionState.step = null
        // With the processor listener and the prompt listener both cleared, a task result that
        // arrives later has no listener here to receive it.
        sessionState.processor.listener = null
        pendingEditHint = null
        editState.recordKeys.clear()
        pendingResult = null
        resultReady = false
        sessionState.isCacheFinished = false
    }

    /**
     * When nothing is held, it only records the parameter key. When a response is held, ready
     * delivers it through handleTaskResult, and not ready drops it and ends processing. In both
     * cases the held response is then cleared.
     */
    fun resolvePending(ready: Boolean) {
        resultReady = ready
        val pending = pendingResult

        if (pending == null) {
            recordParamKey()
        } else {
            if (ready) {
                handleTaskResult(pending.response)
            } else {
                sessionState.isCacheFinished = false
                isProcessing = false
                processingLiveData.postValue(false)
            }
            pendingResult = null
        }
    }

    /**
     * BASE and CURRENT change nothing. PREVIEW and ORIGINAL reset the brush and set the doodle
     * tool to Eraser or Normal, but only when the touch data is a MakeupDoodleTool.
     */
    fun handleTouchState(position: EditPosition) {
        when (position) {
            EditPosition.BASE, EditPosition.CURRENT -> {
            }

            EditPosition.PREVIEW -> {
                touchState.resetBrush()
                val doodleTool = GLTouchManager.getInstance().touchData
                if (doodleTool is MakeupDoodleTool) {
                    doodleTool.mode = BrushMode.Eraser
                }
            }

            EditPosition.ORIGINAL -> {
                touchState.resetBrush()
                val doodleTool2 = GLTouchManager.getInstance().touchData
                if (doodleTool2 is MakeupDoodleTool) {
                    doodleTool2.mode = BrushMode.Normal
                }
            }
        }
    }

    fun applyReshape(operation: Int, engineActive: Boolean) {
        reshapeController.emitBrushState(operation, engineActive)
    }

    /**
     * Maps slider progress to an intensity. Up to 33 clears it to an empty string, up to 67 gives
     * "low" (for example, 50 gives "low"), and anything higher gives "high". Returns true, and
     * clears the recorded keys, only when the parameter key changed.
     */
    fun updateIntensity(progress: Float): Boolean {
        val paramsId = editState.muscleConfig.getParamKey()
        val muscleVal = editState.muscleConfig
        if (progress <= 33.0f) {
            muscleVal.intensity = ""
        } else if (progress <= 67.0f) {
            muscleVal.intensity = "low"
        } else {
            muscleVal.intensity = "high"
        }
        val differs = paramsId != muscleVal.getParamKey()
        if (differs) {
            editState.recordKeys.clear()
        }
        return differs
    }

    data class OperationStepWrapper(
        val isBackForward: Boolean = true,
        val step: EditStep,
    )

    class PendingResponse(
        val response: AITaskResponse,
    )

    companion object {
        /**
         * True when the step is a MuscleStep whose key equals the result's base path and whose
         * body part matches the result's.
         */
        @JvmStatic
        fun isSameStep(step: EditStep?, result: ResourcePaths): Boolean =
            step is MuscleStep && step.key == result.basePath && step.humanPart == result.humanPart
    }

    override fun onLoaded(item: ItemState?, step: EditStep?) {
        if (step != null) {
            operationCallback?.accept(OperationStepWrapper(step = step))
        }
    }

    override fun onCreated(listResult: AITaskResponse) {
    }

    /**
     * If the result is held and not yet marked ready, a response with state 13 is handled at once
     * and any other response is kept in pendingResult. Without a hold, it is handled at once.
     */
    override fun onSuccess(listResult: AITaskResponse) {
        if (sessionState.isCacheFinished && !resultReady) {
            if (13 == listResult.mState) {
                handleTaskResult(listResult)
            } else {
                pendingResult = PendingResponse(listResult)
            }
        } else {
            handleTaskResult(listResult)
        }
    }

    /**
     * handleTaskProgress suspends to emit and sets LiveData value, so it is launched in
     * viewModelScope.
     */
    override fun onProgress(item: AITaskResponse) {
        viewModelScope.launch {
            handleTaskProgress(item)
        }
    }

    override fun onTerminated(item: ItemState?, step: EditStep?) {
        if (step != null) {
            operationCallback?.accept(OperationStepWrapper(step = step))
        }
    }

    override fun onQuery(listResult: AITaskResponse) {
    }

    override fun onFailure(listResult: AITaskResponse, acceptAction: PromptInfo?) {
        val id = sessionState.processor.getTaskType()
        val errorCode = listResult.mResponseCode
        val taskStep = listResult.mState
        // Records the key before clearEditingState resets isCacheFinished and resultReady, which
        // recordParamKey depends on. The edit parameters are kept.
        recordParamKey()
        clearEditingState(false)
        isProcessing = false
        processingLiveData.postValue(false)
        DebugLogger.log(
            taskStep,
            "AIMuscleViewModel",
            "onTaskFailed contentType = $id;errorCode = $errorCode;taskStatus = ",
        )
        pendingEditHint?.onPromptSelected(id!!, errorCode, acceptAction)
        viewModelScope.launch {
            // Emits the failed state so that collectors of resultLiveData see it as the last
            // state.
            resultLiveData.emit(taskStep)
        }
    }
}
