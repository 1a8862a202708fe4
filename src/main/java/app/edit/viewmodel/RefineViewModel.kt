/*
 * Runs a face refine editing session for the selected face. It keeps the request's
 * RefineEditParams plus a progress value and a matching alpha, and stores a finished result as a
 * RefineFaceRenderInfo in the selected item's sharpen store. Task callbacks switch to the main
 * thread and then update loadingState, resultFlow and the pending flags; a successful task goes
 * through applyRefineResult. syncFaceInfo reads the stored render info back into editParams,
 * progress and alpha, the reverse of what applyRefineResult writes. Both depend on
 * selectedFaceIndex, so it must be set before either one runs.
 */
package app.edit.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.session.ValueCache
import app.ai.task.BaseAiTaskProcessor
import app.analytics2.ModulesEventHelper
import app.editor2.EditorManager
import app.edit.RefineProperty
import app.edit.RefineFaceRenderInfo
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.edit.delegate.RefineDelegate
import app.edit2.RefineParamStore
import app.executor.ThreadSchedule
import logging.Logger2
import app.ui.edit.RefineFragment
import app.image.FileUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.net.could_ai.bean.RefineEditParams
import com.alnolix.midaza.server.AppPaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.io.File
import java.util.ArrayList
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

/**
 * Each TaskCallback override relaunches its work with Dispatchers.Main in viewModelScope, so
 * LiveData setValue and fragment calls happen on the main thread.
 */
class RefineViewModel : BaseEditViewModel2(), BaseAiTaskProcessor.TaskCallback {

    val delegate = RefineDelegate()

    /**
     * Holds the task processor (taskProcessor.processor) and an isLocked flag; cancelRefineTask
     * and resetPending both clear isLocked.
     */
    val taskProcessor = ValueCache()

    /**
     * The RefineProperty that resetRefine passes to copyFrom on the selected item's sharpen store.
     */
    var taskStore: RefineProperty = RefineProperty()

    /**
     * applyRefineResult reads part and bbox from this object to find the patch files and build
     * render info; syncFaceInfo fills them, and clearCacheRefineResults replaces the whole object.
     */
    var editParams: RefineEditParams = RefineEditParams()

    /**
     * Cleared together with isTaskPending by resetPending and cancelRefineTask.
     */
    var pendingResult: TaskResult? = null

    var isTaskPending: Boolean = false

    /**
     * Can be null, and every call on it is null-safe; without a fragment, a successful result
     * posts loadingState false directly.
     */
    var fragment: RefineFragment? = null

    var taskId: String? = null

    /**
     * Slider value for the current part, clamped to 0..100 when read from stored info;
     * resetProgress and syncFaceInfo recompute alpha from it.
     */
    var progress: Float = 0f

    /**
     * Holds 0.7f until the first resetProgress or syncFaceInfo call overwrites it.
     */
    var alpha: Float = 0.7f

    // The face being refined, -1 while none is selected; the page sets it on each face switch.
    var selectedFaceIndex: Int = -1

    /**
     * Keeps a progress value for each face and part under RefineParamStore.buildKey. syncFaceInfo
     * prefers this value over the one in the render info, and clearCacheRefineResults empties it.
     */
    val alphaCache: RefineParamStore = RefineParamStore()

    /**
     * Set true by onCreated; set false by cancelRefineTask, by each failure path, by onQuery and
     * onFailure, and by a success when there is no fragment.
     */
    val loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * replay = 1 lets a collector that subscribes late still receive the last outcome: 0 from
     * onQuery, or the response's mState from onFailure.
     */
    val resultFlow = MutableSharedFlow<Int>(replay = 1)

    // Set true when a reset has changed what the preview shows.
    val previewChanged = MutableLiveData<Boolean>()

    init {
        // Runs once for each new view model, dropping any events still queued in the helper before
        // naming the module.
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_Refine"
    }

    /**
     * equals and hashCode depend only on response, so two results wrapping equal responses count
     * as equal.
     */
    class TaskResult(val response: AITaskResponse) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TaskResult) return false
            if (response != other.response) return false
            return true
        }

        override fun hashCode(): Int {
            return response.hashCode() * 31
        }

        override fun toString(): String =
            "TaskResult(response=$response, promptInfo=null)"
    }

    companion object {
        @JvmStatic
        fun getFaceInfoStore(): RefineProperty {
            val context = AppApplication.mContext
            val containerItem = EditorManager.getInstance(context).containerItem
            val store = containerItem.selectedItem?.sharpen
            if (store != null) {
                return store
            }
            return RefineProperty()
        }

        @JvmStatic
        fun getCurrentItemPath(): String? {
            val context = AppApplication.mContext
            val containerItem = EditorManager.getInstance(context).containerItem
            return containerItem.selectedItem?.assetPath
        }

        @JvmStatic
        fun getPointCoords(index: Int, points: ArrayList<PointF3D>): FloatArray? {
            // Returns [x, y] and drops z; an index outside the list gives null, e.g. index 3 for a
            // list of 3 points.
            if (index >= 0 && index < points.size) {
                return floatArrayOf(points[index].x, points[index].y)
            }
            return null
        }
    }

    fun onDetectState(detectUiState: DetectStatus<FaceDetectInfo>) {
    }

    /**
     * Clears the pending state before cancelling the processor. postValue is used for
     * loadingState, so this may be called from any thread and the change reaches observers later
     * on the main thread.
     */
    fun cancelRefineTask() {
        pendingResult = null
        isTaskPending = false
        val processor = taskProcessor
        processor.processor.cancelTask()
        processor.isLocked = false
        loadingState.postValue(false)
    }

    fun clearCacheRefineResults() {
        val application = taskProcessor.processor.application
        val cacheFolder = AppPaths.getRefineCachePath(application)
        val folder = File(cacheFolder)
        val parentFile = folder.parentFile
        // Move the folder aside first so the old results can be deleted in the background
        var deletingDir: File
        // With no parent directory, the suffix is appended to the absolute path and no check for
        // an existing name is made.
        if (parentFile == null) {
            deletingDir = File(folder.absolutePath + "_deleting_" + System.currentTimeMillis())
        } else {
            deletingDir = File(parentFile, folder.name + "_deleting_" + System.currentTimeMillis())
            // If the millisecond name is taken, it retries with nanoTime values until it finds a
            // name that does not exist yet.
            while (deletingDir.exists()) {
                deletingDir = File(parentFile, folder.name + "_deleting_" + System.nanoTime())
            }
        }
        val renamed = folder.renameTo(deletingDir)
        Logger2.log(
            "AiRefineTaskProcessor",
            "clearCacheRefineResults cacheFolder = " + cacheFolder + ", renamed = " + renamed +
                    ", deletingDir = " + deletingDir.absolutePath
        )
        // If the rename fails, the folder is deleted on this thread; otherwise only the renamed
        // copy is deleted, on a background thread.
        if (!renamed) {
            FileUtils.deleteDirectory(cacheFolder)
            AppPaths.getRefineCachePath(application)
        } else {
            AppPaths.getRefineCachePath(application)
            ThreadSchedule.runOnThread { FileUtils.deleteRecursively(deletingDir) }
        }
        // After the files are handled, it also drops the remembered per-part values, replaces
        // editParams and resets progress and alpha for "none".
        alphaCache.partValues.clear()
        editParams = RefineEditParams()
        resetProgress("none")
    }

    fun getCurrentPart(): String {
        // Returns the stored part only when a face is selected, its render info is renderable and
        // the part is valid; in every other case it returns "none".
        if (selectedFaceIndex >= 0) {
            val faceInfo = getFaceInfoStore().findFaceRenderInfo(selectedFaceIndex)
            if (faceInfo != null && faceInfo.isRenderable()) {
                if (RefineEditParams.isValidPart(faceInfo.part)) {
                    return faceInfo.part
                }
            }
        }
        return "none"
    }

    /** True from a refine request until its task is reset, cancelled or failed. */
    fun isRefining(): Boolean = isTaskPending

    /** Where the face detection for this page stands; RefineDetectStateJob follows it. */
    val detectState = kotlinx.coroutines.flow.MutableStateFlow(app.detect.DetectingState.IDLE)

    /** A refine is pending or running: detection states are not acted on then. */
    /** Face detection is over for the page: its state goes back to idle. */
    fun stopDetection() {
        detectState.value = app.detect.DetectingState.IDLE
    }

    /**
     * True while a request is pending or while the processor reports running.
     */
    val isBusy: Boolean get() = isTaskPending || isTaskRunning()

    /** The shared detector's last complete result holds a face. */
    fun isFaceDetected(): Boolean = synchronized(app.facedetect.DetectorHolder.lock) {
        // Reads the instance and its completeness under DetectorHolder.lock, so both checks see
        // the same detector.
        app.facedetect.DetectorHolder.instance?.isComplete() == true
    }

    /** Set to true when the page's apply was pressed; StateObserver2 kind 1 then applies and closes. */
    val progressState = MutableLiveData<Boolean>()

    /** Gives the scene being edited. */
    class SceneProvider {
        fun getScene(): app.model2.Scene = EditorManager.getInstance(AppApplication.mContext).containerItem
    }

    val sceneProvider = SceneProvider()

    /** Runs the refine of the current editParams; a cached result is used when there is one. */
    fun startRefine() {
        // The job receives the editParams object that is current at launch. It runs in
        // viewModelScope, which is cancelled when the view model is cleared.
        viewModelScope.launch { RefinePerformJob(this@RefineViewModel, editParams, true).run() }
    }

    /** The detected face of this index, or null. */
    fun getFaceInfo(faceIndex: Int): FaceDetectInfo? = synchronized(app.facedetect.DetectorHolder.lock) {
        // Gives null when there is no detector, when detection is not complete, or when no face
        // has this index.
        app.facedetect.DetectorHolder.instance?.takeIf { it.isComplete() }?.faces?.firstOrNull { it.faceIndex == faceIndex }
    }

    /** The selected face's box as [left, top, right, bottom], or null without a selected face. */
    fun faceBounds(): IntArray? {
        val rect = getFaceInfo(selectedFaceIndex)?.faceRect ?: return null
        // toInt truncates each coordinate toward zero, e.g. a left of 10.9 becomes 10.
        return intArrayOf(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
    }

    fun isTaskRunning(): Boolean {
        return taskProcessor.processor.running
    }

    fun resetRefine() {
        // Order matters here. The task is cancelled, copyFrom runs on the store, and syncFaceInfo
        // reloads params from it. clearCacheRefineResults then replaces editParams and resets
        // progress to the "none" defaults, and finally previewChanged tells observers to redraw.
        cancelRefineTask()
        val context = AppApplication.mContext
        val containerItem = EditorManager.getInstance(context).containerItem
        containerItem.selectedItem?.sharpen?.copyFrom(taskStore)
        syncFaceInfo()
        setProcessing(true)
        resetPending()
        clearCacheRefineResults()
        previewChanged.setValue(true)
    }

    /**
     * 在结果返回时更新请求状态
     */
    fun applyRefineResult(response: AITaskResponse) {
        val resultPath = response.mResultPath

        // Each of the four checks below ends the same way: it posts loading false, clears the
        // pending state and reports FAILED_CUSTOM_FILE_INVALID to the fragment.
        if (TextUtils.isEmpty(resultPath)) {
            loadingState.postValue(false)
            resetPending()
            fragment?.onRefineProcessFailed(
                editParams.part, taskProcessor.processor.getTaskType(), AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null
            )
            return
        }

        // Render info is keyed by the selected face, so a result with no selected face cannot be
        // stored.
        if (selectedFaceIndex < 0) {
            loadingState.postValue(false)
            resetPending()
            fragment?.onRefineProcessFailed(
                editParams.part, taskProcessor.processor.getTaskType(), AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null
            )
            return
        }

        val processor = taskProcessor.processor
        // A patch path is kept only if its file exists, so a missing file turns into null and
        // fails the check below.
        val sourcePatchPath = processor.getRefineSourceFacePatchCachePath(editParams).takeIf { File(it).exists() }
        val resultPatchPath = processor.getRefineFacePatchCachePath(editParams).takeIf { File(it).exists() }
        val bbox = editParams.bbox
        if (sourcePatchPath.isNullOrEmpty() || resultPatchPath.isNullOrEmpty()) {
            Logger2.log(
                "RefineViewModel",
                "updateRefineRenderProperty invalid patch path, source = " + sourcePatchPath +
                        ", result = " + resultPatchPath
            )
            loadingState.postValue(false)
            resetPending()
            fragment?.onRefineProcessFailed(
                editParams.part, taskProcessor.processor.getTaskType(), AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null
            )
            return
        }

        // The bbox needs at least four values; null or a shorter array rejects the result.
        if (bbox == null || bbox.size < 4) {
            Logger2.log("RefineViewModel", "updateRefineRenderProperty invalid bbox")
            loadingState.postValue(false)
            resetPending()
            fragment?.onRefineProcessFailed(
                editParams.part, taskProcessor.processor.getTaskType(), AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null
            )
            return
        }

        val faceInfo = RefineFaceRenderInfo().apply {
            this.faceId = selectedFaceIndex
            this.part = editParams.part ?: ""
            // Cloned so that later changes to editParams.bbox do not change the stored render
            // info.
            this.bbox = bbox.clone()
            this.sourcePatchPath = sourcePatchPath
            this.resultPatchPath = resultPatchPath
            this.progress = this@RefineViewModel.progress
            this.alpha = this@RefineViewModel.alpha
        }
        getFaceInfoStore().putFaceRenderInfo(faceInfo)
        val partKey = RefineParamStore.buildKey(selectedFaceIndex, editParams.part)
        // Progress is remembered only when buildKey returns a key, and it is clamped first, e.g.
        // 120 is stored as 100.
        if (partKey != null) {
            alphaCache.partValues[partKey] = progress.coerceIn(0f, 100f)
        }
        setProcessing(true)

        Logger2.log(
            "RefineViewModel", "updateRefineRenderProperty resultPath = " + resultPath +
                    ", faceInfo = " + faceInfo
        )
        resetPending()

        // With a fragment, loadingState is left as it is and initView runs in the view's lifecycle
        // scope, but only if the view exists; without a fragment, loading is posted false.
        fragment?.let { refinedFragment ->
            if (refinedFragment.view != null) {
                refinedFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    refinedFragment.initView(null)
                }
            }
        } ?: run { loadingState.postValue(false) }

    }

    fun resetProgress(part: String) {
        // Sets progress to the part's default and alpha to the value that progress maps to.
        progress = RefineEditParams.getDefaultProgress(part)
        alpha = RefineEditParams.progressToAlpha(part, progress)
    }

    /** Leaves the session idle: a running task is cancelled and nothing stays pending. */
    fun resetState() {
        cancelRefineTask()
        // Also forgets the task id, which cancelRefineTask leaves as it is.
        taskId = null
    }

    fun resetPending() {
        // Unlike cancelRefineTask, this does not cancel the processor or touch loadingState.
        pendingResult = null
        isTaskPending = false
        taskProcessor.isLocked = false
    }

    fun syncFaceInfo() {
        // A negative selectedFaceIndex skips the lookup and falls through to the "none" defaults.
        val faceInfo = if (selectedFaceIndex >= 0) {
            getFaceInfoStore().findFaceRenderInfo(selectedFaceIndex)
        } else {
            null
        }
        if (faceInfo != null && faceInfo.isRenderable()) {
            // A renderable entry with an invalid part resets the params to "none", clears bbox and
            // applies the default progress.
            if (!RefineEditParams.isValidPart(faceInfo.part)) {
                editParams.part = "none"
                editParams.bbox = null
                resetProgress(editParams.part)
                return
            }
            editParams.part = faceInfo.part
            editParams.bbox = faceInfo.bbox?.clone()
            // A remembered value wins; otherwise the stored progress is clamped, e.g. a stored 150
            // becomes 100.
            val savedProgress = alphaCache.getPartValue(selectedFaceIndex, editParams.part)
            progress = savedProgress ?: faceInfo.progress.coerceIn(0f, 100f)
            alpha = RefineEditParams.progressToAlpha(editParams.part, progress)
            // Writes the derived progress and alpha back so that the stored render info matches
            // the view model.
            faceInfo.progress = progress
            faceInfo.alpha = alpha
            getFaceInfoStore().putFaceRenderInfo(faceInfo)
            return
        }
        // Without renderable info, the part becomes "none" while bbox keeps whatever value it
        // already had.
        editParams.part = "none"
        resetProgress(editParams.part)
    }

    override fun onCreated(response: AITaskResponse) {
        viewModelScope.launch(Dispatchers.Main) { loadingState.setValue(true) }
    }

    override fun onSuccess(response: AITaskResponse) {
        viewModelScope.launch(Dispatchers.Main) {
            applyRefineResult(response)
        }
    }

    override fun onProgress(response: AITaskResponse) {
        viewModelScope.launch(Dispatchers.Main) {
            // Ignores the response and only reloads params from the stored render info.
            syncFaceInfo()
        }
    }

    override fun onQuery(response: AITaskResponse) {
        viewModelScope.launch(Dispatchers.Main) {
            loadingState.setValue(false)
            resetPending()
            // Emits 0 after the pending state has been cleared.
            resultFlow.emit(0)
        }
    }

    override fun onFailure(response: AITaskResponse, info: PromptInfo?) {
        viewModelScope.launch(Dispatchers.Main) {
            loadingState.setValue(false)
            resetPending()
            // Emits the response's mState, then reports the response code and prompt info to the
            // fragment.
            resultFlow.emit(response.mState)

            fragment?.onRefineProcessFailed(
                editParams.part, taskProcessor.processor.getTaskType(), response.mResponseCode, info
            )
        }
    }
}
