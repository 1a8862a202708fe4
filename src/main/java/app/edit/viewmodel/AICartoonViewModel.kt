/*
 * Drives the AI cartoon edit page. It loads cartoon style groups, starts a cartoon task for the
 * scene's first layer, and receives the task processor's callbacks as its TaskCallback. A success
 * is either parked in mPendingResponse (watermarked and not canceled) or turned into a bitmap,
 * taken from the shared BitmapCache or freshly loaded, and shown on the bound fragment. Failures
 * go to that fragment and to _aigcResultChannel. The companion adds or removes a watermark sticker
 * as the layer manager's pending operation, and saveImage captures the rendered canvas and writes
 * it through ImageSaveRepository, logging analytics by outcome. Fragment callbacks run only while
 * mUpdateFragment is set.
 */
package app.edit.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ai.cartoon.AICartoonHelper
import app.ai.task.BaseAiTaskProcessor
import app.analytics2.FirstSaveTracker
import app.analytics2.EditedModulesEventHelper
import app.billing.ImageSaveRepository
import app.bitmap.OriginalBitmapLoader
import app.cache.BitmapCache
import app.capture2.BitmapCaptureListener
import app.capture.CaptureManager
import app.navigation.FragmentNavigator
import app.editor2.EditorManager
import app.editor4.TextController
import explore.config.CartoonBean
import app.image.DigestUtils
import app.image.FileUtils
import app.image.FileUtils2
import app.image.ImageUtils
import layout.CropRegionTracker
import app.result.LoadState
import app.sticker.item.LottieStickerItem
import app.storage.prefs.PreferencesFactory
import logging.Logger2
import app.ui.edit.AiCartoonEditFragment
import callback.ResultCallback
import com.example.libtextsticker.R
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.CartoonInfoLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class AICartoonViewModel : BaseEditViewModel2(), BaseAiTaskProcessor.TaskCallback {
    
    val _hilt_textController: TextController = TextController()
    val aiCartoonHelper: AICartoonHelper = AICartoonHelper()
    val _aigcCartoonManager: CartoonInfoLoader =
        CartoonInfoLoader.getInstance()
    // Emits the state of every failed task, replaying the latest one
    val _aigcResultChannel =
        MutableSharedFlow<Int>(1)
    val _upWatermarkStatus = MutableLiveData<LoadState>()
    /** The photo uploaded as a texture when the page opens (MultiTask kind 0 posts it; the page's CoordinatorMarkCallback 0 makes it the first step). */
    val stateLiveData = MutableLiveData<app.gl2.GlTextureInfo>()
    
    /**
     * The page that gets results and failures; while null, onFailure and onTaskSuccess still log,
     * cache and emit but show nothing.
     */
    var mUpdateFragment: AiCartoonEditFragment? = null
    /**
     * A watermarked success that onSuccess held back instead of showing; performAigc clears it
     * before each new task.
     */
    var mPendingResponse: PendingResponse? = null
    /**
     * Taken from the helper's cartoonBean when a result arrives; saveImage uses its identifier for
     * analytics and skips them while it is null.
     */
    var mCurrentCartoonBean: CartoonBean? = null
    /**
     * Reset to false by performAigc; while false, a watermarked success is parked rather than
     * shown.
     */
    var mWasCanceled = false

    /** The page's edit mode (the cartoon page opens in NORMAL). */
    var editMode = app.types.EditMode.NORMAL

    fun setCurrentMode(mode: app.types.EditMode) {
        editMode = mode
    }

    /** The page's cartoon generation: its task processor, bound to the page's lifecycle, and whether a result was loaded. */
    val useCase = CartoonUseCase(aiCartoonHelper.taskManager)

    /** The cartoon groups the loader answered last, held for the page; the page drops it when it closes or cancels. */
    var netConfigResponse: Any? = null

    /** The cartoon config load as the page sees it: the groups once loaded, and the page's handlers of the result. */
    class NetConfigData {
        /** The cartoon groups of the last load (empty until loaded). */
        var cartoonInfos: List<Any?> = emptyList()
        private var onLoaded: ((List<Any?>) -> Unit)? = null
        private var onError: ((Throwable?) -> Unit)? = null

        /**
         * Replaces any earlier pair of handlers; a post made before this call only updates
         * cartoonInfos on success and reaches no handler.
         */
        fun observe(loaded: (List<Any?>) -> Unit, error: (Throwable?) -> Unit) {
            onLoaded = loaded
            onError = error
        }

        /** Delivers a load: the groups to the loaded handler, a missing result to the error handler. */
        fun post(groups: List<Any?>?, error: Throwable? = null) {
            // Null covers both a failed load and a result that is not a List, since
            // getCartoonDefaultData casts with as?; the error handler then gets a null throwable.
            if (groups == null) {
                onError?.invoke(error)
            } else {
                cartoonInfos = groups
                onLoaded?.invoke(groups)
            }
        }
    }

    val netConfigData = NetConfigData()

    /**
     * Loads the cartoon groups (the loader's cache, else the config download): the groups are kept in
     * netConfigResponse and the flattened styles go to the page's list (CartoonListCallback).
     */
    fun getCartoonDefaultData(context: Context) {
        // Read once so the list callback is built only when a page is bound; with none, a null
        // second callback is passed.
        val fragment = mUpdateFragment
        // netConfigResponse keeps the raw result even when it is not a List, while netConfigData
        // reports such a result as an error.
        _aigcCartoonManager.loadCartoonInfo(
            ResultCallback<Any?> { groups -> netConfigResponse = groups; netConfigData.post(groups as? List<Any?>) },
            fragment?.let { app.ui.edit.CartoonListCallback(it) }
        )
    }
    
    companion object {
        @JvmStatic
        fun setWatermark(set: Boolean) {
            val mContext = AppApplication.mContext
            if (set) {
                val item: LottieStickerItem = LottieStickerItem(mContext)
                // The sticker spans the crop region's size, while the region and offset fields
                // copy the scene's canvas geometry.
                val region = CropRegionTracker.getInstance().getSize()
                item.width = region.width.toInt()
                item.height = region.height.toInt()
                val scene =
                    EditorManager.getInstance(mContext)
                        .scene
                item.regionWidth = scene.canvasWidth
                item.regionHeight = scene.canvasHeight
                item.offsetX = scene.offsetX
                item.offsetY = scene.offsetY
                item.overlayScale = scene.scale
                val watermarkBitmap: Bitmap? = ImageUtils.decodeResourceSafely(
                    mContext.resources,
                    R.drawable.watermark
                )
                item.bitmap = watermarkBitmap
                // If the watermark resource fails to decode, the item is still made pending, but
                // without image size, scale or transform.
                if (ImageUtils.isValid(watermarkBitmap)) {
                    item.width4 = watermarkBitmap!!.width.toFloat()
                    item.height4 = watermarkBitmap.height.toFloat()
                    
                    val containerWidth = item.regionWidth
                    val containerHeight = item.regionHeight
                    val imageWidth = item.width4
                    val imageHeight = item.height4
                    // Compares canvas aspect ratio with watermark aspect ratio to pick which
                    // canvas side the 16% and 2% are measured against.
                    val gapWidth = containerWidth * 1.0f / containerHeight
                    val gapHeight = imageWidth / imageHeight
                    
                    // The watermark takes 16% of the fitting canvas side and is inset by 2% of it
                    val scale: Float
                    val startX: Float
                    val startY: Float
                    // Canvas 1000x800 (ratio 1.25) with watermark 400x100 (ratio 4): 1.25 < 4, so
                    // the width branch gives scale 1000*0.16/400 = 0.4 and an inset of 20 px on
                    // both axes.
                    if (gapWidth >= gapHeight) {
                        scale = containerHeight * 0.16f / imageHeight
                        item.scale = scale
                        startX = containerHeight * 0.02f
                        startY = containerHeight * 0.02f
                    } else {
                        scale = containerWidth * 0.16f / imageWidth
                        item.scale = scale
                        startX = containerWidth * 0.02f
                        startY = containerWidth * 0.02f
                    }
                    
                    // Translate, then scale about the translated corner, so the top-left stays at
                    // (startX, startY) while the image shrinks or grows around it.
                    val transform: Matrix = item.transform
                    transform.reset()
                    transform.postTranslate(startX, startY)
                    transform.postScale(
                        scale,
                        scale,
                        startX,
                        startY
                    )
                    item.updateCornerPoints()
                }
                EditorManager.getInstance(AppApplication.mContext)
                    .layerManager
                    .pendingOp = item
            } else {
                val layerManager =
                    EditorManager.getInstance(mContext).layerManager
                // Releases the pending item before clearing the slot; with nothing pending, only
                // the slot is cleared.
                val layer = layerManager.pendingOp
                if (layer != null) {
                    layer.releaseLayer()
                }
                layerManager.pendingOp = null
            }
        }
    }
    
    /**
     * Rebuilds the export file name a result for this source image and style would have and
     * reports whether it exists. The name hashes the source path, then hashes that with the stored
     * uuid (empty when absent) and the loader's config string, then hashes the result with the
     * bean's identifier. Any exception, such as a missing source image or config, gives false.
     */
    fun hasCachedResult(cartoonBean: CartoonBean): Boolean {
        try {
            val filePathInfo = aiCartoonHelper.getSourceImage()
            val filePath = filePathInfo.first
            
            val originalImageHash =
                DigestUtils.hashString(filePath)
            val context = AppApplication.mContext
            val preferences: SharedPreferences = PreferencesFactory.getInstance(
                context, "AppData"
            )
            val uuid: String? = preferences.getString("uuid", "")
            val combinedData = TextUtils.concat(originalImageHash, uuid ?: "",
                CartoonInfoLoader.getInstance().cartoonConfig.toString()
            )
            val combinedHash =
                DigestUtils.hashString(combinedData.toString())
            val finalHash = DigestUtils.hashString(
                TextUtils.concat(combinedHash, cartoonBean.identifier)
                    .toString()
            )
            
            val app = AppApplication.mContext
            val cartoonImagePath = AppPaths.getExportPath(app) + File.separator + finalHash
            val cartoonFile = File(cartoonImagePath)
            return cartoonFile.exists()
        } catch (ignore: Throwable) {
            return false
        }
    }
    
    /**
     * A running task is canceled and the watermark flag reset before the new task starts on the IO
     * dispatcher; mPendingResponse and mWasCanceled are reset on the launching coroutine before
     * the IO work.
     */
    fun performAigc(cartoonBean: CartoonBean, isWatermarked: Boolean) {
        val helper = aiCartoonHelper
        val taskManager = helper.taskManager
        if (taskManager.running) {
            taskManager.cancelTask()
            helper.watermarked = false
        }
        
        viewModelScope.launch {
            mPendingResponse = null
            mWasCanceled = false
            withContext(Dispatchers.IO) {
                try {
                    val layer = EditorManager.getInstance(AppApplication.mContext)
                        .scene
                        .firstLayer
                    // With no first layer, no task starts and no callback fires.
                    if (layer == null) return@withContext
                    
                    // getSourceImage reads the item set here, so this assignment must come first.
                    // Its first element is the source path that hasCachedResult also hashes.
                    aiCartoonHelper._gridImageItem = layer
                    val pair = aiCartoonHelper.getSourceImage()
                    aiCartoonHelper.cartoonBean = cartoonBean
                    aiCartoonHelper.watermarked = isWatermarked
                    
                    // The asset path's extension is passed, with .jpg when none is found.
                    aiCartoonHelper.taskManager.processCartoon(
                        cartoonBean,
                        pair.second,
                        pair.first,
                        FileUtils.getCorrectFileExtension(
                            aiCartoonHelper._gridImageItem.assetPath,
                            ".jpg"
                        )
                    )
                } catch (e: Throwable) {
                    // Any failure while preparing is handed to the task processor as an
                    // invalid-file failure.
                    e.printStackTrace()
                    aiCartoonHelper.taskManager.notifyFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
                }
            }
        }
    }
    
    override fun onCreated(response: AITaskResponse) = Unit
    
    /**
     * A watermarked success that was not canceled is kept in mPendingResponse instead of being
     * shown.
     */
    override fun onSuccess(response: AITaskResponse) {
        if (aiCartoonHelper.watermarked && !mWasCanceled) {
            mPendingResponse = PendingResponse(response)
            return
        }
        onTaskSuccess(response)
    }
    
    /**
     * Progress is handed to TaskStateChangedAction on the view model's scope.
     */
    override fun onProgress(response: AITaskResponse) {
        viewModelScope.launch {
            TaskStateChangedAction(this@AICartoonViewModel, response).execute()
        }
    }
    
    /**
     * Logs the response's type, code and state under the onTaskFailed tag.
     */
    override fun onQuery(response: AITaskResponse) {
        val taskType = response.mType
        val errorCode = response.mResponseCode
        val taskStatus = response.mState
        Logger2.a(
            "onTaskFailed",
            "taskType = $taskType;errorCode = $errorCode;taskStatus = $taskStatus"
        )
        if (mUpdateFragment != null) {
            aiCartoonHelper.taskManager.getTaskType()
        }
    }
    
    /**
     * Logs, tells the bound page with the processor's current task type, and emits the task state.
     * The flow replays one value, so a late collector still sees the latest failure.
     */
    override fun onFailure(response: AITaskResponse, promptInfo: PromptInfo?) {
        val taskType = response.mType
        val errorCode = response.mResponseCode
        val taskStatus = response.mState
        Logger2.a(
            "onTaskFailed",
            "taskType = $taskType;errorCode = $errorCode;taskStatus = $taskStatus"
        )
        if (mUpdateFragment != null) {
            mUpdateFragment!!.onCartoonProcessFailed(
                aiCartoonHelper.taskManager.getTaskType(),
                errorCode,
                promptInfo
            )
        }
        
        viewModelScope.launch {
            _aigcResultChannel.emit(taskStatus)
        }
    }
    
    /**
     * An empty result path is reported as an invalid-file failure. Otherwise the bitmap comes from
     * BitmapCache keyed by that path, else from a load capped at maxImageSize on both sides. The
     * (path, bitmap) pair reaches the page even when the bitmap is null or invalid.
     */
    fun onTaskSuccess(response: AITaskResponse) {
        val taskType = response.mType
        val remoteUrl = response.mResultPath
        val cloudUrl = response.mCloudUrl
        
        if (TextUtils.isEmpty(remoteUrl)) {
            if (mUpdateFragment != null) {
                mUpdateFragment!!.onCartoonProcessFailed(
                    aiCartoonHelper.taskManager.getTaskType(),
                    AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID,
                    null
                )
            }
            return
        }
        
        var bitmap: Bitmap? = null
        
        val cacheDrawable =
            BitmapCache.getInstance().get(remoteUrl)
        if (ImageUtils.isDrawableValid(cacheDrawable)) {
            bitmap = cacheDrawable!!.bitmap
        } else {
            val size = FragmentNavigator.maxImageSize
            val result = app.model2.ItemImageLoader.loadItemImage(
                size,
                size,
                AppApplication.mContext,
                remoteUrl,
                true
            )
            bitmap = result.bitmap
        }
        
        if (!ImageUtils.isValid(bitmap)) {
            Logger2.a(
                "onTaskSuccess",
                "bitmapInvalid = $remoteUrl"
            )
        } else {
            // A valid bitmap is stored under its path, replacing any cached entry for the same
            // key.
            BitmapCache.getInstance().put(remoteUrl, BitmapDrawable(bitmap))
        }
        
        mCurrentCartoonBean = aiCartoonHelper.cartoonBean
        
        val result = Pair<String, Bitmap?>(remoteUrl!!, bitmap)
        val fragment = mUpdateFragment

        // The view check comes first because viewLifecycleOwner throws while the fragment has no
        // view.
        if (fragment != null && fragment.view != null) {
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                fragment.showCartoonResult(result)
            }
        }
    }
    
    /** The cartoon (path, bitmap) becomes the image of a new step of [history] (as ExpandViewModel.onExpandResultReady), which is shown. */
    fun onCartoonResultReady(result: Pair<String, Bitmap>, history: app.history.UndoRedoController) {
        // Works on a copy, so the live scene is changed only through the history step.
        val scene = EditorManager.getInstance(AppApplication.appContext).scene.copy()
        scene.imageItem.assetPath = result.first
        // Fresh textures: the scene's render loads both from the cartoon's file.
        scene.imageItem.textureMain = app.gl2.GlTextureInfo()
        scene.imageItem.textureSecondary = app.gl2.GlTextureInfo()
        val step = app.data2.ItemState(15, 19, scene) // the ids of the page's first step (CoordinatorMarkCallback 0)
        history.history.addStep(step)
        history.applyOperation(step, null)
    }

    /**
     * Captures the canvas with mode 4 and saves the bitmap under a generated Midaza_ .jpg name.
     * onResult gets true when the save starts. onUri gets the uri on success, or null when the
     * flow throws. An ERROR state only logs. Analytics need mCurrentCartoonBean.
     */
    fun saveImage(
        resultHeader: androidx.appcompat.app.AppCompatActivity,
        appSpec: String?,
        onResult: ResultCallback<Boolean>,
        onUri: ResultCallback<String?>
    ) {
        val saveRepo = ImageSaveRepository.getInstance(Dispatchers.IO)
        
        CaptureManager.getInstance().capture(object : BitmapCaptureListener {
            override fun onCaptureBitmap(bitmap: Bitmap) {
                val filePath = FileUtils.buildFileName("Midaza_", ".jpg")

                // The catch and collect blocks run on the IO dispatcher, so onResult and onUri are
                // called off the main thread.
                viewModelScope.launch(Dispatchers.IO) {
                    saveRepo.saveImage(filePath!!, bitmap, resultHeader)
                        .catch {
                            onUri.accept(null)
                            mCurrentCartoonBean?.let { bean ->
                                analytics.EventLogger.logContent(
                                    AppApplication.mContext,
                                    "AIGCSave",
                                    bean.identifier + "_failed"
                                )
                            }
                        }
                        .collect { result ->
                            val status = result.requestStatus
                            if (status == LoadState.START) {
                                onResult.accept(true)
                            }
                            if (status == LoadState.SUCCESS) {
                                val uri = result.data
                                if (uri != null) {
                                    onUri.accept(uri)
                                }
                                // The uri is delivered whatever the bean; only the edited-module
                                // record and the success event need one.
                                mCurrentCartoonBean?.let { bean ->
                                    EditedModulesEventHelper.editedModules.add("AICartoon")
                                    EditedModulesEventHelper.flushMainMenuEvents()
                                    analytics.EventLogger.logContent(
                                        AppApplication.mContext,
                                        "AIGCSave",
                                        bean.identifier + "_success"
                                    )
                                }
                            }
                            if (status == LoadState.ERROR) {
                                mCurrentCartoonBean?.let { bean ->
                                    analytics.EventLogger.logContent(
                                        AppApplication.mContext,
                                        "AIGCSave",
                                        bean.identifier + "_failed"
                                    )
                                }
                            }
                        }
                }
            }
        }, 4)
    }
    
    /** [taskManager] gets the page's lifecycle so load results call back only while it lives; clearing [loaded] forces a fresh load. */
    class CartoonUseCase(val taskManager: BaseAiTaskProcessor) {
        var loaded = false
    }

    /**
     * Wraps a watermarked success that onSuccess held back.
     */
    class PendingResponse(
        val mResponse: AITaskResponse
    )
}
