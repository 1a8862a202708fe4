/*
 * Runs the object-removal edit page. It keeps one mask session per image, keyed by path and size,
 * and runs automatic category detection. It starts cloud and local remove tasks, receives their
 * task callbacks and records each result as a step in the remove history stacks. A cloud remove
 * stores the masks it sends in maskStore.pendingSubmission. A successful result is turned by
 * applyRemoveResult into mask sessions under the new image's keys and then into a history step,
 * while a failure or query clears the pending submission. requestId and currentIdentity together
 * make a detection that was overtaken, or that finished for another image, drop its result. The
 * drawn outline lives in maskResult and reaches the doodle layer only through setMaskResult.
 */
package app.edit.viewmodel

import app.capture2.BitmapProcessor
import app.analytics2.ModulesEventHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.background.ColorCacheHolder
import app.events.EventBus
import callback.ResultCallback
import app.ai.task.BaseAiTaskProcessor
import com.jalralin.process.photographics.filter.remove.MaskData
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.google.android.play.core.integrity.EditStepTypes
import app.editor3.LayerStateUtil
import app.editor4.BeautyController
import app.editor4.ClearDiskCache
import app.facedetect.FaceDetectProcessorWrapper
import app.editor2.EditorManager
import app.events.model.ResetEvent
import app.executor.DeferredTaskQueue
import app.ui.edit.AIRemoveFragment
import doodle.EditableDoodleLayer
import doodle.MosaicTouchHandler
import app.history.ClearFirstTaskIfCurrent
import app.history.CommandHistoryManager
import app.history.RemoveHistoryManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.locale.LocaleUtils
import logging.Logger2
import app.model2.Scene
import midaza.bodyeditor.faceapp.R
import processor.ProcessorPool
import app.edit.BrushProperty3
import app.edit.MaskProperty
import app.removal.AiRemoveMode
import app.removal.AutoCategory
import app.removal.CloudConfig
import app.removal.HitMaskCache
import app.removal.ImageRemoveHandler
import app.removal.MaskCopier
import app.removal.MaskUtils
import app.removal.MaskRenderer
import app.removal.MaskSessionManager
import app.removal.OverlayCache
import app.removal.PathBounds
import app.removal.VisibleMaskFilter
import app.makeup.state.AiProcessingViewModel
import app.data2.StepLayer
import app.data2.MaskDataLayer
import app.gl2.GlTextureInfo
import touch.TouchPathData
import analytics.EventLogger
import app.image.CacheFolderUtils
import app.image.FileUtils
import app.image.ImageUtils
import app.network.NetworkUtils
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class AIRemoveViewModel : BaseEditViewModel2(), ResultCallback<Any>, BaseAiTaskProcessor.TaskCallback {

    /**
     * init registers this view model as this controller's resultConsumer; its container item and
     * undo callback are used when the remove state is reset.
     */
    val stateHolder = BeautyController()
    val logTag = "AIRemoveViewModel"
    /**
     * processingState is posted on every progress and failure callback, and resultSignal by
     * clearAndRefreshTasks.
     */
    val taskEvents = AiProcessingViewModel()

    /**
     * The page this model drives; every use reads it into a local or goes through ?., so a missing
     * page only skips the UI work.
     */
    var view: AIRemoveFragment? = null
    @JvmField
    var cloudConfig: CloudConfig? = null
    @JvmField
    var autoMode = false
    @JvmField
    var lastFailed = false

    @JvmField
    val removeState = MaskRenderer()
    @JvmField
    val removeCache = ImageRemoveHandler()
    @JvmField
    val maskStore = MaskSessionManager()
    /**
     * Cleared together with previewState whenever the session turns out invalid and in resetState.
     */
    val pendingMaskHolder = HitMaskCache()
    /**
     * Builds the outline bounds for restored masks in applyRemoveResult; cleared before each
     * rebuild.
     */
    val previewState = OverlayCache()

    @JvmField
    @Volatile
    var maskResult: PathBounds? = null

    /**
     * Incremented by each checkAndDetect; a detection whose captured value no longer matches has
     * been overtaken by a newer one.
     */
    var requestId = 0
    var lastIdentity: String? = null
    /**
     * Typed Any but cast to List<MaskData>? when accept records a manual step, so it must only
     * ever hold such a list.
     */
    var previousMasks: Any = emptyList<MaskData>()
    /**
     * In patch mode applyRemoveResult neither copies mask sessions nor marks masks eliminated, and
     * trackModeStats reports "Patch".
     */
    var patchMode = false
    var advanceMode = false

    init {
        // Pending module events are cleared and the module name set before any event of this page
        // is added.
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_Remove"
        stateHolder.resultConsumer = this
    }

    /**
     * Valid only when the current identity is non-empty and maskStore accepts it. When invalid,
     * hit masks, overlays and the outline are cleared so nothing from another image stays on
     * screen.
     */
    fun isSessionValid(): Boolean {
        val valid = currentIdentity().let { id -> id.isNotEmpty() && maskStore.validateSource(id) }
        if (!valid) {
            pendingMaskHolder.clear()
            previewState.clear()
            setMaskResult(null)
        }
        return valid
    }

    /**
     * Returns true only when detection left at least one mask of positive area; any early exit
     * clears the outline and returns false.
     */
    suspend fun checkAndDetect(category: AutoCategory): Boolean {
        if (!isSessionValid()) {
            setMaskResult(null)
            return false
        }
        // Bumped before any suspension so that a call started later always holds the larger id.
        requestId++
        val id = requestId
        val identity = currentIdentity()
        setMaskResult(null)
        // The category's masks are read for this identity before switching threads and are handed
        // to the overlay job and then to the property.
        val captured = maskStore.getMasks(identity, category)
        val item = EditorManager.getInstance(AppApplication.mContext).containerItem.getGridImageItem()
            ?: run { setMaskResult(null); return false }
        // The dominant color is read before the switch to the IO dispatcher and later becomes the
        // mask color.
        val dom = ColorCacheHolder.getInstance().dominantColor
        val clone = withContext(Dispatchers.IO) {
            AutoCategoryOverlayJob(category, this@AIRemoveViewModel, captured, identity, item).run()
        }
        // A newer request or a changed image makes this result stale
        if (id != requestId || identity != currentIdentity()) return false
        // Only a still-current result reaches here: mask color, mask list and outline are set from
        // it, then a redraw is requested.
        val prop = removeProperty()
        prop.maskColor = dom
        prop.setMaskList(captured)
        setMaskResult(clone)
        setProcessing(true)
        // An empty list or a list where every mask has zero area gives false.
        return captured.isNotEmpty() && captured.any { MaskUtils.getMaskArea(it) > 0 }
    }

    /**
     * With isImageChange the remove property is reset and the normal stack's current step is
     * re-applied. Otherwise the face-detect and remove processors are released, all three remove
     * stacks are emptied and steps are re-pointed at history.mainBitmap before re-applying. Both
     * branches mark the container unmodified, clear the disk cache through the undo callback and
     * end by queueing FlagDoneTask.
     */
    fun resetRemoveState(isImageChange: Boolean) {
        val prop = removeProperty()
        removeState.manualMask.pending = null
        removeState.lastResult = null
        if (isImageChange) {
            prop.reset()
            stateHolder.getContainerItem4().isModified = false
            stateHolder.undoCallback.invoke { ClearDiskCache().invoke() }
            refreshCleanState()
            RemoveHistoryManager.getInstance().switchToNormalStack()
            val f = RemoveHistoryManager.getInstance().getCurrentGraphicsStep()
            if (f != null) {
                RemoveHistoryManager.getInstance().applyGraphicsStep(f, null, false, false)
            }
        } else {
            ModulesEventHelper.pendingEvents.clear()
            FaceDetectProcessorWrapper.getInstance().release()
            ProcessorPool.release(ProcessorPool.REMOVE)
            stateHolder.getContainerItem4().isModified = false
            stateHolder.undoCallback.invoke { ClearDiskCache().invoke() }
            val history = RemoveHistoryManager.getInstance()
            history.normalStack.clear()
            history.manualStack.clear()
            history.autoStack.clear()
            // A fresh counter value is taken for each reset and passed to the queued clear task.
            val taskId = history.taskCounter.incrementAndGet()
            DeferredTaskQueue.getInstance().runOrQueue({ ClearFirstTaskIfCurrent(taskId, history).invoke() })
            CommandHistoryManager.HOLDER.instance.getCurrentStep()?.let {
                // The current edit step's original texture is pointed at the main bitmap kept by
                // the remove history.
                it.containerItem.getGridImageItem().mOriginalTextureInfo = history.mainBitmap
            }
            val current = history.currentStack.top()
            // The remove stack's top is re-pointed only when the edit history also has a top step.
            if (current != null && CommandHistoryManager.HOLDER.instance.history.top() != null) {
                current.containerItem.getGridImageItem().mOriginalTextureInfo = history.mainBitmap
            }
            CommandHistoryManager.HOLDER.instance.getCurrentStep()?.let {
                RemoveHistoryManager.getInstance().applyGraphicsStep(it, null, false, false)
            }
        }
        DeferredTaskQueue.getInstance().runOrQueue({ FlagDoneTask(this).invoke() })
        setProcessing(true)
    }

    /**
     * Releases the editor cache, resets the patch property and requests a redraw.
     */
    fun refreshCleanState() {
        EditorManager.getInstance(AppApplication.mContext).releaseCache()
        imageCloneProperty().reset()
        setProcessing(true)
    }

    /**
     * Empties the remove property's mask list, clears the outline and redraws.
     */
    fun clearMasks() {
        removeProperty().setMaskList(emptyList())
        setMaskResult(null)
        setProcessing(true)
    }

    /**
     * Frees caches and the mask bitmap, drops per-photo state, then posts a save state with both
     * flags false and finished = true so observers can leave the page.
     */
    fun exitEditing() {
        EditorManager.getInstance(AppApplication.mContext).releaseCache()
        imageCloneProperty().reset()
        val handler = removeCache
        EditorManager.getInstance(AppApplication.mContext).releaseCache()
        ImageUtils.recycleBitmap(handler.maskBitmap)
        resetState()
        saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        finished.postValue(true)
    }

    /** The patch (image clone) property of the photo being edited. */
    fun patchProperty(): BrushProperty3 = imageCloneProperty()

    /** Builds the patch items from the doodled area off the main thread; [callback] hears whether it worked. */
    suspend fun precompute(callback: app.ui.edit.ImageBlendCallback) =
        kotlinx.coroutines.coroutineScope { AIRemoveAddPatchItemCoroutine(this@AIRemoveViewModel, callback).invoke(this) }

    /**
     * Returns false, changing nothing, when the identity is empty, is not the current photo or has
     * no session in maskStore.
     */
    fun addCategoryToIdentity(sourceIdentity: String, category: AutoCategory): Boolean {
        if (sourceIdentity.isEmpty()) return false
        // The identity must be the current one and must have a session, and the category is then
        // added to that session only.
        if (sourceIdentity != currentIdentity()) return false
        val data = maskStore.sourceStates
        if (!data.containsKey(sourceIdentity)) return false
        data[sourceIdentity]?.let { source ->
            source.loadedCategories.add(category)
        }
        return true
    }

    /**
     * False when there is no current identity or no session for it; otherwise whether the
     * session's loaded categories hold the category.
     */
    fun hasCategory(category: AutoCategory): Boolean {
        val id = currentIdentity()
        return id.isNotEmpty() && maskStore.sourceStates[id]?.loadedCategories?.contains(category) == true
    }

    /** Whether [identity] (still the current photo) has detected masks of [category]. */
    fun matchesCategory(identity: String, category: AutoCategory): Boolean =
        identity == currentIdentity() && hasCategory(category)

    /** The page's style (2: the result is shown) and whether the auto result is being edited. */
    var currentPageStyle = 0
    var editMode = false

    fun setPageStyle(pageStyle: Int) {
        currentPageStyle = pageStyle
    }

    fun updateEditMode(edit: Boolean) {
        editMode = edit
    }

    /** What the remove page shows: the auto result's edit buttons. */
    class RemoveUiState {
        val resultEditButtonState = androidx.lifecycle.MutableLiveData<app.makeup.state.AutoResultEditButtonState>()
    }

    val uiState = RemoveUiState()

    /**
     * Posts a save state with both flags false and signals taskEvents.resultSignal.
     */
    fun clearAndRefreshTasks() {
        saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        taskEvents.resultSignal.postValue(Unit)
    }

    /**
     * Turns a (path, bitmap) result into the new edit step and returns the category whose masks
     * were restored, or null. Example: a grid item of 1080x1440, a bitmap of 2160x2880 and path p
     * give display key "p|1080x1440" and source key "p|2160x2880". A cloud result outside patch
     * mode whose pending submission still has a session copies that session under both keys; any
     * other result marks the selected masks eliminated instead.
     */
    fun applyRemoveResult(result: Pair<String, Bitmap>?, fromCloud: Boolean, shouldApply: Boolean): AutoCategory? {
        var restored: MaskSessionManager.CommitResult? = null
        if (result != null && shouldApply) {
            val prop = removeProperty()
            prop.resultPath = null
            val item = EditorManager.getInstance(AppApplication.mContext).containerItem.getGridImageItem()
            // A missing grid item or a non-positive size falls back to the bitmap's own size.
            val width = item?.width?.takeIf { it > 0 } ?: result.second.width
            val height = item?.height?.takeIf { it > 0 } ?: result.second.height
            val displayKey = buildCacheKey(width, height, result.first)
            val sourceKey = buildCacheKey(result.second.width, result.second.height, result.first)
            if (fromCloud && !patchMode) {
                // A linked set, so equal display and source sizes give one key, not two.
                val keys = linkedSetOf(displayKey, sourceKey)
                val sessions = maskStore.sourceStates
                val pending = maskStore.pendingSubmission
                if (pending != null) {
                    val selectedKeys = pending.selectedMaskPaths
                    val category = pending.category
                    val entry = sessions[pending.sourceIdentity]
                    if (entry != null) {
                        val validKeys = LinkedHashSet<String>()
                        for (key in keys) {
                            // buildCacheKey returns "" for a missing path or size; such keys are
                            // dropped, and with none left nothing is restored.
                            if (key.isNotEmpty()) {
                                validKeys.add(key)
                            }
                        }
                        val firstKey = validKeys.firstOrNull()
                        if (firstKey != null) {
                            // Copy the session so every key of the new image gets its own mask set
                            val masks = LinkedHashMap<AutoCategory, List<MaskData>>()
                            // Each mask is deep-copied with its area recomputed, so later edits to
                            // the new session leave the submitted one alone.
                            for ((key, value) in entry.cachedMasks) {
                                val copies = ArrayList<MaskData>()
                                for (data in value) {
                                    val copy = MaskData()
                                    copy.copyFrom(data)
                                    copy.maskArea = MaskUtils.getMaskArea(copy)
                                    copies.add(copy)
                                }
                                masks[key] = copies
                            }
                            val extraMasks = LinkedHashMap<AutoCategory, MutableList<MaskData>>()
                            for ((key, value) in entry.sessions) {
                                val copies = ArrayList<MaskData>()
                                for (data in value) {
                                    val copy = MaskData()
                                    copy.copyFrom(data)
                                    copy.maskArea = MaskUtils.getMaskArea(copy)
                                    copies.add(copy)
                                }
                                extraMasks[key] = copies
                            }
                            // The same copied state object is then stored under every valid key,
                            // carrying a copy of the loaded categories.
                            val copied = MaskSessionManager.SourceState(masks, extraMasks, entry.loadedCategories.toMutableSet())
                            // The submitted mask paths are marked selected in the copied category
                            // lists, which the stored state holds.
                            MaskSessionManager.markSelected(masks[category] ?: emptyList(), selectedKeys)
                            extraMasks[category]?.let { MaskSessionManager.markSelected(it, selectedKeys) }
                            for (key in validKeys) {
                                sessions[key] = copied
                            }
                            // The submission is consumed here, so a second result cannot restore
                            // it again.
                            maskStore.pendingSubmission = null
                            // The restored projection is read back through the first valid key.
                            restored = MaskSessionManager.CommitResult(category, maskStore.getMasks(firstKey, category))
                        } else {
                            restored = null
                        }
                    }
                }
            } else {
                restored = null
            }
            if (restored == null) {
                val current = removeProperty()
                // Without a restored session each selected mask is marked eliminated, every mask
                // is deselected and the version is bumped; empty lists and patch mode are left as
                // they are.
                if (current.maskDataList.isNotEmpty() && !patchMode) {
                    for (data in current.maskDataList) {
                        if (data.isSelected()) {
                            data.setEliminated(true)
                        }
                        data.setSelected(false)
                    }
                    current.version++
                }
                setMaskResult(null)
            } else {
                // The restored masks replace the property's list and the outline is rebuilt at
                // display size.
                prop.setMaskList(restored.projection)
                previewState.clear()
                setMaskResult(previewState.build(displayKey, restored.category, restored.projection, width, height))
            }
            DeferredTaskQueue.getInstance().runOrQueue(StoreResultTask(result))
            val path = result.first
            val bitmap = result.second
            // The step's scene is a container copy pointing at the result file, with fresh texture
            // info and all sizes set to the bitmap's.
            val scene = EditorManager.getInstance(AppApplication.mContext).containerItem.copy()
            scene.getGridImageItem().assetPath = path
            scene.getGridImageItem().mTextureInfo = GlTextureInfo()
            scene.getGridImageItem().width = bitmap.width
            scene.getGridImageItem().height = bitmap.height
            scene.mWidth = scene.getGridImageItem().width
            scene.mHeight = scene.getGridImageItem().height
            scene.mViewWidth = scene.getGridImageItem().width
            scene.mViewHeight = scene.getGridImageItem().height
            // Masks are attached to the step only for cloud results.
            submitRemoveTask(EditStepTypes.m, scene, null, if (fromCloud) prop.maskDataList else null, fromCloud)
            if (restored != null) {
                return restored.category
            }
        }
        return null
    }

    /**
     * Without a network it shows a toast and returns. Otherwise, on the IO dispatcher, it binds
     * the current grid item and its remove property to removeState and the auto-mask detector,
     * loads the image and runs detection; with no grid item nothing happens.
     */
    fun performCloudDetect() {
        if (!NetworkUtils.isNetworkAvailable(AppApplication.mContext)) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val state = removeState
                val fragment = view
                try {
                    val context = AppApplication.mContext
                    val item = EditorManager.getInstance(context).containerItem.getGridImageItem()
                    if (item != null) {
                        state._gridImageItem = item
                        state._removeProperty = item.chromaKey
                        val detector = state.autoMask
                        detector.removeProperty = state._removeProperty
                        detector.view = fragment
                        val source = state.loadPathAndBitmap()
                        state.autoMask.detect(
                            source.second,
                            source.first,
                            FileUtils.getCorrectFileExtension(state._gridImageItem.assetPath, ".jpg")
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so a cancelled scope is not reported to the page as
                    // a failed detection.
                    throw e
                } catch (e: Throwable) {
                    // Detection failures are reported to the page
                    fragment?.onTaskFailed("solov2", true, AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
                }
            }
        }
    }

    /**
     * Without a network it shows a toast and returns. With a category, the current masks are
     * committed to the current session, and the visible ones are copied and stored as the pending
     * submission. It returns silently when the session is invalid or no mask is visible. Then the
     * reward and failure flags are reset and removeState.performRemove runs on the IO dispatcher.
     */
    fun performCloudRemove(
        isAutoMask: Boolean,
        isAutoFlag: Boolean,
        config: CloudConfig?,
        cloudModel: AiRemoveMode,
        category: AutoCategory?
    ) {
        if (!NetworkUtils.isNetworkAvailable(AppApplication.mContext)) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
            return
        }
        if (category != null) {
            val masks = removeProperty().maskDataList
            val id = currentIdentity()
            if (!maskStore.validateSource(id)) return
            maskStore.commit(id, category, masks)
            val nonEmpty = masks.asSequence().filter(VisibleMaskFilter()).map(MaskCopier()).toMutableList()
            if (nonEmpty.isEmpty()) return
            val selectedKeys = LinkedHashSet<String>().apply {
                // The submitted mask paths become the keys applyRemoveResult later marks selected.
                nonEmpty.forEach { m -> m.maskPath?.let(::add) }
            }
            maskStore.pendingSubmission = MaskSessionManager.PendingSubmission(id, category, selectedKeys, nonEmpty)
            val history = RemoveHistoryManager.getInstance()
            if (masks.isNotEmpty()) {
                (history.currentStack.getBaseStep() as? MaskDataLayer)?.maskDataCopies?.also { dest ->
                    if (masks.isNotEmpty()) {
                        dest.clear()
                        masks.forEach { src -> dest.add(MaskData().apply { copyFrom(src) }) }
                    }
                }
            }
        }
        pendingResult = null
        awaitingCloud = false
        autoMode = isAutoFlag
        lastFailed = false
        cloudConfig = config
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val state = removeState
                val fragment = view
                // The records are read when the coroutine runs; if the submission was cleared in
                // between, an empty list is sent.
                val records = if (category == null) {
                    null
                } else {
                    maskStore.pendingSubmission?.submittedMasks ?: emptyList()
                }
                state.performRemove(fragment, isAutoMask, cloudModel, category == null, category != null, records)
            }
        }
    }

    fun launchLocalRemove(quality: Int, fastMode: Boolean, force: Boolean) {
        // Runs the texture capture coroutine in viewModelScope with quality, fastMode and force as
        // given.
        viewModelScope.launch { PerformTextureCaptureCoroutine(this@AIRemoveViewModel, quality, fastMode, force).invokeSuspend() }
    }

    override fun onCreated(response: AITaskResponse) {
        Logger2.log(logTag, "onTaskStart:" + response.mType)
        val type = response.mType
        // Start analytics are logged only for non-solov2 types.
        if (!"solov2".equals(type) && !"solov2-test".equals(type)) {
            EventLogger.logSelectContent(AppApplication.mContext, "Use_Remove", "Start")
        }
    }

    override fun onSuccess(response: AITaskResponse) {
        val type = response.mType
        val path = response.mResultPath
        Logger2.log(logTag, "onTaskSuccess:resultUrl = $path;cloudUrl = ${response.mCloudUrl}")
        // solov2 and solov2-test are the types performCloudDetect reports its own failures under;
        // an empty result path is treated as a failure, otherwise the result is handled in
        // viewModelScope.
        if ("solov2" == type || "solov2-test" == type) {
            if (TextUtils.isEmpty(path)) {
                view?.onTaskFailed(type, true, AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
            } else {
                viewModelScope.launch { AIRemoveTaskSuccess(path, this@AIRemoveViewModel).run() }
            }
        } else if (removeState.needReward && !awaitingCloud) {
            pendingResult = RewardTaskResult(response)
        } else {
            handleRemoveResult(response)
        }
    }

    override fun onProgress(response: AITaskResponse) {
        Logger2.log(logTag, "onFileStatusChanged:" + response.mState)
        // The flag is true for the solov2 types, the same test the other callbacks use.
        val isConsistency = "solov2" == response.mType || "solov2-test" == response.mType
        taskEvents.processingState.postValue(
            AiProcessingViewModel.AiProcessingState(
                isConsistency,
                response.mState
            )
        )
    }

    override fun onQuery(response: AITaskResponse) {
        // A remove task's query drops the pending submission; detection queries leave it.
        if ("solov2" != response.mType && "solov2-test" != response.mType) {
            maskStore.pendingSubmission = null
        }
    }

    override fun onFailure(response: AITaskResponse, prompt: PromptInfo?) {
        val type = response.mType
        val code = response.mResponseCode
        val state = response.mState
        // Only remove failures clear the submission, set lastFailed from the reward flag and log
        // analytics; every failure reaches the page and the progress state.
        if (!"solov2".equals(type) && !"solov2-test".equals(type)) {
            maskStore.pendingSubmission = null
            lastFailed = removeState.needReward
            EventLogger.logSelectContent(AppApplication.mContext, "Use_Remove", "failed")
        }
        view?.onTaskFailed(type, "solov2" == type || "solov2-test" == type, code, prompt)
        taskEvents.processingState.postValue(
            AiProcessingViewModel.AiProcessingState(
                "solov2" == type || "solov2-test" == type,
                state
            )
        )
        Logger2.log(logTag, "onTaskFailed:$code")
    }

    @JvmField
    var pendingResult: RewardTaskResult? = null
    @JvmField
    var awaitingCloud = false

    /** Drops the page's per-photo state: a waiting result, hit masks, overlays and the outline shown. */
    fun resetState() {
        pendingResult = null
        awaitingCloud = false
        maskStore.pendingSubmission = null
        pendingMaskHolder.clear()
        previewState.clear()
        setMaskResult(null)
    }

    /**
     * An empty path repeats onFailure's remove bookkeeping and reports an invalid file. Otherwise
     * it logs success, decodes the file with its orientation applied and hands (path, bitmap) to
     * the page.
     */
    fun handleRemoveResult(response: AITaskResponse) {
        val type = response.mType
        val path = response.mResultPath
        if (TextUtils.isEmpty(path)) {
            maskStore.pendingSubmission = null
            lastFailed = removeState.needReward
            EventLogger.logSelectContent(AppApplication.mContext, "Use_Remove", "failed")
            view?.onTaskFailed(type, false, AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
        } else {
            EventLogger.logSelectContent(AppApplication.mContext, "Use_Remove", "Success")
            val bitmap = ImageUtils.decodeUriWithOrientation(
                AppApplication.mContext, CacheFolderUtils.toUri(path), BitmapFactory.Options()
            )
            // TextUtils.isEmpty counts null as empty, so path is non-null in this branch.
            view?.onRemoveResult(path!! to bitmap, true)
        }
    }

    /**
     * A response held back until a reward is granted.
     */
    data class RewardTaskResult(val response: AITaskResponse, val promptInfo: PromptInfo? = null)

    fun trackModeStats() {
        /**
         * Exactly one event is added, checked in this order: patch, advance, auto, local.
         */
        when {
            patchMode -> ModulesEventHelper.addEvent("Patch")
            advanceMode -> ModulesEventHelper.addEvent("Advance")
            removeState.isAutoMode -> ModulesEventHelper.addEvent("Auto")
            else -> ModulesEventHelper.addEvent("Local")
        }
    }

    /**
     * Expects a Boolean; a null or non-Boolean value makes the cast throw. A manual stack with a
     * mosaic handler records a step and returns. A running process is stopped and the method
     * returns. Otherwise, when enabled, it updates the page, then starts a local capture (manual)
     * or records a step with the doodle path and current masks (auto).
     */
    override fun accept(t: Any?) {
        val taskType = EditStepTypes.m
        val enabled = t as Boolean
        val history = RemoveHistoryManager.getInstance()
        val touchHandler = GLTouchManager.getInstance().touchData
        if (enabled && history.currentStack == history.manualStack && touchHandler is MosaicTouchHandler) {
            val tempItem = cloneCurrentItem()
            // The cloned step's result path and time are cleared.
            tempItem.getGridImageItem()?.chromaKey?.also { prop ->
                prop.resultPath = null
                prop.resultTime = 0L
            }
            submitRemoveTask(
                taskType,
                tempItem,
                touchHandler.pathData?.copy(),
                previousMasks as List<MaskData>?,
                false
            )
            EventBus.getInstance().post(ResetEvent(taskType))
            setProcessing(true)
            return
        }
        // A running task is stopped by deactivating whichever mask mode is active; nothing is
        // submitted.
        if (removeState.isProcessing()) {
            if (removeState.isAutoMode) removeState.autoMask.active = false
            else removeState.manualMask.active = false
            setProcessing(true)
            return
        }
        if (enabled) {
            val fragment = view
            if (fragment != null) {
                if (fragment.getViewModel().removeState.isAutoMode) {
                    fragment.getViewModel()
                    val prop = removeProperty()
                    // Auto mode with an auto mask shows action-bar state 2 and guides; the apply
                    // button shows only once the property has a result.
                    if (fragment.hasAutoMask(true)) {
                        fragment.getActionBar().setState(2)
                        AIRemoveFragment.showGuide(fragment, 0, 3)
                        if (!prop.hasResult()) {
                            if (fragment.getCompareView() != null) fragment.showApplyButton(false, false)
                            else fragment.getActionBar().setButtonVisibility(8)
                            AIRemoveFragment.showGuide(fragment, 1, 2)
                        } else {
                            if (fragment.getCompareView() != null) fragment.showApplyButton(true, false)
                            else fragment.getActionBar().setButtonVisibility(0)
                        }
                    } else {
                        // State 3 is set unless tab 2 is showing.
                        if (AIRemoveFragment.getCurrentTab() != 2) fragment.getActionBar().setState(3)
                        if (fragment.getCompareView() != null) fragment.showApplyButton(true, false)
                        else fragment.getActionBar().setButtonVisibility(0)
                    }
                } else {
                    // Manual mode locks touch while the capture runs.
                    GLTouchManager.getInstance().setTouchEnabled(false)
                    GLTouchManager.getInstance().setTouchEnabled(false)
                    fragment.setTouchLocked(true)
                }
            }
            if (!removeState.isAutoMode) {
                // taskType is passed as the capture's quality argument.
                viewModelScope.launch { PerformTextureCaptureCoroutine(this@AIRemoveViewModel, taskType, false, false).invokeSuspend() }
            } else {
                val tempItem = cloneCurrentItem()
                val handler = GLTouchManager.getInstance().touchData
                // Only an editable doodle layer has a path to record; any other handler submits
                // nothing.
                if (handler is EditableDoodleLayer) {
                    submitRemoveTask(
                        taskType,
                        tempItem,
                        handler.pathData?.copy(),
                        removeProperty().maskDataList,
                        false
                    )
                    EventBus.getInstance().post(ResetEvent(taskType))
                }
            }
        }
        setProcessing(true)
    }

    /**
     * Besides storing the bounds, gives them to the touch handler when it is an editable doodle
     * layer, then redraws.
     */
    fun setMaskResult(maskBounds: PathBounds?) {
        maskResult = maskBounds
        val top = GLTouchManager.getInstance().touchData
        (top as? EditableDoodleLayer)?.also {
            it.maskBounds = maskBounds
            GLTouchManager.getInstance().invalidateView()
        }
        GLTouchManager.getInstance().invalidateView()
    }

    /**
     * true selects mode 0 and false mode 1, set on both the property and removeState so they stay
     * in sync.
     */
    fun setRemoveMode(z1: Boolean) {
        val prop = removeProperty()
        if (z1) {
            prop.mode = 0
            removeState.removeMode = 0
        } else {
            prop.mode = 1
            removeState.removeMode = 1
        }
    }

    companion object {

        /** The shared capture processor the local remove saves its texture through. */
        @JvmStatic
        fun getProcessor(): BitmapProcessor = BitmapProcessor.getInstance()

        /**
         * For type EditStepTypes.b the step goes to the edit history with a copy of the scene and
         * a layer snapshot, ignoring pathData, masks and fromCloud. Any other type pushes a
         * MaskDataLayer holding these onto the remove history's current stack.
         */
        @JvmStatic
        fun submitRemoveTask(
            taskType: Int,
            scene: Scene,
            pathData: TouchPathData?,
            masks: List<MaskData>?,
            fromCloud: Boolean
        ) {
            val stepType = EditStepTypes.m
            // This task type goes to the edit history under its lock, with a scene copy. Every
            // other type pushes the given scene itself onto editSteps. Both store the step type as
            // EditStepTypes.m.
            if (taskType == EditStepTypes.b) {
                val manager = CommandHistoryManager.HOLDER.instance
                synchronized(manager) {
                    manager.addStep(
                        StepLayer(stepType, 8, scene.copy(), LayerStateUtil.snapshotLayers(), manager.getStepPayload(stepType))
                    )
                }
                return
            }
            val history = RemoveHistoryManager.getInstance()
            val step = MaskDataLayer(stepType, 8, scene, pathData, masks, fromCloud)
            history.currentStack.push(step)
        }

        // Key of an image: "path|widthxheight", empty when anything is missing
        @JvmStatic
        fun buildCacheKey(width: Int, height: Int, path: String?): String {
            // Example: width 1080, height 1440, path "/a.jpg" give "/a.jpg|1080x1440"; a null or
            // empty path, or a width or height of 0 or less, gives "".
            if (path != null && path.isNotEmpty() && width > 0 && height > 0) {
                return path + "|" + width + "x" + height
            }
            return ""
        }

        @JvmStatic
        fun cloneCurrentItem(): Scene {
            return ContainerHelper.getContainerItem().copy().also { item ->
                val clone = ContainerHelper.getContainerItem().getGridImageItem()
                item.getGridImageItem().assetPath = clone.assetPath
                item.getGridImageItem().mTextureInfo = GlTextureInfo()
                item.getGridImageItem().width = clone.width
                item.getGridImageItem().height = clone.height
                item.mWidth = item.getGridImageItem().width
                item.mHeight = item.getGridImageItem().height
                item.mViewWidth = item.getGridImageItem().width
                item.mViewHeight = item.getGridImageItem().height
            }
        }

        @JvmStatic
        fun currentIdentity(): String {
            val step = RemoveHistoryManager.getInstance().normalStack.getBaseStep()
            val item = step?.containerItem?.getGridImageItem()
                ?: EditorManager.getInstance(AppApplication.mContext).containerItem.getGridImageItem()
                ?: return ""
            return buildCacheKey(item.width, item.height, item.assetPath)
        }

        @JvmStatic
        fun imageCloneProperty(): BrushProperty3 {
            ContainerHelper.getContainerItem()
            return if (ContainerHelper.getContainerItem().getGridImageItem() == null) BrushProperty3()
            else ContainerHelper.getContainerItem().getGridImageItem().vignette
        }

        @JvmStatic
        fun removeProperty(): MaskProperty {
            ContainerHelper.getContainerItem()
            return if (ContainerHelper.getContainerItem().getGridImageItem() == null) MaskProperty()
            else ContainerHelper.getContainerItem().getGridImageItem().chromaKey
        }
    }
}
