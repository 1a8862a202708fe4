/*
 * Holds the state of the automatic body adjustment page. It keeps a controller that edits the
 * current layer, the LiveData the page observes, and the detect info of the selected body. On
 * construction it takes the image size from the editor's current image and registers itself as
 * listener of the body repository, whose model download callbacks become states in uiStateLive.
 * startAutoAdjust picks between ready, offline and download. applyPendingChange pushes the
 * selected body's detect info and intensity to the controller once a pending phase ends.
 * closeBodyAdjust resets the controller and hands a reset task to the deferred queue.
 */
package app.edit.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import app.edit2.EditMenuData
import app.image.ImageUtils
import app.model2.Scene
import app.result.LoadState
import android.graphics.PointF
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import app.analytics2.EditingEventHandler
import app.edit2.BitmapBuffer
import app.edit2.BodyPoseValidator
import app.edit2.DispatcherHolder
import app.edit2.FeatureValueCache2
import app.edit2.ReshapeRepository2
import app.editor.EventLogger
import app.editor4.BodyAutoAdjustController
import app.editor4.SetLayerListAction
import app.events.EventBus
import app.events.model.BodyAdjustEvent
import app.executor.DeferredTaskQueue
import app.facedata.DetectInfo
import app.facedata.FloatPair
import app.facedata.IntensityInfo
import app.facedata.ModelBinding
import app.gl2.GlTextureInfo
import app.history.BodyHistoricalManager
import app.makeup.state.DetectState
import app.makeup.state.ResultState
import app.menu.MenuItem2
import app.network.NetworkUtils
import app.result.ListResult
import app.session.EditSessionHolder
import app.ui.edit.SwitchAction
import com.alnolix.midaza.AppApplication
import app.navigation.FragmentNavigator
import kotlinx.coroutines.Dispatchers
import logging.Logger2
import java.lang.ref.WeakReference

class BodyAutoAdjustViewModel : BaseEditViewModel2(), ReshapeRepository2.ProgressListener {

    val controller = BodyAutoAdjustController()

    /**
     * Left and top stay 0; init sets right and bottom from the current image, so width and height
     * equal the image size.
     */
    val previewBounds = RectF()

    /**
     * Shared repository on the IO dispatcher: startAutoAdjust asks it whether the model is ready,
     * and init makes this view model its progress listener.
     */
    val bodyDetector = ReshapeRepository2.getInstance(
        Dispatchers.IO
    )

    val modelManager = BodyHistoricalManager.instanceProvider.getInstance()

    val bodyAutoToggle = EditingEventHandler("Use_Body_Auto")

    // --- Repositories ---
    val maskRepository = DispatcherHolder.getInstance(
        Dispatchers.IO
    )
    val portraitRepository = BodyPoseValidator.getInstance(
        Dispatchers.IO
    )

    // --- UI State Exposure ---
    val bodyStateLive = MutableLiveData<GlTextureInfo?>()
    val resultLive = MutableLiveData<ListResult<MenuItem2>>()
    val uiStateLive = MutableLiveData<ResultState>()
    val progressLive = MutableLiveData<DetectState>()

    val pointsA = BitmapBuffer()
    val pointsB = BitmapBuffer()

    val adjustmentLive = MutableLiveData<ModelBinding>()

    val loadingLive = MutableLiveData<Boolean>()

    /**
     * init stores it in EditSessionHolder.listener, so the edit session reports to this view
     * model.
     */
    private val listener = ShowHideListener(this)
    /**
     * -1 means no body is selected. applyPendingChange does nothing while it is negative, and
     * resetState puts it back to -1.
     */
    var selectedBodyIndex = -1
    /** The page is closing: late callbacks leave the toolbar and panel alone. */
    var isExiting = false
    val rangeConfig = FloatPair(0.25f, 0.75f)
    var adjustmentParams = IntensityInfo()
    /**
     * Detect info of the selected body. resetState empties it, and applyPendingChange sends it to
     * the controller only while isValid() holds.
     */
    val adjustmentState: DetectInfo = DetectInfo()
    var frameCounter: Int = 0
    /**
     * While true, changes are held back; applyPendingChange flushes them to the controller when
     * the flag goes from true to false.
     */
    var updatePending = false

    /** The page's apply state: loading while an apply is processed (nothing reads it yet). */
    class AdjustState {
        /**
         * Null until the first update, so isProcessing is false until an apply starts.
         */
        var state: ResultState? = null
        fun update(value: ResultState) {
            state = value
        }
    }

    val adjustState = AdjustState()

    /** An apply is being processed (adjustState is loading); detection results wait meanwhile. */
    val isProcessing: Boolean get() = adjustState.state is ResultState.Loading

    /** Size of the image being adjusted (previewBounds holds it from the editor's current image). */
    val imageInfo: android.util.Size
        get() = android.util.Size(previewBounds.width().toInt(), previewBounds.height().toInt())

    init {
        // If the editor has no current image, the bounds stay empty and imageInfo reports 0 by 0.
        if (previewBounds.isEmpty) {
            val context = AppApplication.mContext
            // Gets the editor manager for the app context and reads the image on top of its edit
            // history.
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").editHistory.currentImage()?.apply {
                previewBounds.right = width.toFloat()
                previewBounds.bottom = height.toFloat()
            }
        }
        EditSessionHolder.listener = listener
        // Held through a WeakReference, so the shared repository does not keep this view model
        // reachable after it is cleared.
        bodyDetector.listener = WeakReference(this)
    }


    /**
     * progress is not used. The Loading state carries speed and the model type, with null turned
     * into an empty string; postValue allows calls from any thread.
     */
    override fun onProgress(progress: Float, speed: Float, modelType: String?) {
        val preparing = ResultState.Loading(speed, modelType.orEmpty())
        uiStateLive.postValue(preparing)
    }

    override fun onLoadComplete(modelType: String?) {
        uiStateLive.postValue(ResultState.Success())
    }

    override fun onLoadFailed(modelType: String?) {
        // A failed download is reported as an Error state in uiStateLive rather than thrown.
        uiStateLive.postValue(ResultState.Error(Exception("Portrait model download failed")))
    }

    /**
     * 开始或重试模型检查。
     */
    fun startAutoAdjust() {
        val status = bodyDetector
        // The checks run in order: a ready model wins even without network. The download state is
        // refreshed only when no model is ready and the network is connected.
        when {
            status.isModelReady() -> {
                uiStateLive.postValue(ResultState.Success())
            }

            !NetworkUtils.isNetworkConnected(getAppContext()) -> {
                uiStateLive.postValue(ResultState.NetworkUnavailable())
            }

            else -> {
                status.refreshDownloadState()
            }
        }
    }


    fun mapPreviewPoint(
        x: Float,
        y: Float, previewRect: RectF, matrix: Matrix
    ): PointF {
        // The point is shifted by the rect's top-left first, then mapped through the matrix. With
        // the identity matrix, (10, 20) and a rect at (100, 50) give (110, 70).
        val originPoint = floatArrayOf(x + previewRect.left, y + previewRect.top)
        matrix.mapPoints(originPoint)
        return PointF(originPoint[0], originPoint[1])
    }


    fun closeBodyAdjust() {
        // The controller is reset before the undo callback is set. The event with 0, the queued
        // reset task and the change log follow in that order.
        controller.reset()
        controller.undoCallback { SwitchAction(controller, 2).invoke() }
        EventBus.getInstance().post(BodyAdjustEvent(0f))
        DeferredTaskQueue.getInstance().runOrQueueMain(BodyAdjustResetTask(this))
        EventLogger.logEvent(true, EventBus.getInstance())
    }

    /**
     * Clears the selection and empties every rect and point list of adjustmentState, with detectID
     * -1; adjustmentParams keep their values.
     */
    fun resetState() {
        selectedBodyIndex = -1
        adjustmentState.detectID = -1
        adjustmentState.faceRect.setEmpty()
        adjustmentState.faceScopeRect.setEmpty()
        adjustmentState.facePoints.clear()
        adjustmentState.bodyRect.setEmpty()
        adjustmentState.bodyPoints.clear()
    }


    /**
     * Both branches set controller.isDetecting and the current item's stroke adjustedFlag to the
     * same value. With no current item or stroke, only the controller's flag changes. A change
     * event is logged either way.
     */
    fun setBackgroundProtect(enable: Boolean) {
        if (enable) {
            Logger2.log(4, "BodyAutoAdjustController", "turnOnBackgroundProtect")
            controller.isDetecting = true
            controller.getCurrentItem()?.stroke?.apply {
                adjustedFlag = true
            }
        } else {
            Logger2.log(4, "BodyAutoAdjustController", "turnOffBackgroundProtect")
            controller.isDetecting = false
            controller.getCurrentItem()?.stroke?.apply {
                adjustedFlag = false
            }
        }
        EventLogger.logEvent(true, EventBus.getInstance())
    }

    fun applyPendingChange(enabled: Boolean) {
        // Repeating the current value does nothing.
        if (updatePending == enabled) return
        // Since the values differ here, this is true only for false to true, which just starts
        // holding changes. Only true to false goes on.
        if (enabled || !updatePending) {
            updatePending = enabled
            return
        }
        // With no selected body or invalid detect info, the method returns before clearing the
        // flag, so updatePending stays true and a later call with false tries the flush again.
        if (selectedBodyIndex < 0 || !adjustmentState.isValid()) return
        Logger2.print("BodyAutoAdjustViewModel", "updatePending: applyProperty")
        // From here updatePending is false, so every following guard passes. The order is layer
        // list, detect mode, detect info (only if still valid), then intensity.
        updatePending = enabled
        if (!updatePending) {
            val cache = FeatureValueCache2.getInstance()
            // Read the ids registered for the current key under the cache's lock
            val showIds = synchronized(cache.lock) {
                if (cache.internalCache.containsKey(cache.currentId)) {
                    // A key mapped to null also yields an empty list, so SetLayerListAction always
                    // receives a list.
                    cache.internalCache[cache.currentId] ?: emptyList()
                } else {
                    emptyList()
                }
            }
            controller.undoCallback(SetLayerListAction(controller, showIds))
        }
        if (!updatePending) {
            controller.setDetectMode(selectedBodyIndex)
        }
        val requireUpdate = adjustmentState
        if (!updatePending && requireUpdate.isValid()) {
            controller.updateDetectInfo(requireUpdate)
        }
        if (!updatePending) {
            controller.applyIntensityInfo(adjustmentParams)
        }
        // Only calls that reach the flush log an event; the early returns above skip it.
        EventLogger.logEvent(true, EventBus.getInstance())
    }

    /** The portrait mask (pointsA): shown when background protect turns on. */
    val portraitMask = PortraitMask(pointsA)
    /**
     * Returns the same PortraitMask instance as portraitMask.
     */
    val maskBitmapHolder: PortraitMask get() = portraitMask

    class PortraitMask(private val buffer: BitmapBuffer) {
        /**
         * Null while the buffer holds no bitmap.
         */
        fun getBitmap(): Bitmap? = buffer.getCurrentBitmap()

        /** True once a usable mask bitmap is there. */
        fun isAvailable(): Boolean = ImageUtils.isValid(buffer.getCurrentBitmap())
    }

    /** Hands the scene's original texture to the page (bodyStateLive). */
    suspend fun loadContainerItem(scene: Scene) {
        // Posts null when the scene has no first layer.
        bodyStateLive.postValue(scene.getFirstLayer()?.getMOriginalTextureInfo())
    }

    /** Posts the auto-body items to the page's list. */
    fun loadData() {
        val items = EditMenuData.autoBodyItems
        // Always posts a success result whose size is the item count; the items come from
        // EditMenuData with no loading step.
        resultLive.postValue(ListResult(LoadState.SUCCESS, items, items.size, false))
    }

    companion object {
        /** The apply state while an apply is processed. */
        fun createLoadingState(): ResultState = ResultState.Loading(0f, "")

        val baseSize = FragmentNavigator.baseSize

        /** Largest zoom of the focus animation onto a body: the preview's pinch limit. */
        val MAX_SCALE: Float get() = FragmentNavigator.maxScale

        /**
         * Uses the application's static context, so it works without an Activity; startAutoAdjust
         * passes it to the network check.
         */
        fun getAppContext(): Context {
            return AppApplication.mContext
        }
    }
}
