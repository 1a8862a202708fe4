package app.viewmodel3

import app.compare.CompareMode
import app.navigation.FragmentNavigator
import logging.Logger2
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.background.ColorCacheHolder
import app.billing.BillingRepository
import app.capture2.BitmapCaptureListener
import app.capture2.BitmapProcessor
import app.makeup.state.SingleLiveEvent
import app.editor2.EditorManager
import app.events.EventBus
import app.events.model.RefreshEvent
import event.RequestRenderEvent
import app.image.CacheFolderUtils
import app.image.FaceBoundsCalculator
import app.image.ImageUtils
import layout.CropRegionTracker
import layout.ViewSizeTracker
import app.makeup.state.BackOperationEvent
import app.makeup.state.BusinessPageRequest
import app.makeup.state.ImageSaveStatus
import app.makeup.state.ImageSaveState
import app.makeup.state.RequestMaskIndicatorEvent
import app.makeup.state.RequestUnLockAnimation
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.RequestUnLockScaleAnimation
import app.makeup.state.RewardState
import app.makeup.state.UnlockResponse
import app.model.PurchaseResultDialog
import app.model2.Scene
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Editor screen state: LiveData streams for the UI plus the current scene from editSession;
 * imageSettings is null until editSession is set.
 */
class ImageEditingViewModel2 : ViewModel() {
    var ready = false
    val appSettings: BillingRepository = BillingRepository.getInstance()
    val overlayShown: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /** Outcome of the capture an unlocked AI enhance starts from (success: the enhance runs). */
    val captureStateFlow = MutableLiveData<Result<Unit>>()

    /** Outcome of an AI enhance: the result path, or the failure. */
    val resultStateFlow = MutableLiveData<Result<String>>()

    /** A rewarded unlock is waiting for its ad. */
    val rewardPendingFlow = kotlinx.coroutines.flow.MutableStateFlow(false)

    /** The pending unlock is the one free use of the feature. */
    val unlockOnceFlow = kotlinx.coroutines.flow.MutableStateFlow(false)

    /** A finger is on the photo; an apply that arrives meanwhile only logs its module. */
    var touching = false

    fun isTouching(): Boolean = touching
    private val overlayHidden: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val loadingState: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    var pendingRefresh: Boolean = true
    private var editSession: EditorManager? = EditorManager.getInstance(com.alnolix.midaza.AppApplication.mContext)
    val imageEntity: MutableLiveData<CaptureEntity> = MutableLiveData<CaptureEntity>()
    val loadState: MutableLiveData<BackOperationEvent> = MutableLiveData<BackOperationEvent>()
    val captureState: MutableLiveData<ImageSaveState> = MutableLiveData<ImageSaveState>()

    val menuItemState: MutableLiveData<RequestUnLockInfo> = MutableLiveData<RequestUnLockInfo>()
    val panelState: MutableLiveData<RewardState> = MutableLiveData<RewardState>()

    /** True once a bottom page reports it is on screen (onBottomFragmentShown); open pages react to it (guess). */
    val bottomState = MutableLiveData<Boolean>()

    /** A bottom page finished its setup and is shown. */
    fun onBottomFragmentShown() {
        bottomState.postValue(true)
    }

    /** An edit feature page (HSL) is shown: reported as onBottomFragmentShown (guess). */
    fun onEditFeatureShown() = onBottomFragmentShown()

    // Cleared by a page that wants the portrait menu to skip re-opening its panel once.
    private var needResetPanel = true
    fun isNeedResetPanel() = needResetPanel
    fun setNeedResetPanel(value: Boolean) { needResetPanel = value }

    /** An edit reset asked for and not yet handled; the next preset click takes it instead of applying (guess). */
    var resetEditPending = false
    fun tryResetEdit(): Boolean {
        if (!resetEditPending) return false
        resetEditPending = false
        resetPanel()
        return true
    }
    val dialogState: MutableLiveData<UnlockResponse> = MutableLiveData<UnlockResponse>()
    /** A feature's unlock finished (true); the body sticker page then leaves its sticker edit (nothing posts it yet). */
    val unlockStateLiveData = MutableLiveData<Boolean>()
    val layerState: MutableLiveData<RequestUnLockAnimation> = MutableLiveData<RequestUnLockAnimation>()
    val resetState: MutableLiveData<RequestUnLockScaleAnimation> = MutableLiveData<RequestUnLockScaleAnimation>()
    val businessPageState: MutableLiveData<BusinessPageRequest> = MutableLiveData<BusinessPageRequest>()

    /** A tapped sticker's pack is not installed (StickerItemClickListener); nothing observes it yet. */
    val downloadRequest = MutableLiveData<Boolean>()

    fun requestDownload() {
        downloadRequest.postValue(true)
    }

    val eventChannel = MutableSharedFlow<Any>()

    /** Unlock results (unlock type and source) for the unlock view host (CoordinatorFragment); nothing emits yet (guess). */
    val _unlockResults = MutableSharedFlow<RequestUnLockInfo>()

    val toastData: MutableLiveData<RequestMaskIndicatorEvent> = MutableLiveData<RequestMaskIndicatorEvent>()

    val purchaseState: MutableLiveData<PurchaseResultDialog> = MutableLiveData<PurchaseResultDialog>()
    /**
     * The flag is set before posting, so it is already true when the RefreshEvent is delivered.
     */
    fun postRefreshEvent(event: Int) {
        pendingRefresh = true
        EventBus.getInstance().post<RefreshEvent>(RefreshEvent(event))
    }

    fun setInteractive(interactive: Boolean) {
        val imageSettings = this.imageSettings
        if (imageSettings != null) {
            imageSettings.selected2 = interactive
        }
    }

    fun requestMenuEvent(
        menuType: CompareMode, showLayer: Boolean = false,
        showBadge: Boolean = false
    ) {
        Logger2.i("requestMenuEvent", "menuType: " + menuType + ";showLayer = " + showLayer)
        viewModelScope.launch { RequestMenuEventJob(menuType, showLayer, showBadge, this@ImageEditingViewModel2).run() }
    }

    /**
     * False for any category when there is no scene or either dimension is zero or negative; only
     * category 19 also limits the aspect ratio.
     */
    fun isValidRatio(imageSettingsCategory: Int): Boolean {
        val imageSettings = this.imageSettings

        if (imageSettings == null || imageSettings.imageWidth <= 0 || imageSettings.imageHeight <= 0) {
            return false
        }

        if (imageSettingsCategory == 19) {
            // Multiplying by 1.0f makes this a floating-point division.
            val imageRatio = imageSettings.imageWidth * 1.0f / imageSettings.imageHeight.toFloat()
            // Accepts ratios from 1:4 to 4:1 inclusive; 1000x200 gives 5.0 and is rejected,
            // 800x200 gives exactly 4.0 and passes.
            if (imageRatio < 0.25f || imageRatio > 4.0f) {
                return false
            }
        }
        return true
    }

    fun showDialog(dialogState: UnlockResponse) {
        this.dialogState.value = dialogState
    }

    val imageSettings: Scene?
        get() = editSession?.scene

    /** The cutout pages' selected item; the detach page clears it when it resets. */
    class CutoutState {
        val selection = MutableLiveData<Any?>()
    }

    val cutoutState = CutoutState()

    /** The AI remove page's results: removeSucceeded is posted once a patch precompute succeeds. */
    class RemoveState {
        val removeSucceeded = SingleLiveEvent<Boolean>()
    }

    val state = RemoveState()

    /** Redraws the preview after delayMillis (full: also the viewport). */
    fun refreshPreview(delayMillis: Long, full: Boolean) {
        viewModelScope.launch {
            kotlinx.coroutines.delay(delayMillis)
            EventBus.getInstance().post(RequestRenderEvent(full))
        }
    }

    /** The brush page's remembered colours, sizes and opacities are forgotten (brush page reset). */
    fun clearBrushState() {
        app.billing.BrushColorUtils.brushSelections.clear()
        app.billing.BrushColorUtils.brushOpacities.clear()
        app.billing.BrushColorUtils.brushCache.clear()
    }

    /** The brush strokes' undo and redo steps are dropped (brush page reset). */
    fun clearBrushHistory() {
        val history = app.history.UndoRedoManager.getInstance()
        synchronized(history) {
            history.undoStack.clear()
            history.redoStack.clear()
        }
    }

    /** Hides what the editor shows over the bottom panels: the overlay and the unlock layer (guess). */
    fun hideAll() {
        hideOverlay()
        hideLayer()
    }

    /** After a rewarded unlock the unlock prompt goes away: no item, layer hidden. */
    fun refreshUnlockState() {
        setMenuItem(null)
        hideLayer()
    }

    /** A page's edit is kept: its unlock prompt goes away (as after a rewarded unlock). */
    fun applyChanges() = refreshUnlockState()

    /** Redraws the whole preview now. */
    fun refreshPreview() = refreshPreview(0L, true)

    /** Redraws the preview after layers were shown or hidden. */
    fun refreshLayers() {
        EventBus.getInstance().post(RequestRenderEvent(true))
    }

    /**
     * True only when a menu item is set and the last layer request was a show.
     */
    fun hasLayer(): Boolean {
        return menuItemState.value != null && this.layerState.value != null &&
                layerState.value!!.show
    }

    fun getMenuItem(): RequestUnLockInfo? {
        return menuItemState.value
    }

    fun showOverlay() {
        overlayShown.setValue(true)
    }

    fun setPanel(panelState: RewardState?) {
        this.panelState.value = panelState
    }

    fun hideOverlay() {
        overlayHidden.setValue(true)
        overlayShown.setValue(false)
    }

    /** The compare overlay is up (showOverlay since the last hideCompare). */
    fun isCompareShowing(): Boolean = overlayShown.value == true

    fun hideCompare() {
        overlayShown.value = false
        hideOverlay()
    }

    /** Drops the editor's selected item. */
    fun clearSelection() {
        editSession?.clearSelection()
    }

    /** A face/makeup page has set up its panel: the editor is ready for it (guess). */
    fun onPanelOpened() {
        ready = true
    }

    fun init() = onPanelOpened()

    /** Redraws the preview and its viewport after the screen's layout changed (notch). */
    fun refreshLayout() = refreshLayers()

    /** A page's full-screen preview opens: the bottom menu shows no controls. */
    fun hideBottomControls() = requestMenuEvent(CompareMode.NoneType)

    fun captureBitmap() {
        val cropRegionBounds = CropRegionTracker.getInstance().bounds
        // Nothing is captured without a non-empty crop region.
        if (cropRegionBounds == null || cropRegionBounds.isEmpty) {
            return
        }
        // A START still in progress blocks a second capture until the callback replaces it with
        // COMPLETE or PREPARE.
        if (this.captureState.value != null && this.captureState.value!!.state == ImageSaveStatus.START) {
            return
        }

        this.captureState.value = ImageSaveState(ImageSaveStatus.START, null)

        BitmapProcessor.startCapture(object : BitmapCaptureListener {
            override fun onCaptureBitmap(bitmap: Bitmap) {
                val valid = ImageUtils.isValid(bitmap)
                if (valid) {
                    val colorCacheHolder = ColorCacheHolder.getInstance()
                    // The previously cached bitmap is passed to recycleBitmap before being
                    // replaced, so a bitmap from an earlier COMPLETE should not be used after the
                    // next capture.
                    if (ImageUtils.isValid(colorCacheHolder.cachedBitmap)) {
                        ImageUtils.recycleBitmap(
                            colorCacheHolder.cachedBitmap
                        )
                    }

                    colorCacheHolder.cachedBitmap = bitmap

                    // The frame arrives on the GL thread: posted to the main thread.
                    captureState.postValue(ImageSaveState(ImageSaveStatus.COMPLETE, bitmap))
                } else {
                    // An invalid bitmap is reported as PREPARE; this also ends START, so a new
                    // capture is allowed.
                    captureState.postValue(ImageSaveState(ImageSaveStatus.PREPARE, bitmap))
                }
            }
        })
    }

    /**
     * A non-null item also triggers showLayer; null clears the item but leaves the layer state as
     * it was.
     */
    fun setMenuItem(menuItem: RequestUnLockInfo?) {
        menuItemState.value = menuItem
        if (menuItem != null) {
            showLayer()
        }
    }

    fun resetPanel() {
        resetState.setValue(RequestUnLockScaleAnimation(false))
    }

    fun createBusinessPage() {
        Logger2.log(4, "BusinessPageRequest", "requestCreateBusinessPage")
        // 2 requests creation here and 1 requests removal below.
        businessPageState.setValue(BusinessPageRequest(create = true))
    }

    fun removeBusinessPage() {
        Logger2.log(4, "BusinessPageRequest", "requestRemoveBusinessPage")
        businessPageState.setValue(BusinessPageRequest(remove = true))
    }

    fun showLayer() {
        // Show runs from 0f to 1f; both hide variants run from 1f to 0f and differ only in the
        // last flag.
        val value = RequestUnLockAnimation(true, 0.0f, 1.0f, updateCaptureState = false)
        layerState.setValue(value)
    }

    fun hideLayerAnimated() {
        val value = RequestUnLockAnimation(false, 1.0f, 0.0f, updateCaptureState = true)
        layerState.setValue(value)
    }

    fun hideLayer() {
        val value = RequestUnLockAnimation(false, 1.0f, 0.0f, updateCaptureState = false)
        layerState.setValue(value)
    }

    // needCapture is always true, so it only shows up in hashCode and toString
    data class CaptureEntity(val needLayer: Boolean, val excludeCurve: Boolean) {
        /**
         * The constant term is the same for every instance, so instances that are equal still hash
         * equally.
         */
        override fun hashCode(): Int {
            return (true.hashCode() * 31 + needLayer.hashCode()) * 31 + excludeCurve.hashCode()
        }

        override fun toString(): String {
            return "CaptureEntity(needCapture=true, needLayer=$needLayer, excludeCurve=$excludeCurve)"
        }
    }

    companion object {
        fun prepareEditing(validImages: ArrayList<String?>, ext: String?, ctx: Context) {
            val imageSettings = EditorManager.getInstance(ctx).scene
            val manager = EditorManager.getInstance(ctx)

            // Throws if the editor has no scene.
            var ratio = imageSettings!!.settings.ratio

            // Written as a negation so that NaN, zero and negative ratios all fall through to
            // recomputation.
            if (!(ratio > 0f)) {
                if (!imageSettings.looping && !validImages.isEmpty()) {
                    val imagePath = validImages[0]
                    val imageSize = ImageUtils.getImageSize(
                        ctx, if (TextUtils.isEmpty(imagePath)) "" else CacheFolderUtils.getCachePath(
                            ctx, Uri.parse(imagePath)
                        )
                    )
                    // For example, 1920x1080 gives about 1.778; a missing size or zero height
                    // gives 1.0. Only a ratio read from the image is stored back in the settings.
                    ratio = if (imageSize != null && imageSize.height > 0) imageSize.width
                        .toFloat() / imageSize.height else 1.0f
                    imageSettings.settings.ratio = ratio
                } else {
                    // Looping scenes, or an empty image list, use 1.0 without storing it.
                    ratio = 1.0f
                }
            }

            val viewSize = ViewSizeTracker.getInstance().size
            val imageSize = FaceBoundsCalculator.calculate(ratio, viewSize.width, viewSize.height)

            val canvasWidth = imageSize.width
            val canvasHeight = imageSize.height

            val imageSettings1 = EditorManager.getInstance(manager.context).scene
            imageSettings1.canvasWidth = canvasWidth
            imageSettings1.canvasHeight = canvasHeight

            // Looping scenes are sized against a square DEFAULT_SIZE box rather than the view
            // size.
            if (imageSettings.looping) {
                val defaultSize = FragmentNavigator.DEFAULT_SIZE
                val imageSize1 =
                    FaceBoundsCalculator.calculate(ratio, defaultSize, defaultSize)
                manager.editWithCrop(imageSettings, validImages, ext, imageSize1)
            } else {
                manager.editWithoutCrop(imageSettings, ext)
            }
        }
    }
}
