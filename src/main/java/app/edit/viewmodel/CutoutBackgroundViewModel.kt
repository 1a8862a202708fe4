package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.background.ImageColorExtractor
import app.events.EventBus
import app.actions.HistoryResettable
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.navigation.FragmentNavigator
import callback.ResultCallback
import app.edit.ImageEditState
import doodle.DoodleTouchHandler
import app.itemtype.EditLevel
import app.events.model.ResetEvent
import app.events.model.SaveEvent
import app.model2.ItemImageLoader
import app.model2.Scene
import app.history.ProxyHistoryManager
import app.image.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.loader.CutoutBackgroundCache
import app.locale.LocaleUtils
import app.editor4.MaskBitmapController
import app.matting.PortraitMattingProcessor
import midaza.bodyeditor.faceapp.R
import ratio.ImageRatioUtils
import repository.MaskRepository
import app.resource.RemoteResourceItem
import app.data2.EditStep
import app.executor.ThreadSchedule
import app.makeup.state.UnlockStyle

/**
 * ViewModel for the cutout background editing mode.  Extends
 * [BaseEditViewModel] with mask processing via
 * [PortraitMattingProcessor] and implements [ResultCallback] to handle
 * mask results.
 */
class CutoutBackgroundViewModel : BaseEditViewModel(), ResultCallback<Boolean>,
    HistoryResettable {

    val maskController = MaskBitmapController()

    val maskRepository = MaskRepository()

    val maskProcessor = PortraitMattingProcessor.getInstance()

    var cutoutLevel: EditLevel = EditLevel.Level1

    /** Set while the background is being saved; colour and visibility callbacks are ignored then. */
    var loading = false

    /** True once the pattern list has its items (CutoutPatternFragment). */
    val readyState = MutableLiveData<Boolean>()

    val cutoutSession = ProxyHistoryManager.instanceProvider.getInstance()

    /** The background page's switches: undo/redo, compare and the edit (eraser) mode. */
    class UiState {
        val undoRedoState = MutableLiveData<Boolean>()
        val compareState = MutableLiveData<Boolean>()
        val editModeEnabled = MutableLiveData<Boolean>()
    }

    val uiState = UiState()

    /** Whether the last cutout worked. */
    val cutoutResult = MutableLiveData<Boolean>()

    /** Whether the page's hint bubble shows. */
    val hintVisible = MutableLiveData<Boolean>()

    /** The cutout level being edited (EditLevel ordinal). */
    val cutoutState = MutableLiveData<Int>()

    init {
        // Register this ViewModel as callback of the mask controller and
        // of the history manager.
        maskController.cutoutBackgroundViewModel = this
        cutoutSession.callback = this
    }

    override fun onCleared() {
        if (cutoutSession.callback === this) cutoutSession.callback = null
        super.onCleared()
    }

    override fun onLoadFailed(resourceData: ResourceDataItem) {
        super.onLoadFailed(resourceData)
        viewModelScope.launch {
            maskRepository.resourceEvents.emit(resourceData)
        }
    }

    override fun onLoadProgress(resourceData: ResourceDataItem) {
        viewModelScope.launch {
            maskRepository.resourceEvents.emit(resourceData)
        }
    }

    override fun markLoading(resourceData: ResourceDataItem) {
        // The loading flag is set before emitting, so observers see it on the start event.
        resourceData.mIsLoading = true
        viewModelScope.launch {
            maskRepository.resourceEvents.emit(resourceData)
        }
    }

    override fun onLoadSucceeded(resourceData: ResourceDataItem) {
        super.onLoadSucceeded(resourceData)
        viewModelScope.launch {
            maskRepository.resourceEvents.emit(resourceData)
        }
    }

    /**
     * Returns the cutout property of the current layer, or a new one if
     * there is no layer.
     */
    fun getCutoutProperty(): ImageEditState {
        ContainerHelper.getContainerItem2()
        if (ContainerHelper.getContainerItem2().firstLayer == null) {
            // A fresh state is returned here, so changes made to it are not stored on any layer.
            return ImageEditState()
        }
        return ContainerHelper.getContainerItem2().firstLayer.mCutoutProperty
    }

    /**
     * Builds an [UnlockStyle] for the given background item; items of
     * type 2 get the default style.
     */
    fun buildLockedItem(cutoutBackgroundItem: RemoteResourceItem): UnlockStyle {
        // Items with blendType 2 get the default style.
        if (cutoutBackgroundItem.blendType == 2) {
            return UnlockStyle()
        }

        // Each state uses two equal colors, so the pressed and normal fills are solid.
        val grayPress = intArrayOf(
            Color.parseColor("#A6CA54"),
            Color.parseColor("#A6CA54")
        )
        val grayNormal = intArrayOf(
            Color.parseColor("#66FFFFFF"),
            Color.parseColor("#66FFFFFF")
        )

        val vipText = LocaleUtils.getStringById(R.string.unlock)
        val freeText = LocaleUtils.getStringById(R.string.free_lock)
        val corner = AppApplication.mContext.resources.getDimension(R.dimen.dp_8)
        val textColor = Color.parseColor("#FFFFFF")

        return UnlockStyle(vipText, freeText, corner, textColor, grayPress, grayNormal)
    }

    // ---- Mask processing ----

    /**
     * Processes the container image with [PortraitMattingProcessor].
     *
     * @param onMaskReady if set, called with true before processing starts;
     *                    also enables applying the first cached background.
     * @param onFinalResult called on the main thread with whether a valid
     *                      mask was produced.
     */
    fun processMask(
        onMaskReady: ResultCallback<Boolean>?,
        onFinalResult: ResultCallback<Boolean>
    ) {
        // onMaskReady always receives true, even when processing ends early because the processor
        // is not ready or there is no first layer.
        onMaskReady?.accept(true)

        val processor = maskProcessor

        // A processor that is not ready reports false at once, without starting the coroutine.
        if (!processor.isLoaded()) {
            onFinalResult.accept(false)
            return
        }

        com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
            .containerItem
        // With no first layer this returns without calling onFinalResult, so callers get no final
        // result in that case.
        if (com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
                .containerItem.firstLayer == null
        ) {
            return
        }

        viewModelScope.launch {
            // Extract bitmap on IO thread
            withContext(Dispatchers.IO) {
                // The first layer is read again on the IO thread and may be null by then. In that
                // case the bitmap and mask stay null and the result is false.
                val firstLayer = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
                    .containerItem.firstLayer
                val bitmap: Bitmap? = firstLayer?.let { tabLayer ->
                    ItemImageLoader.loadItemImage(
                        FragmentNavigator.maxSize, FragmentNavigator.maxSize,
                        AppApplication.mContext, tabLayer.mPath, true
                    ).bitmap
                }

                // Matting runs only on a valid bitmap, so a failed image load gives a null mask
                // and a false result.
                val mattingMask = if (ImageUtils.isValid(bitmap)) {
                    processor.matteSafely(bitmap!!)
                } else {
                    null
                }

                // Switches back to the main thread, so the background change and both callbacks
                // run there.
                withContext(Dispatchers.Main) {
                    if (ImageUtils.isValid(mattingMask)) {
                        if (getCutoutProperty().background.isNoneType()) {
                            // The default background is applied only when the caller passed
                            // onMaskReady. An empty cache passes null, and applyCutoutBackground
                            // then does nothing.
                            onMaskReady?.let {
                                val items = CutoutBackgroundCache.holder.getInstance().items
                                applyCutoutBackground(
                                    if (items.isEmpty()) null else items[0],
                                    true
                                )
                            }
                        }
                        onFinalResult.accept(true)
                    } else {
                        onFinalResult.accept(false)
                    }
                }
            }
        }
    }

    // ---- Background application ----

    /**
     * Applies a cutout background [item] to the container.
     *
     * @param replace passed on to the background property
     */
    fun applyCutoutBackground(item: RemoteResourceItem?, replace: Boolean) {
        val firstLayer =
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
                .containerItem.firstLayer
        // A missing layer or item makes this a no-op, with no refresh.
        if (firstLayer == null || item == null) return

        val property = getCutoutProperty()
        val editState = property.background

        // Take over the processor's mask when the property has none yet.
        if (!ImageUtils.isValid(property.preview) && ImageUtils.isValid(maskProcessor.mattingMask)) {
            property.preview = maskProcessor.mattingMask
        }

        editState.setImage(
            item.resolveLocalPath(AppApplication.mContext),
            if (item.isRemoteSource()) 1 else 0,
            replace
        )
        val sizeRatio = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
            .containerItem.firstLayer.ratio
        editState.setSize(
            sizeRatio,
            ImageRatioUtils.getImageRatio(
                AppApplication.mContext,
                editState.type,
                editState.imagePath
            ),
            replace
        )
        setBusy(true)
    }

    /**
     * Applies a solid-color background with the given [colorIndex].
     */
    fun applyColorIndex(replace: Boolean, colorIndex: Int?) {
        val firstLayer =
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
                .containerItem.firstLayer
        if (firstLayer == null) return

        // Without a mask, this call starts mask processing and returns; colorIndex is not applied
        // by this call.
        if (!ImageUtils.isValid(maskProcessor.mattingMask)) {
            processMask(null) { setBusy(false) }
            return
        }

        val property = getCutoutProperty()
        val editState = property.background

        if (!ImageUtils.isValid(property.preview) && ImageUtils.isValid(maskProcessor.mattingMask)) {
            property.preview = maskProcessor.mattingMask
        }

        // colorIndex must be non-null once a mask exists, because the !! throws on null.
        editState.setColors(intArrayOf(colorIndex!!), replace)
        val sizeRatio = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
            .containerItem.firstLayer.ratio
        editState.setSize(
            sizeRatio,
            ImageRatioUtils.getImageRatio(
                AppApplication.mContext,
                editState.type,
                editState.imagePath
            ),
            replace
        )
        setBusy(true)
    }

    /**
     * Applies a cutout background from an image path.
     */
    fun applyImagePath(imagePath: String?, replace: Boolean) {
        // Set before any early return, so the flag is true even when nothing is applied.
        maskRepository.backgroundSelected.value = true
        val firstLayer =
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
                .containerItem.firstLayer
        if (firstLayer == null) return

        if (!ImageUtils.isValid(maskProcessor.mattingMask)) {
            processMask(null) { setBusy(false) }
            return
        }

        // A null path is checked only after the mask check, so a null path can still start mask
        // processing.
        if (imagePath == null) return

        val property = getCutoutProperty()
        val editState = property.background

        if (!ImageUtils.isValid(property.preview) && ImageUtils.isValid(maskProcessor.mattingMask)) {
            property.preview = maskProcessor.mattingMask
        }

        editState.setImagePath(imagePath)
        // Source type 2 marks a local path; applyCutoutBackground passes 1 for remote items and 0
        // otherwise.
        editState.setImage(imagePath, 2, replace)
        val sizeRatio = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)")
            .containerItem.firstLayer.ratio
        val screenWidth = ImageRatioUtils.getImageRatio(
            AppApplication.mContext,
            editState.type,
            editState.imagePath
        )
        // Fall back to the bitmap's own aspect ratio when none is known.
        val effectiveRatio = if (screenWidth < 0f && ImageUtils.isValid(
                editState.bitmap
            )
        ) {
            editState.bitmap.width * 1f / editState.bitmap.height
        } else {
            screenWidth
        }
        editState.setSize(sizeRatio, effectiveRatio, replace)
        setBusy(true)
    }

    /**
     * Applies a background [item], processing the mask first if there is
     * no valid one yet.
     */
    fun applyItemAfterMask(item: RemoteResourceItem?, replace: Boolean) {
        maskRepository.backgroundSelected.value = true
        // Without a mask, the mask is processed first and the item is applied once it succeeds.
        if (!ImageUtils.isValid(maskProcessor.mattingMask)) {
            processMask(null) { result ->
                setBusy(false)
                if (result) applyCutoutBackground(item, replace)
            }
            return
        }
        applyCutoutBackground(item, replace)
    }

    // ---- History ----

    /**
     * For a [DoodleTouchHandler] touch behavior, restores the cached
     * dataset of the current history step.
     */
    override fun resetHistory() {
        val touchBehavior = GLTouchManager.getInstance().touchData
        if (touchBehavior is DoodleTouchHandler) {
            // A missing current step passes a null dataset.
            val cachedDataset = cutoutSession.controller?.mask
            touchBehavior.setMaskState(cachedDataset)
        }
    }

    // ---- ResultCallback<Boolean> ----

    /**
     * Posts a [ResetEvent] on a true result, then refreshes the cutout
     * layer.
     */
    override fun accept(result: Boolean) {
        // ResetEvent is posted only on true, but the layer is refreshed for either result.
        if (result) {
            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.p))
        }
        setBusy(true)
    }

    // ---- Post-save ----

    override fun exportBitmap(
        container: Scene, state: EditStep?,
        callback: Bitmap?, needReset: Boolean
    ) {
        val path = container.firstLayer.mPath
        // The blurred background is prepared on the calling thread before SaveEvent is posted.
        // container.firstLayer must be non-null here.
        ImageColorExtractor.prepareBlurredBackground(
            AppApplication.mContext, path
        )

        EventBus.getInstance().post(SaveEvent())
        // The finishing step always runs on the main thread, whatever thread called exportBitmap.
        ThreadSchedule.runOnMain(ExportTask(container, this))
    }
}
