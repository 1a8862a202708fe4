/*
 * Runs the enhance page's task. It keeps the edit params and the pending slider and switch values,
 * starts an enhance task on the controller's top bitmap, and turns the processor's callbacks into
 * flows for observers. startEnhance loads the bitmap once and points the processor at the cache
 * folder for the current enhanceMode. It then runs the process coroutine; onProgress feeds
 * enhanceFlow, and onSuccess and onFailure feed resultFlow. initEnhance makes this view model the
 * processor's listener, and setEnhanceMode sets the task label that each result state carries.
 * Applied results are stored on the crop item and recorded as undoable actions.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ai.task.AiEnhanceTaskProcessor
import app.ai.task.BaseAiTaskProcessor
import app.analytics2.ModulesEventHelper
import app.billing.SessionState
import app.collage.PaddingOrCacheDirProvider
import app.collage.IntValueMenuItem
import app.types.EditMode
import app.edit.tracker.EnhanceTracker
import app.edit2.EnhanceRepository
import app.editor.EventLogger
import app.editor.TouchUtils
import app.editor4.CropController
import app.editor4.SetTextOverlayAction
import app.editor4.SetTextColorAction
import app.image.CacheFolderUtils
import app.image.FileUtils
import app.image.ImageUtils
import app.result.ListResult
import logging.Logger2
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.EnhanceEditParams
import com.alnolix.midaza.net.could_ai.bean.PortraitEnhanceParams
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layout.CropRegionTracker

class AIEnhanceViewModel : BaseEditViewModel2(), BaseAiTaskProcessor.TaskCallback {
    /**
     * Its crop item holds mEnhanceResult, the applied result path. The update and delete methods
     * change that path and record an undo step through undoCallback.
     */
    val enhanceController = CropController()

    /** The photo's path once per face check: a one-path list when a face is found in it, empty otherwise. */
    fun detectFaces(): kotlinx.coroutines.flow.Flow<List<String>> = kotlinx.coroutines.flow.flow {
        val path = app.editor2.EditorManager.getInstance(AppApplication.mContext).containerItem.getFirstLayer()?.assetPath ?: ""
        val bitmap = gpu.BitmapLoader.loadBitmap(1, 800, AppApplication.mContext, path, false)
        val hasFace = try {
            app.facedetect.FaceDetectProcessorWrapper.getInstance().hasFace(bitmap)
        } catch (e: Exception) {
            Logger2.log("AIEnhanceViewModel", "detectFaces error: ${e.message}")
            // A detection error counts as no face, so the flow emits an empty list instead of
            // failing.
            false
        } finally {
            // The finally block recycles the bitmap whether detection returned or threw.
            ImageUtils.recycleBitmap(bitmap)
        }
        emit(if (hasFace) listOf(path) else emptyList())
    }.flowOn(Dispatchers.IO)
    /**
     * The JVM setter is renamed so it does not clash with setEnhanceMode(mode), which assigns this
     * field and also sets the processor's label and access flag.
     */
    @set:JvmName("setEnhanceModeValue") var enhanceMode = EditMode.NORMAL
    /**
     * Set by initEnhance. When false, prepareEnhanceMenuInfo sets every bottom item to 0 and
     * leaves photo enhance off.
     */
    var photoMode: Boolean = true
    /**
     * Guards loadBitmap so the top bitmap is fetched only once; recycleBitmap clears the flag so
     * the next startEnhance fetches again.
     */
    var hasBitmap = false
    var bitmap: Bitmap? = null
    private val enhanceValues = EnhanceRepository.getInstance(Dispatchers.IO)
    /**
     * Shared session state: the flows exposed below, the switch and reward states, and the
     * timestamp set when a task starts.
     */
    private val coordinatorRepository = SessionState.getInstance()
    val enhanceProcessor = AiEnhanceTaskProcessor()
    val enhanceParams = EnhanceEditParams()
    val enhanceTracker = EnhanceTracker()
    val taskFlow = coordinatorRepository.resultFlow
    val stateFlow = coordinatorRepository.timeFlow
    val timeFlow = coordinatorRepository.timestampFlow
    val taskListener = CaptureCallback2(this)
    val pendingState = MutableStateFlow<Any?>(null)
    val refreshEvent = MutableLiveData<Boolean>()
    val menuInfo: MutableLiveData<ListResult<IntValueMenuItem>> = MutableLiveData()
    /**
     * TaskState(1) from startEnhance, then the state of each onProgress response.
     */
    private val _enhanceFlow = MutableStateFlow<TaskState?>(null)
    val enhanceFlow = _enhanceFlow.asStateFlow()
    /**
     * Null until the first success or failure is reported.
     */
    private val _resultFlow = MutableStateFlow<EnhanceResultState?>(null)
    val resultFlow = _resultFlow.asStateFlow()

    companion object {
        // When enabled, the exclusion rect spans the whole tracked crop size from the origin
        // (0,0). When disabled, an empty Rect is passed.
        fun updateTouchRect(enabled: Boolean) {
            if (enabled) {
                val s = CropRegionTracker.getInstance().size
                val rect = Rect(0, 0, s.width, s.height)
                GLTouchManager.getInstance().setGestureExclusionRect(rect)
            } else {
                GLTouchManager.getInstance()
                    .setGestureExclusionRect(Rect())
            }
        }
    }

    class TaskState(val state: Int)

    /**
     * Failures built here (no usable bitmap, or a success with an empty path) use responseCode 11
     * and state -10001. Processor failures carry the response's own code and state plus any
     * promptInfo.
     */
    class EnhanceResultState(
        val contentType: String,
        val isSuccess: Boolean,
        val responseCode: Int = 0,
        val state: Int,
        val resultPath: String? = null,
        val promptInfo: PromptInfo? = null
    )

    /**
     * The reference is kept but hasBitmap becomes false, so loadBitmap fetches a fresh bitmap
     * before the next task.
     */
    fun recycleBitmap() {
        ImageUtils.recycleBitmap(bitmap)
        hasBitmap = false
    }

    /**
     * A null path is ignored. Otherwise the path is stored on the crop item, a SetTextColorAction
     * is recorded through undoCallback, and a refresh is requested.
     */
    fun updateEnhanceResult(enhancePath: String?) {
        enhancePath?.let {
            Logger2.log("AIEnhanceController", "updateEnhanceResult: $it")
            enhanceController.cropItem.mEnhanceResult = it
            enhanceController.undoCallback { SetTextColorAction(enhanceController, it)() }
            EventLogger.refresh(true, null)
        }
    }

    /**
     * Same as updateEnhanceResult, but it also sets mEnhancePercent to 0 and records a
     * SetTextOverlayAction instead.
     */
    fun updateEnhanceResultWithPercent(enhancePath: String?) {
        enhancePath?.let {
            Logger2.log("AIEnhanceController", "updateEnhanceResult: $it percent: 0.0")
            val state = enhanceController.cropItem
            state.mEnhanceResult = it
            state.mEnhancePercent = 0f
            enhanceController.undoCallback { SetTextOverlayAction(enhanceController, it)() }
            EventLogger.refresh(true, null)
        }
    }

    /**
     * Only cancels the running task; no files are removed here.
     */
    fun clearCache() {
        enhanceProcessor.cancelTask()
    }

    /**
     * True only when a path is stored and its file still exists, so a deleted file counts as no
     * result.
     */
    fun hasEnhanceResult(): Boolean {
        val path = enhanceController.cropItem.mEnhanceResult ?: return false
        return CheckUtils.fileExists(path)
    }

    /**
     * The path comes from the processor for the params as they are at call time, so this deletes
     * only the file for the current settings.
     */
    fun deleteCachedEnhanceResult() {
        val cache =
            enhanceProcessor.getResultCachePath(enhanceParams)
        Logger2.log(
            "AiEnhanceTaskProcessor",
            "deleteCacheEnhanceResult enhanceResultCachePath = $cache"
        )
        val file = File(cache)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * With default params, the applied result is cleared as an undoable step and false is
     * returned. Otherwise nothing changes, and the return value tells whether the processor has a
     * cached result for these params.
     */
    fun deleteEnhanceResult(): Boolean {
        if (enhanceParams.isDefault()) {
            Logger2.log("AIEnhanceController", "deleteEnhanceResult")
            enhanceController.cropItem.mEnhanceResult = null
            enhanceController.undoCallback { PaddingOrCacheDirProvider(enhanceController, 2)() }
            EventLogger.refresh(true, null)
            return false
        }
        return enhanceProcessor.hasCachedResult(enhanceParams)
    }

    /**
     * The order is: cancel the task, clear the session states, reset the crop item, run edit
     * action 17, then signal a refresh to observers.
     */
    fun resetEnhance() {
        enhanceProcessor.cancelTask()
        coordinatorRepository.clearStates()
        enhanceController.cropItem.reset()
        TouchUtils.performEditAction(17)
        refreshEvent.setValue(true)
    }

    /**
     * Empties the on-disk and in-memory enhance caches and seeds the pending values from
     * levelDefaults. prepareEnhanceMenuInfo later rebuilds those values for the actual photo type.
     */
    fun initEnhance(photoMode: Boolean) {
        this.photoMode = photoMode
        clearEnhanceFileCache()
        for ((key, value) in enhanceValues.levelDefaults) {
            enhanceValues.pendingModes[key] = value
        }
        enhanceValues.enhanceCache.clearAll()
        enhanceProcessor.listener = this
    }

    /**
     * Pending values are rebuilt from scratch. When not in photo mode, every bottom item gets 0;
     * portrait photos take strengthDefaults, and other photos take levelDefaults. Params are
     * reset, then photo mode turns photo enhance on, and portrait adds portrait params at strength
     * 2.
     */
    fun prepareEnhanceMenuInfo(isPortrait: Boolean) {
        val pendingValues = enhanceValues.pendingModes
        if (!photoMode) {
            pendingValues.clear()
            for (item in enhanceValues.bottomItems) {
                pendingValues[item.id] = 0f
            }
        } else if (isPortrait) {
            pendingValues.clear()
            for ((key, value) in enhanceValues.strengthDefaults) {
                pendingValues[key] = value
            }
        } else {
            pendingValues.clear()
            for ((key, value) in enhanceValues.levelDefaults) {
                pendingValues[key] = value
            }
        }
        enhanceParams.reset()
        if (photoMode) {
            enhanceParams.setPhotoEnhance(true)
            if (isPortrait) {
                enhanceParams.setPortraitEnhanceParams(
                    PortraitEnhanceParams.buildPortraitEnhanceParams(
                        2f
                    )
                )
            }
        }
        // The menu is built on the repository's IO dispatcher after the pending values above are
        // set. setValue then runs back in viewModelScope on the main thread.
        viewModelScope.launch {
            val info = withContext(enhanceValues.ioDispatcher) {
                enhanceValues.createMenuInfo()
            }
            menuInfo.setValue(info)
        }
    }

    /**
     * Start time (timestampState; negative, so the Go page offers no Go while it runs) and
     * TaskState(1) are set before any background work, so observers see the running state immediately.
     */
    fun startEnhance() {
        coordinatorRepository.setTimestamp(false)
        _enhanceFlow.update { TaskState(1) }
        // The cache folder is read from enhanceMode at this point, and the bitmap check below
        // depends on loadBitmap having run first.
        viewModelScope.launch(Dispatchers.IO) {
            loadBitmap()
            setInitialCachePath()
            // A null or recycled bitmap ends the attempt at once with the local failure state
            // instead of starting the process coroutine.
            if (addTrackMaxBitmap()) {
                AIEnhanceProcessCoroutine(this@AIEnhanceViewModel).invokeSuspend()
            } else {
                _resultFlow.update {
                    EnhanceResultState(
                        enhanceProcessor.taskLabel!!,
                        false,
                        responseCode = 11,
                        state = -10001
                    )
                }
            }
        }
    }

    /**
     * The folder is created first so the recursive delete runs on an existing directory. The
     * .enhance folder itself is removed, and any exception is only logged.
     */
    fun clearEnhanceFileCache() {
        try {
            var cacheFileDir = CacheFolderUtils.getCacheFolder(AppApplication.mContext)
            cacheFileDir += File.separator + ".enhance"
            FileUtils.ensureDirectory(cacheFileDir)
            FileUtils.deleteRecursively(File(cacheFileDir))
        } catch (e: Exception) {
            Logger2.logError(
                "clearEnhanceFileCache error: ",
                e.message,
                "AIEnhanceViewModel"
            )
        }
    }

    /**
     * hasBitmap is set even when getTopBitmap returns null. Later calls then keep the null until
     * recycleBitmap clears the flag, and startEnhance reports failure.
     */
    private fun loadBitmap() {
        if (!hasBitmap) {
            hasBitmap = true
            this.bitmap = enhanceController.getTopBitmap()
        }
    }

    /**
     * setEnhanceMode must run before startEnhance for the task to use that mode's folder.
     */
    private fun setInitialCachePath() {
        val cacheDir = ImageUtils.getCacheEnhanceDir(enhanceMode)
        enhanceProcessor.cacheDir = cacheDir
    }

    private fun addTrackMaxBitmap(): Boolean {
        return bitmap != null && !bitmap!!.isRecycled
    }

    /**
     * 17001 and 17005 toggle photo and night-view enhance. Any type also sets its pending value to
     * 1 or 0, but only if the key already exists; for example, 17005 unchecked turns night view
     * off and sets pending[17005] = 0.
     */
    fun applyEnhanceSwitch(type: Int, checked: Boolean) {
        when (type) {
            17001 -> {
                enhanceParams.setPhotoEnhance(checked)
            }

            17005 -> {
                enhanceParams.setNightViewEnhance(checked)
            }
        }
        val value = if (checked) 1f else 0f
        val pendingValues = enhanceValues.pendingModes
        if (pendingValues.containsKey(type)) {
            pendingValues[type] = value
        }
    }

    /**
     * ENHANCE and any other mode set identical values. Only AI_ENHANCE uses the label AIEnhance
     * and sets accessFlag true.
     */
    fun setEnhanceMode(mode: EditMode) {
        enhanceMode = mode
        when (mode) {
            EditMode.ENHANCE -> {
                ModulesEventHelper.pendingEvents.clear()
                ModulesEventHelper.currentModule = "Use_Enhance"
                enhanceProcessor.taskLabel = "Enhance"
                enhanceProcessor.accessFlag = false
            }

            EditMode.AI_ENHANCE -> {
                ModulesEventHelper.pendingEvents.clear()
                ModulesEventHelper.currentModule = "Use_AIEnhance"
                enhanceProcessor.taskLabel = "AIEnhance"
                enhanceProcessor.accessFlag = true
            }

            else -> {
                ModulesEventHelper.pendingEvents.clear()
                ModulesEventHelper.currentModule = "Use_Enhance"
                enhanceProcessor.taskLabel = "Enhance"
                enhanceProcessor.accessFlag = false
            }
        }
    }

    /**
     * Default params always give false. Otherwise the value is the inverse of isChecked, e.g.
     * non-default params with isChecked false give true.
     */
    fun updateSwitchState(isChecked: Boolean) {
        if (enhanceParams.isDefault()) {
            coordinatorRepository.enabledState.value = false
        } else {
            coordinatorRepository.enabledState.value = !isChecked
        }
    }

    fun updateReward(showReward: Boolean) {
        coordinatorRepository.flagState.value = showReward
        Logger2.log("EnhanceCoordinatorRepository", "updateReward: $showReward")
    }

    /**
     * Nothing changes unless enableAdjust is true. 17002 passes the raw value as portrait
     * strength, while 17003 and 17004 map slider steps to percents. Pending values are updated
     * only in portrait mode and only for keys already present.
     */
    fun applyEnhanceParam(cmdId: Int, value: Float, isPortrait: Boolean, enableAdjust: Boolean) {
        if (enableAdjust) {
            when (cmdId) {
                17002 -> {
                    enhanceParams.setPortraitEnhanceParams(
                        PortraitEnhanceParams.buildPortraitEnhanceParams(
                            value
                        )
                    )
                }

                // Slider steps 0..4 map to a percentage
                17003 -> {
                    // Only exact steps map: 3f gives 75, while an in-between value such as 2.5f
                    // falls back to 0.
                    val valueInt = when {
                        value == 0f -> 0
                        value == 1f -> 25
                        value == 2f -> 50
                        value == 3f -> 75
                        value == 4f -> 100
                        else -> 0
                    }
                    enhanceParams.setColorEnhance(valueInt)
                }

                17004 -> {
                    val valueInt = when {
                        value == 0f -> 0
                        value == 1f -> 25
                        value == 2f -> 50
                        value == 3f -> 75
                        value == 4f -> 100
                        else -> 0
                    }
                    enhanceParams.setFocus(valueInt)
                }
            }
        }
        if (isPortrait && enableAdjust) {
            val pendingValues = enhanceValues.pendingModes
            if (pendingValues.containsKey(cmdId)) {
                pendingValues[cmdId] = value
            }
        }
    }

    /**
     * Creation and query responses change no state here.
     */
    override fun onCreated(rsp: AITaskResponse) {}

    /**
     * A success without a result path is published as the local failure (code 11, state -10001).
     * Otherwise the path and the response's state are published.
     */
    override fun onSuccess(rsp: AITaskResponse) {
        val contentType = enhanceProcessor.taskLabel
        val path = rsp.mResultPath
        val state = rsp.mState
        if (TextUtils.isEmpty(path)) {
            _resultFlow.update {
                EnhanceResultState(
                    contentType!!,
                    false,
                    responseCode = 11,
                    state = -10001
                )
            }
        } else {
            _resultFlow.update {
                EnhanceResultState(
                    contentType,
                    true,
                    state = state,
                    resultPath = path
                )
            }
        }
    }

    override fun onProgress(rsp: AITaskResponse) {
        val state = rsp.mState
        _enhanceFlow.update { TaskState(state) }
    }

    override fun onQuery(rsp: AITaskResponse) {}

    /**
     * The processor's response code and state are published unchanged, together with any
     * promptInfo.
     */
    override fun onFailure(rsp: AITaskResponse, promptInfo: PromptInfo?) {
        val contentType = enhanceProcessor.taskLabel
        val responseCode = rsp.mResponseCode
        val state = rsp.mState
        _resultFlow.update {
            EnhanceResultState(
                contentType!!,
                false,
                state = state,
                responseCode = responseCode,
                promptInfo = promptInfo
            )
        }
    }
}
