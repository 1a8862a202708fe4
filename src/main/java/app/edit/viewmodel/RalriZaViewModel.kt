/*
 * Backs a sticker editing page: it holds the LiveData and flags the page observes, sets up
 * captures on the shared renderer, and forwards download callbacks from the sticker loader as item
 * ids on downloadEvents. The model subscribes to the loader's progress listeners in init and
 * unsubscribes in onCleared, so each instance must be cleared to leave that list. Saving,
 * restarting and recycling go through the two history managers, PlacementHelper and the deferred
 * task queue. The companion builds sticker items from the crop region and editor config and checks
 * sticker access by group and file name.
 */
package app.edit.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing2.SubscriptionManager
import app.ralriza.RalriZaInfoLoader
import app.ralriza.DownloadProgressState
import app.capture2.AdWrapperListener
import app.capture2.BitmapProcessor
import app.capture2.CaptureHolder
import app.capture2.CaptureResultCallback
import app.capture2.ResultCaptureCallback
import app.data2.EditStep
import app.data2.ItemState
import app.editor.EventLogger
import app.editor.PlacementHelper
import app.editor2.EditorManager
import app.editor4.OperationController
import app.events.EventBus
import app.events.model.ResetEvent
import app.executor.DeferredTaskQueue
import app.filter3.LogHelper
import app.gl2.GlTextureInfo
import app.history.BodyHistoricalManager
import app.history.RalriZaHistoricalManager
import app.model2.Scene
import app.sticker.item.ImageStickerItem
import app.util2.AnalyticsLogger
import app.version.VersionFactory
import callback.ResultCallback
import com.alnolix.midaza.utils.normal.TokenCallback
import com.google.android.play.core.integrity.EditStepTypes
import app.format.EditItem
import explore.config.RalriZaBean
import explore.config.StickerConfig
import explore.config.StickerGroup
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import layout.CropRegionTracker
import logging.Logger2

class RalriZaViewModel : BaseEditViewModel2(), DownloadProgressState.ProgressListener {

    private val repository = OperationController()

    val modelManager = RalriZaHistoricalManager.instanceProvider.getInstance()

    /**
     * Shared history instance whose first graphics step checkAndSave places; restartModel and the
     * capture path use modelManager instead.
     */
    val taskManager = BodyHistoricalManager.instanceProvider.getInstance()

    private val stickerManager = RalriZaInfoLoader.holder.getInstance()

    /**
     * Every progress, start, completion and failure callback emits only the item id, so collectors
     * cannot tell the events apart; with no replay, ids emitted while nothing collects are
     * dropped.
     */
    val downloadEvents = MutableSharedFlow<String>()

    data class CaptureUIState(val capturing: Boolean)

    /**
     * Posted true when a capture starts, and false after each exported bitmap or an error.
     */
    val captureState = MutableLiveData<CaptureUIState>()

    val previewState = MutableLiveData<GlTextureInfo>()
    val isLoading = MutableLiveData<Boolean>()
    val dialogTimeout = MutableLiveData<Boolean>()
    val stateFlag = MutableLiveData<Boolean>()
    /** The page's list states (nothing posts them yet): the package list shown (true), the sticker list came back empty, a preset reset, a package download running. */
    val packageListLiveData = MutableLiveData<Boolean>()
    val emptyLiveData = MutableLiveData<Boolean>()
    val presetLiveData = MutableLiveData<Boolean>()
    val downloadLiveData = MutableLiveData<Boolean>()
    /** Whether the editor's bottom bar is hidden while the sticker list shows. */
    val shouldHideBottomBar = MutableLiveData<Boolean>()

    val phase = MaskReleaseListener()

    /** The sticker frame being edited: its active item (null when none). */
    class FrameState {
        var activeItem: graphics.item.BaseItem? = null
    }

    val variousFrame = FrameState()

    /** A sticker layer was (re)built on this page since it opened. */
    var stickerChanged = false

    var category = "Appearance"

    var enabled = false

    // Set when the page starts leaving, so selections stop at once.
    var isExiting = false

    // Set while resources picked in a sticker session wait to be reported; cleared on each Level2 exit.
    var hasResourceEvent = false

    /**
     * Paired with the removal in onCleared; without that removal the shared loader would keep
     * calling a cleared model.
     */
    init {
        stickerManager.config.progressState.listeners.add(this)
    }

    override fun onCleared() {
        stickerManager.config.progressState.listeners.remove(this)
        super.onCleared()
    }


    /**
     * With an active model manager it places taskManager's first graphics step with a
     * TokenCallback around this model and leaves finished untouched here; otherwise it sets
     * finished at once.
     */
    fun checkAndSave() {
        if (modelManager.isActive()) {
            val stickerClip = taskManager.getFirstGraphicsStep()
            val placementHelper = PlacementHelper
            placementHelper.placeLayer(stickerClip, TokenCallback(this))
        } else {
            finished.value = true
        }
    }

    /**
     * Clears the current graphics and sets currentType to 1 before reading the first graphics
     * step, so placement gets the step left after clearing; the reload task with 0 goes to the
     * deferred queue before placement, which passes no callback.
     */
    fun restartModel() {
        modelManager.clearCurrentGraphics()
        modelManager.currentType = 1

        val stickerClip = modelManager.getFirstGraphicsStep()

        val deferredTaskQueue = DeferredTaskQueue.getInstance()
        val reloadModelTask = ReloadModelTask(this, 0)
        deferredTaskQueue.runOrQueue(reloadModelTask)

        val placementHelper = PlacementHelper
        placementHelper.placeLayer(stickerClip, null)
    }

    /**
     * With clipType 2 and layer 2 inactive, it sends the first layer's asset path (or an empty
     * path), the layer 2 sticker texture and enabled true. With clipType 1, or with 2 and layer 2
     * active, it sends an empty path, no texture and enabled false. The layer check looks only at
     * layer 2, whatever clipType is.
     */
    fun captureCompareTexture(clipType: Int) {
        captureState.postValue(CaptureUIState(capturing = true))

        var actualUrl = ""
        val layerActive = modelManager.isLayerActive(2)
        var baseTextureInfo: GlTextureInfo? = null
        // Local value handed to ResultCaptureCallback; it shadows the enabled property, which this
        // method never changes.
        val enabled: Boolean

        // Clip type 2 without an active layer reuses the current step's source and compare texture
        if (clipType == 2 && !layerActive) {
            actualUrl = modelManager.getFirstGraphicsStep()?.containerItem?.getFirstLayer()?.assetPath ?: ""
            baseTextureInfo = modelManager.getStickerLayer(2)
            enabled = true
        } else {
            enabled = false
        }


        EventLogger.log(true, EventBus.getInstance())

        val editStep = VersionFactory.buildVersion(
            EditStepTypes.h, 12
        )

        val resultCallback: CaptureResultCallback = object : CaptureResultCallback {
            override fun exportBitmap(
                scene: Scene, editStep: EditStep?,
                bitmap: Bitmap?, hasNext: Boolean,
            ) {
                val type = EditStepTypes.h
                val itemState = ItemState(type, 12, scene)
                // Recorded under the clipType argument, not under the layer 2 checked above.
                modelManager.addGraphicsStep(clipType, itemState)
                EventBus.getInstance().post(ResetEvent(type))
                // Cleared after each exported bitmap, whatever hasNext says (posted: the render
                // thread exports).
                captureState.postValue(CaptureUIState(capturing = false))
            }

            override fun onStart() {
            }

            // onStart and onResult ignore their calls; only exportBitmap and onError change state.
            override fun onResult(editItem: EditItem, isFirst: Boolean) {
            }

            override fun onError(exception: Exception) {
                captureState.postValue(CaptureUIState(capturing = false))
            }
        }


        val bitmapProcessor = BitmapProcessor.getInstance()

        val callback = ResultCaptureCallback(
            resultCallback, bitmapProcessor,
            editStep, enabled,
            actualUrl, baseTextureInfo
        )

        // With no renderer nothing is set up. Any Throwable from reaching the renderer is dropped,
        // and the method goes on to the analytics log.
        try {
            val renderer = CaptureHolder.renderer
            if (renderer != null) {
                val wrapper = AdWrapperListener(callback)
                synchronized(renderer) { renderer.pendingFrame = wrapper }
            }
        } catch (ignored: Throwable) {
        }

        AnalyticsLogger.log(3, EventBus.getInstance())
    }

    /**
     * emit suspends and these callbacks do not, so each one launches in viewModelScope; those
     * launches are cancelled once the model is cleared.
     */
    override fun onProgress(progress: Int, id: String) {
        Logger2.d("RalriZaViewModel", "downloadProgress，progress = $progress")
        viewModelScope.launch {
            downloadEvents.emit(id)
        }
    }

    override fun onStart2(id: String) {
        Logger2.d("RalriZaViewModel", "downloadStart")
        viewModelScope.launch {
            downloadEvents.emit(id)
        }
    }

    override fun onComplete(id: String) {
        Logger2.d("RalriZaViewModel", "downloadSuccess")
        viewModelScope.launch {
            downloadEvents.emit(id)
        }
    }

    override fun onFailed(id: String) {
        Logger2.d("RalriZaViewModel", "downloadFailed")
        viewModelScope.launch {
            downloadEvents.emit(id)
        }
    }

    companion object {
        /**
         * Width and height come from the crop region's size, and region dimensions from its float
         * bounds rounded to Int (a 719.5-wide bound gives 720). Offsets and scale come from the
         * editor config.
         */
        fun buildEditorConfig(context: Context): ImageStickerItem {
            return ImageStickerItem(context).apply {
                width = CropRegionTracker.getInstance().getSize().width
                height = CropRegionTracker.getInstance().getSize().height

                regionWidth = Math.round(CropRegionTracker.getInstance().bounds.width())
                regionHeight = Math.round(CropRegionTracker.getInstance().bounds.height())

                offsetX = EditorManager.getInstance(context).config.offsetX
                offsetY = EditorManager.getInstance(context).config.offsetY
                overlayScale = EditorManager.getInstance(context).config.scale
            }
        }

        /**
         * A group titled Hats and the file a.png give Hats_a.png; a null group or title gives
         * _a.png.
         */
        fun buildStickerKey(group: StickerGroup?, stickerBean: RalriZaBean): String {
            return "${group?.title.orEmpty()}_${stickerBean.fileName}"
        }

        /**
         * Finds the first group whose items contain the bean (by equals), then asks the
         * subscription manager whether the bean's active type and key are accessible; a null bean,
         * no sticker info, or a bean in no group gives false.
         */
        fun isStickerInstalled(context: Context, b: RalriZaBean?): Boolean {
            if (b != null) {
                var imagePath: StickerGroup? = null
                val imageClipManager = RalriZaInfoLoader.holder.getInstance()
                val stickerInfo: StickerConfig? = imageClipManager.stickerInfo
                if (stickerInfo != null) {
                    for (items in stickerInfo.groups) {
                        if (items.items.contains(b)) {
                            imagePath = items
                            break
                        }
                    }
                }
                if (imagePath != null) {
                    return SubscriptionManager.getInstance12(context)
                        .isAccessible(b.activeType, buildStickerKey(imagePath, b))
                }
            }
            return false
        }

        fun scheduleRecycle(
            vm: RalriZaViewModel,
            targetClipType: Int,
            callback: ResultCallback<Boolean>
        ) {
            // For an inactive layer the callback gets false at once, on this thread, and nothing
            // is queued or logged.
            if (vm.modelManager.isLayerActive(targetClipType)) {
                val message = "scheduleRecycleCompareTexture: Recycle compare texture for model "
                LogHelper.log(targetClipType, message, "RalriZaViewModel")
                val deferredTaskQueue = DeferredTaskQueue.getInstance()
                val recycleCompareTextureTask =
                    RecycleCompareTextureTask(vm, targetClipType, callback)
                deferredTaskQueue.runOrQueue(recycleCompareTextureTask)
                EventLogger.log(true, EventBus.getInstance())
            } else {
                callback.accept(false)
            }
        }

    }
}
