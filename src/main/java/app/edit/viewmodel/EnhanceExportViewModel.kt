/*
 * Runs an AI enhance task for export and routes its callbacks to the export panel. Before a run,
 * runEditTask checks whether the enhancer for editParams.lastProcessType already has a cached
 * result. On success the response is either handed on at once or, while editParams.dirty is set,
 * held in pendingResult until the next success. A failure cancels both enhancers, clears any held
 * result, notifies the listener and emits the task status through eventFlow, which progressState
 * passes on only while no enhancer runs.
 */
package app.edit.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ai.task.BaseAiTaskProcessor
import app.analytics2.EditingEventHandler
import debug.DebugLogger
import app.editor4.ExportEnhanceController
import enhance.AiEnhanceHandler
import enhance.EnhanceParams
import app.image.ImageUtils
import app.makeup.state.RewardState
import app.makeup.state.UnlockResponse
import app.ui.EnhanceExportFragment
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class EnhanceExportViewModel : BaseEditViewModel2(), BaseAiTaskProcessor.TaskCallback {

    /**
     * Wraps a success response held back while the enhance parameters are dirty.
     */
    class PendingTaskResponse(val response: AITaskResponse)

    val taskManager = ExportEnhanceController()
    val analytics = EditingEventHandler("Use_ExportEnhance")
    val editParams = EnhanceParams()
    val enhanceProcessor = AiEnhanceHandler()
    /** The held-back success as it changes, for the panel to re-check its unlock card. */
    val pendingState = MutableLiveData<PendingTaskResponse?>()
    /**
     * Every assignment is mirrored to pendingState with postValue, so it may be set from any
     * thread and observers see it later on the main thread.
     */
    var pendingResult: PendingTaskResponse? = null
        set(value) { field = value; pendingState.postValue(value) }
    /**
     * Kept beside pendingResult: onSuccess reads it so that only one success is held back, and
     * handleResult and onFailure reset both together.
     */
    var hasPendingResult = false
    var listener: EnhanceExportFragment? = null

    val busyState: MutableLiveData<Boolean> = MutableLiveData(false)

    /** Asks the export panel to close (overlay tap or back); the page animates out. */
    val hideRequest = MutableLiveData<Boolean>()

    val resultState: MutableLiveData<RewardState> = MutableLiveData<RewardState>()

    val errorState: MutableLiveData<UnlockResponse> = MutableLiveData<UnlockResponse>()

    /**
     * With replay = 1 the last failure status is kept, so a progressState observer that attaches
     * later still receives it.
     */
    val eventFlow = MutableSharedFlow<Int>(replay = 1)

    /**
     * The enhance task's state once no task runs (a failed, cancelled or finished one), for the panel to re-sync its
     * options: a sync while a task runs would reset lastProcessType and the result would be recorded as the original.
     */
    val progressState = eventFlow.filter { !isProcessing }.asLiveData()

    /**
     * Returns whether the enhancer for the last process type already holds a result for the
     * current parameters. Process types other than "gfpgan" and "gfpgan-ultra" return true, and
     * any throwable while loading or checking returns false.
     */
    fun runEditTask():Boolean{
        val processType = editParams.lastProcessType
        var hasCachedTask = true
        if (processType == "gfpgan") {
            val enhanceParams = editParams.enhanceParams
            try {
                val originBitmap = this.enhanceProcessor.loadOriginalBitmap()
                val originPath = enhanceProcessor?.getOriginalPath() ?: ""
                enhanceProcessor.normalEnhancer.apply {
                    this.editParams = enhanceParams
                    // An invalid original bitmap counts as no cached result, and setSource is
                    // skipped for it.
                    if (!ImageUtils.isValid(originBitmap)) {
                        hasCachedTask  = false
                    }else{
                        this.setSource(originPath, originBitmap)
                        hasCachedTask = this.hasCachedResult(enhanceParams)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                hasCachedTask = false
            }
        } else if (processType == "gfpgan-ultra") {
            val enhanceUltraParams = editParams.ultraParams
            try {
                val originBitmap = enhanceProcessor.loadOriginalBitmap()
                val originPath = enhanceProcessor?.getOriginalPath() ?: ""
                // The ultra enhancer takes the parameters, bitmap and path in one call, and the
                // bitmap's validity is not checked first on this path.
                hasCachedTask = enhanceProcessor.ultraEnhancer
                        .hasCachedResult(enhanceUltraParams, originBitmap, originPath)
            } catch (e: Throwable) {
                e.printStackTrace()
                hasCachedTask = false
            }
        }
        return hasCachedTask
    }

    /**
     * Clears the held result and the dirty flag before notifying, so the next success is not held
     * back. An empty or null result path is reported through onPromptSelected as
     * FAILED_CUSTOM_FILE_INVALID with the resolved output type; otherwise the path goes to
     * onPromptSent.
     */
    private fun handleResult(response: AITaskResponse) {
        val dataProcessType = this.editParams.lastProcessType
        val contentType = this.enhanceProcessor.resolveOutputPath(dataProcessType)
        val resultPath: String? = response.mResultPath
        this.pendingResult = null
        this.hasPendingResult = false
        this.editParams.dirty = false
        val listener = this.listener
        if (listener != null) {
            if (TextUtils.isEmpty(resultPath)) {
                listener.onPromptSelected(contentType, AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
            } else {
                listener.onPromptSent(resultPath!!)
            }
        }
    }

    override fun onSuccess(aITaskResponse: AITaskResponse) {
        // Example: with dirty = true and nothing held, the first success is stored. A second
        // success while still dirty finds hasPendingResult set and is handled directly, which
        // drops the stored one. With dirty = false every success is handled at once.
        if (this.editParams.dirty && !this.hasPendingResult) {
            this.pendingResult = PendingTaskResponse(aITaskResponse)
            this.hasPendingResult = true
        } else {
            this.handleResult(aITaskResponse)
        }
    }

    override fun onProgress(aITaskResponse: AITaskResponse) {
        // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch {
            AITaskCoroutine.taskStateChangedCoroutine(
                this@EnhanceExportViewModel,
                aITaskResponse
            )
        }
    }

    override fun onQuery(aITaskResponse: AITaskResponse) {}

    override fun onCreated(aITaskResponse: AITaskResponse) {
    }

    override fun onFailure(aITaskResponse: AITaskResponse, promptInfo: PromptInfo?) {
        val dataProcessType = this.editParams.lastProcessType
        val contentType = this.enhanceProcessor.resolveOutputPath(dataProcessType)
        val errorCode = aITaskResponse.mResponseCode
        val taskStatus = aITaskResponse.mState
        // Both enhancers are cancelled whichever process type ran, and the held result and dirty
        // flag are reset as in handleResult.
        this.enhanceProcessor.normalEnhancer.cancelTask()
        this.enhanceProcessor.ultraEnhancer.cancelTask()
        this.pendingResult = null
        this.hasPendingResult = false
        this.editParams.dirty = false
        DebugLogger.log(
            taskStatus,
            "ExportEnhanceViewModel", "onTaskFailed contentType = " + contentType + ";errorCode = " + errorCode + ";taskStatus = "
        )
        val listener = this.listener
        if (listener != null) {
            listener.onPromptSelected(contentType, errorCode, promptInfo)
        }
        // emit is a suspend call, so it is launched. The status reaches progressState only if no
        // enhancer is running when the filter checks it.
        viewModelScope.launch {
            eventFlow.emit(taskStatus)
        }
    }

    /** The export-enhance step is in history: the page's use events are sent (guess). */
    fun onStepApplied() {
        analytics.flushEvents(com.alnolix.midaza.AppApplication.mContext)
    }

    /**
     * Elvis binds tighter than ||, so this reads (normal running ?: false) || (ultra running ?:
     * false): it is true while either enhancer runs.
     */
    val isProcessing: Boolean
        get() = enhanceProcessor?.normalEnhancer?.running
                ?: false || enhanceProcessor?.ultraEnhancer?.running ?: false

    /**
     * Adds the export-enhance step: AddExportEnhanceStep makes the enhanced file the scene's size and
     * the image of a scene copy; the editor applies it and EffectApplyListener records the step and
     * ends the save (a missing result or a failed write ends the save without a step).
     */
    suspend fun addExportEnhanceStep(task: app.version.Version, step: app.data2.StepExportEnhance, scene: app.model2.Scene) =
        kotlinx.coroutines.coroutineScope { AddExportEnhanceStep(scene, this@EnhanceExportViewModel, step, task).invoke(this) }
}
