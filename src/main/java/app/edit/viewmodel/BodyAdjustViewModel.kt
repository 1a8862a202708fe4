/*
 * Holds the state for a body-adjust edit page: LiveData and flows that the page observes for
 * menus, fades, titles, the bottom bar and detection status. detectBodies runs the shared human
 * detector on a bitmap. It clamps each body box to the image, runs a contour detector on the crop
 * and shifts the contour points back to full-image coordinates. processBitmap sends the image
 * through the shared face processor and registers detectObserver. launchStateCoroutine and
 * processBodyResult store results and publish a DetectUIState on loadStateFlow. reset clears the
 * stored results and marks the face processor dirty, so the next processBitmap detects again.
 */
package app.edit.viewmodel

import app.data.BottomMenuState
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.allaren.AllaRenLoader
import app.allaren.AllaRenModels
import callback.ResultCallback
import app.data2.ItemState
import detect.DetectStatus
import app.editor.PlacementHelper
import app.facedetect.AllaRenInfo
import app.facedetect.BodyPoseList
import app.facedetect.FaceDetectProcessorWrapper
import app.facedetect.FaceDetectResult2
import app.gl2.GlTextureInfo
import app.history.BodyHistoricalManager
import app.history.CommandHistoryManager
import app.image.ImageUtils
import logging.Logger2
import app.makeup.state.AlphaAnimationRequest
import app.makeup.state.CancelApplyRequest
import app.makeup.state.DetectUIState
import app.makeup.state.SeekbarControlInfo
import app.makeup.state.TitleContentRequest
import app.player.EditPlayer
import app.curve.BottomNavLists
import com.android.algo.bodyPoseDt.BodyPoseKeyPoint
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BodyAdjustViewModel : BaseEditViewModel2() {

    val editRepository: EditPlayer = EditPlayer()
    /**
     * Taken from a provider singleton; applyBodyConfig copies its sticker layer state into history
     * steps.
     */
    val styleConfig: BodyHistoricalManager = BodyHistoricalManager.instanceProvider.getInstance()

    val bodyAdjustState = MutableLiveData<GlTextureInfo?>()
    /** Body adjust work run one task at a time off the main thread (EnsureAdjustTask). */
    val taskQueue = app.coroutines.DispatcherQueue.create(kotlinx.coroutines.Dispatchers.IO)
    /**
     * Last body result stored by processBodyResult; reset sets it back to null.
     */
    var detectResult: BodyPoseList? = null
    /**
     * Face info that processBodyResult reuses when a later call brings none; reset clears it.
     */
    var bodyInfo: FaceDetectResult2? = null

    /**
     * Assigned once in init to the loader shared by all instances of this view model.
     */
    val detectorHolder: AllaRenLoader
    var pendingFlag: ResultCallback<Boolean>? = null
    
    val itemFlow = MutableStateFlow<ItemState?>(null)
    /**
     * Starts at None with no face info; every update goes through processBodyResult.
     */
    val loadStateFlow = MutableStateFlow(DetectUIState(DetectStatus.None))
    val detectObserver = FaceDetectStateHandler(this)

    val pageItemLiveData = androidx.lifecycle.MutableLiveData<BottomNavLists.BottomNavItem>()
    val bottomBarLiveData = MutableLiveData<CancelApplyRequest>()
    val adjustStepLiveData = MutableLiveData<SeekbarControlInfo>()
    val flagLiveData = MutableLiveData<Boolean>()

    val animationLiveData = MutableLiveData<AlphaAnimationRequest>()
    val textLiveData = MutableLiveData<TitleContentRequest>()
    val bodyObserver = LayerChangeListener(this)
    val modelLoadState = MutableSharedFlow<IntensityResultInfo.LoadState>()

    /**
     * The arguments are passed by position, so showProgress arrives as shouldSave and isFinished
     * as forceRefresh in the companion method.
     */
    fun startAdjust(progress: Float, showProgress: Boolean, isFinished: Boolean) =
        startAdjust(this, progress, showProgress, isFinished)

    fun launchStateCoroutine(loadState: DetectStatus, detectResult: BodyPoseList? = null) =
        launchStateCoroutine(this, loadState, detectResult)

    /** Keeps the body result and face info, then publishes the detect state with the face info. */
    suspend fun processBodyResult(loadState: DetectStatus, detectResult: BodyPoseList?, bodyInfo: FaceDetectResult2?) {
        this.detectResult = detectResult
        // A null argument keeps the earlier face info. For example, launchStateCoroutine always
        // passes null, so its emission carries whatever face info was stored before.
        if (bodyInfo != null) this.bodyInfo = bodyInfo
        loadStateFlow.emit(DetectUIState(loadState, this.bodyInfo))
    }

    init {
        // The lock means concurrent view model creation builds only one AllaRenLoader, and each
        // instance then reads that same loader.
        synchronized(AllaRenLoader.lock) {
            if (AllaRenLoader.instance == null) {
                AllaRenLoader.instance = AllaRenLoader().apply {
                    this.models = AllaRenModels()
                    this.progress = -1f
                }
            }
            // Read inside the same lock that created it above.
            detectorHolder = AllaRenLoader.instance!!
        }
    }

    fun setPageItem(pageItem: BottomNavLists.BottomNavItem) {
        pageItemLiveData.postValue(pageItem)
    }

    fun applyBodyConfig() {
        // When the history index is 0, the previous step gets the same sticker layer state as the
        // current step; otherwise only the current step changes.
        val c = CommandHistoryManager.HOLDER.instance.getCurrentStep()
        val cId = CommandHistoryManager.HOLDER.instance.history.index
        c?.containerItem?.getImageItem()?.apply {
            if (cId == 0) {
                //修改上一步
                CommandHistoryManager.HOLDER.instance.history.getPreviousStep()?.containerItem?.getImageItem()?.stickerLayerState = styleConfig.getStickerLayerState()
                //修改当前
                this.stickerLayerState = styleConfig.getStickerLayerState()
            } else {
                this.stickerLayerState = styleConfig.getStickerLayerState()
            }
        }
        // Runs only when there is a current step, after its sticker state is updated.
        c?.let { c ->
            PlacementHelper.placeLayer(c, PresetAdapter (this@BodyAdjustViewModel))
        }
    }

    fun updateAnimation(animationTime: Long, noEdit: Boolean) {
        // noEdit true fades alpha from 0 to 1; false fades from 1 to 0, both over animationTime.
        animationLiveData.value = if (noEdit) {
            AlphaAnimationRequest(true, 0f, 1f, animationTime)
        } else {
            AlphaAnimationRequest(false, 1f, 0f, animationTime)
        }
    }

    fun updateBottomBar(show: Boolean, noEdit: Boolean) {
        bottomBarLiveData.value = CancelApplyRequest(show, noEdit)
    }

    fun reset() {
        detectResult = null
        bodyInfo = null
        // Marking dirty makes the next processBitmap run detectFaces instead of recycling the
        // bitmap.
        FaceDetectProcessorWrapper.getInstance().markDirty()
    }

    fun setFlag(b: Boolean) {
        flagLiveData.value = b
    }

    /** Events from body sub-pages (a closed sub-page sends Reset). */
    val editEvent = MutableLiveData<ui.EditEvent>()
    val compareLiveData = MutableLiveData<Boolean>()
    val compareVisibleLiveData = MutableLiveData<Boolean>()
    /** Set while a bottom-menu tap is being handled. */
    var menuClicked = false

    /** A body adjust is being applied; the page ignores further taps meanwhile. */
    var adjusting = false

    fun sendEvent(event: ui.EditEvent) {
        editEvent.value = event
    }

    fun markMenuClick() {
        menuClicked = true
    }

    fun updateText(visible: Boolean, res: String, animationOffset: Int, animationDuration: Int) {
        textLiveData.value = TitleContentRequest(visible, res, animationOffset, animationDuration)
    }

    /** Set while a sub-page slides in or out. */
    @set:JvmName("setAnimatingValue") var animating = false

    fun setAnimating(value: Boolean) {
        animating = value
    }

    /** The body page's bottom menu (Options: the item menu, restored when a sub-page closes). */
    val bottomMenuState = MutableLiveData<BottomMenuState>()

    fun updateBottomMenuState(state: BottomMenuState) {
        // Publishing a new menu state ends any slide in progress.
        animating = false
        bottomMenuState.value = state
    }

    /** Fades the bottom menu in (visible) or out over duration ms. */
    fun setBottomMenuVisible(duration: Int, visible: Boolean) = updateAnimation(duration.toLong(), visible)

    companion object {
        fun startAdjust(viewModel: BodyAdjustViewModel, progress: Float, shouldSave: Boolean, forceRefresh: Boolean) {
            // Launched in viewModelScope, so the job is cancelled when the view model is cleared.
            viewModel.viewModelScope.launch { NotifyModelLoadStateJob(viewModel, progress, shouldSave, forceRefresh).run() }
        }

        // Runs synchronously on the caller's thread. It returns a list holding only the bodies
        // whose contour was found, or null when there are none, the loader is not ready, the
        // bitmap is invalid or detection throws.
        fun detectBodies(viewModel: BodyAdjustViewModel, bitmap: Bitmap): BodyPoseList? {
            // Starts empty and becomes null at the end if nothing was added, so callers never get
            // an empty list.
            var hResult: BodyPoseList? = BodyPoseList()
            val k = viewModel.detectorHolder
            k.checkAndLoad()
            val h = k.models
            // checkAndLoad runs first; if the loader still is not ready, or the bitmap fails
            // ImageUtils.isValid, the call skips detection and ends with null.
            if (k.ready && ImageUtils.isValid(bitmap)) {
                try {
                    h.humanDetector?.detect(bitmap, true)?.let { detectResult ->
                        if (!detectResult.bodyBounds.isNullOrEmpty()) {
                            val array = arrayListOf<AllaRenInfo>()
                            val t = System.currentTimeMillis()
                            // only bodies with a contour get an index
                            var index = 0
                            // Each box is clamped to the bitmap before cropping. Example: on a
                            // 100-wide bitmap, left -5 and right 120 become 0 and 100, a crop
                            // width of 100 that fits the source.
                            detectResult.bodyBounds.forEach { bodyBound ->
                                if (bodyBound.bound.left < 0) {
                                    bodyBound.bound.left = 0F
                                }
                                if (bodyBound.bound.right > bitmap.width) {
                                    bodyBound.bound.right = bitmap.width.toFloat()
                                }
                                if (bodyBound.bound.top < 0) {
                                    bodyBound.bound.top = 0F
                                }
                                if (bodyBound.bound.bottom > bitmap.height) {
                                    bodyBound.bound.bottom = bitmap.height.toFloat()
                                }
                                val bodyBitmap = Bitmap.createBitmap(
                                    bitmap,
                                    bodyBound.bound.left.toInt(),
                                    bodyBound.bound.top.toInt(),
                                    bodyBound.bound.width().toInt(),
                                    bodyBound.bound.height().toInt(),
                                )
                                // The crop is recycled right after the contour call, whether or
                                // not a contour came back.
                                val contourResult = h.contourDetector?.contour(bodyBitmap, true).apply {
                                    ImageUtils.recycleBitmap(bodyBitmap)
                                }
                                // Bodies with no contour points are dropped and do not use up an
                                // index.
                                if (contourResult?.contourPoints?.isNotEmpty() == true) {
                                    val rectf = RectF(
                                        bodyBound.bound.left,
                                        bodyBound.bound.top,
                                        bodyBound.bound.right,
                                        bodyBound.bound.bottom
                                    )
                                    // Moves points from crop space to image space. Example: crop
                                    // point (10, 20) with box left 30 and top 40 becomes (40, 60).
                                    contourResult.contourPoints.forEach {
                                        it.point.x += bodyBound.bound.left
                                        it.point.y += bodyBound.bound.top
                                    }
                                    array.add(AllaRenInfo(index, rectf, contourResult.contourPoints as ArrayList<BodyPoseKeyPoint>))
                                    index++
                                }
                            }
                            Logger2.println(
                                4,
                                "AllaRenProcessor",
                                "detectBitmap time: ${System.currentTimeMillis() - t}"
                            )
                            if (array.isNotEmpty()) {
                                // Indexes start at 0 among the kept bodies, so this is always 0.
                                hResult!!.index = array[0].index
                                hResult!!.items = array
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Items are set only after the loop, so an exception from either detector
                    // leaves the result empty, and it then becomes null.
                    e.printStackTrace()
                } catch (e: Throwable) {
                }
            }
            // hResult is never null at this point; an empty list is replaced by null.
            if (hResult?.hasItems() == false) {
                Logger2.log("BodyAdjustViewModel", "Body Detect Result : Null")
                hResult = null
            }
            val k1 = viewModel.detectorHolder
            val h1 = k1.models
            // Runs on every call, including failures. It releases the human detector and clears
            // ready, so the next call needs checkAndLoad to make it ready again.
            h1.humanDetector?.release()
            k1.ready = false
            return hResult
        }

        fun processBitmap(viewModel: BodyAdjustViewModel, bitmap: Bitmap) {
            with(FaceDetectProcessorWrapper.getInstance()) {
                // When not dirty, the bitmap is not needed and is recycled here, so callers must
                // not use it after passing it in.
                if(this.dirty) {
                    this.detectFaces(bitmap)
                } else {
                    ImageUtils.recycleBitmap(bitmap)
                }
                // The observer is registered in both cases.
                this.observe(viewModel.detectObserver)
            }
        }

        fun launchStateCoroutine(viewModel: BodyAdjustViewModel,
                                 detectState: DetectStatus,
                                 detectInfo: BodyPoseList? = null) {
            // Passes null face info, so the stored bodyInfo is kept and published with the new
            // status.
            viewModel.viewModelScope.launch { viewModel.processBodyResult(detectState, detectInfo, null) }
        }
    }
}
