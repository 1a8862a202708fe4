/*
 * Drives the makeup editing page. It binds the GL touch manager's face contour, face point and
 * doodle operations for each makeup step, and keeps a working face info (cacheInfo) and the
 * pending doodle strokes. Shared stores hold the detected faces, the per-face bitmaps and the last
 * applied face info. Face edits push a MaskState of strokes plus face info onto the draft session.
 * When the draft manager calls back through onComplete or accept, those strokes and that face info
 * are restored into the doodle tool, the mask adjuster and the canvas controller. LiveData fields
 * and a buffered channel carry state to the page.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import app.analytics2.ModulesEventHelper
import app.background.ColorCacheHolder
import callback.ResultCallback
import callback.ApplyCallback
import app.capture2.BitmapProcessor
import app.version.VersionFactory
import app.edit2.AdjustItemStore
import app.edit2.AdjustmentStore
import app.edit2.BitmapStore
import app.edit2.EffectReset
import app.edit2.FaceEngine
import app.edit2.FeatureMaterialStore
import app.edit2.MaskCacheHolder
import app.edit2.ParamCache
import app.edit2.ReshapeParamStore
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor.TouchUtils
import app.editor4.MakeupController
import app.editor4.ToggleEnabled
import app.events.EventBus
import app.events.model.ResetEvent
import app.executor.DeferredTaskQueue
import app.facedetect.FaceDetectInfo
import app.geom.IntSize
import app.graphics.overlay.BitmapUtils
import app.history.UndoRedoController
import app.image.FaceBoundsCalculator
import app.image.ImageUtils
import logging.Logger2
import app.makeup.state.InternalAnimation
import app.makeup.state.SeekbarControlInfo
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode
import touchmode.ToolMode
import touchmode.TouchMode
import app.model.ProcessFaceInfo
import doodle.MakeupDoodleTool
import doodle.PreviewTouchController
import app.position.EditPosition
import app.data2.EditStep
import app.data2.MaskState
import app.data2.StepFromSource
import selective.ScopeItem
import selective.StrokePoint
import app.ui.view.DimensionUtils
import app.billing.ControlState
import app.history.UndoRedoManager
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import com.google.android.play.core.integrity.EditStepTypes
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import sollelia.MaskTouchBase
import sollelia.SolleLiaAdjuster

/**
 * edit makeup
 */
class MakeupViewModel2 : BaseEditViewModel2(), ResultCallback<Boolean>, UndoRedoController.Listener {
    /**
     * Starts with an empty crop rect, which handleEditAction scales to source bitmap pixels before
     * cropping. init registers this view model as its maskListener.
     */
    val canvasController = MakeupController().apply { cropRect = RectF() }

    /**
     * Shared store used here for the detected faces, the selected face index, the image size and
     * the last applied face info (last). resetCacheInfo and onComplete fall back to that last
     * info.
     */
    val stateStore = EffectReset.getInstance()
    val historyManager = UndoRedoManager()
    val bitmapCache = BitmapStore.getInstance()

    /**
     * Draft manager whose edit session receives the MaskState records. init sets this view model
     * as its listener, and onCleared removes it only if it is still this one.
     */
    val draftManager = UndoRedoController.HOLDER.getInstance5()
    val faceRepository = MaskCacheHolder.getInstance()
    val maskRepository = AdjustItemStore.getInstance()
    val regionRepository = ParamCache.getInstance()
    val contourRepository: ReshapeParamStore = ReshapeParamStore.getInstance()
    val pointRepository = FeatureMaterialStore.getInstance()
    val shapeRepository: AdjustmentStore = AdjustmentStore.provider.getInstance()

    /**
     * Working face info. applyCacheInfo and onComplete replace it with copies, and resetCacheInfo
     * empties it and then refills it from stateStore.last. accept stores it into a record only
     * when it has all features.
     */
    var cacheInfo = ProcessFaceInfo()
    /**
     * Doodle strokes of the current draft. Each pushed MaskState gets them, and onComplete and
     * accept replace them from the session's entries.
     */
    val pendingRecords = ArrayList<StrokePoint>()

    /**
     * Preview rect filled by updateViewBounds. In the face step it becomes the start rect of a new
     * face point operation or the region of an existing adjuster.
     */
    val viewBounds = RectF()

    val touchHandler = FaceDetectObserver5(this)

    // Raised while the page loads or leaves; the page's handlers and back presses wait on it.
    var isLoading = false

    /** Filter over the makeup canvas; leaving Level2 sets NONE. */
    var filterType = filter.FilterType.NONE
        private set

    fun setFilter(type: filter.FilterType) {
        filterType = type
    }

    val busyLiveData = MutableLiveData<Boolean>()
    val intLiveData = MutableLiveData<Int>()
    val faceResultLiveData = MutableLiveData<InternalAnimation>()
    /**
     * A buffered channel, so sends do not suspend until the buffer is full. eventFlow reads it
     * through receiveAsFlow, which hands each event to a single collector.
     */
    val eventChannel = Channel<Any>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()


    val saveEnabledLiveData = MutableLiveData<Boolean>()
    val uiEventLiveData = MutableLiveData<SeekbarControlInfo>()

    // Page signals observed by the makeup sub pages (MakeupFragment, foundation, eyebrow, lipstick).
    val level2LiveData = MutableLiveData<Boolean>()
    val resetState = MutableLiveData<Boolean>()
    val refreshState = MutableLiveData<Boolean>()
    val resetEvent = MutableLiveData<Boolean>()
    val previewState = MutableLiveData<Boolean>()
    val selectedIndex = MutableLiveData<Int>()
    val mFaceDetectLiveData = MutableLiveData<Boolean>()
    val facePatchRemove = MutableLiveData<Boolean>()

    /**
     * Pending analytics events are cleared and the module tag is set before the listeners are
     * registered. The scene's image size is copied into the shared store only when a first layer
     * exists; otherwise the stored size is left as it was.
     */
    init {
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_Makeup"
        canvasController.maskListener = this
        draftManager.listener = this
        val appContext = AppApplication.appContext
        val firstLayer = CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem.getFirstLayer()
        if (firstLayer != null) {
            stateStore.imageSize = IntSize(firstLayer.width, firstLayer.height)
        }
        updateViewBounds()
    }

    /**
     * The draft manager comes from a holder, so the listener is cleared only when it still points
     * here. A listener registered later by another instance is left in place.
     */
    override fun onCleared() {
        if (draftManager.listener === this) draftManager.listener = null
        super.onCleared()
    }

    /**
     * The maximum area is the preview width by the height still available after reserving 143 dp
     * in pixels. FaceBoundsCalculator fits the scene's aspect into that area, and the result is
     * copied into viewBounds.
     */
    fun updateViewBounds() {
        val manager = FaceEngine.getInstance()
        val rMaxWidth = manager.previewSize
        val rMaxHeight = manager.getAvailableHeight(
            DimensionUtils.dpToPixels(143.0f),
            false
        )
        val maxRect = IntSize(rMaxWidth.width, rMaxHeight)
        val appContext = AppApplication.appContext
        val aspect = CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem.getAspect()
        val bounds = FaceBoundsCalculator.calculate(maxRect, aspect)
        viewBounds.set(bounds)
    }

    /**
     * Binds the multi-mask face contour tool over every detected face, marking the selected one as
     * the centre. Nothing happens when faces are null or empty. isLock hides the mask stack
     * because visible is set to !isLock.
     */
    fun applyFaceContour(isLock: Boolean) {
        //获取所有的人脸信息
        val infos = stateStore.faces ?: return
        if (infos.isEmpty()) {
            return
        }
        // Fall back to the largest face when the selection is out of range
        var selectedIndex = stateStore.selectedIndex()
        if (selectedIndex < 0 || selectedIndex > infos.size - 1) {
            var maxFaceRatio = 0.0f
            var center: FaceDetectInfo? = null
            for (info in infos) {
                val ratio = info.calculateRatio()
                if (ratio > maxFaceRatio) {
                    maxFaceRatio = ratio
                    center = info
                }
            }
            if (center == null) {
                center = infos[0]
            }
            // faceIndex is used below as a position in infos, so it must lie within the list.
            selectedIndex = center.faceIndex
        }
        val centerRect = infos[selectedIndex].rect
        val regionArray = ArrayList<RectF>()
        val subRegions = ArrayList<RectF>()
        // Both arrays keep list order, so index i in regions and in subRegions refers to the same
        // face.
        for (i in infos.indices) {
            regionArray.add(i, infos[i].faceRect)
            subRegions.add(i, infos[i].rect)
        }
        GLTouchManager.getInstance().setMode(DrawMode.MultiMask)
        GLTouchManager.getInstance().bindMaskOperation(
            ToolMode.FaceContour,
            PreviewTouchController.StateHolder().apply {
                active = true
                enabled = true
                index = 1
                with(stack) {
                    this.visible = !isLock
                    alpha = 0.008f
                    regions = regionArray.toTypedArray()
                    this.subRegions = subRegions.toTypedArray()
                    this.centerRect = centerRect
                    count = selectedIndex
                    bgColor = Color.parseColor("#FFFFFF")
                    fillColor = ColorCacheHolder.getInstance().dominantColor
                }
            }
        )
        canvasController.apply {
            undoCallback.invoke({ ToggleEnabled(this).invoke() })
        }
        EventLogger.dispatch(false, EventBus.getInstance())
    }

    /**
     * The point is first shifted by the bounds' top-left corner and then mapped through matrix.
     * For example, (10, 20) with bounds at left 100 and top 50 and an identity matrix gives (110,
     * 70). The viewBounds parameter shadows the field.
     */
    fun mapToScreenPoint(x: Float, y: Float, viewBounds: RectF, matrix: Matrix): PointF {
        val points = FloatArray(2)
        matrix.mapPoints(points, floatArrayOf(x + viewBounds.left, y + viewBounds.top))
        val mappedX = points[0]
        val mappedY = points[1]
        return PointF(mappedX, mappedY)
    }

    /**
     * Releases the controller's source, hands the GL view invalidate to DeferredTaskQueue's
     * runOrQueueMain, and then requests a render.
     */
    fun clearCache() {
        val canvasController = canvasController
        TouchUtils.performEditAction(4)
        canvasController.clearSource()
        DeferredTaskQueue.getInstance().runOrQueueMain {
            GLTouchManager.getInstance().invalidateView()
        }
        EventLogger.requestRender(true, null)
    }

    /**
     * With isUpdate, the current strokes and the new face info are recorded together as one
     * MaskState, a copy of the face info becomes cacheInfo, and a ResetEvent is posted. The
     * controller receives the face info in both cases.
     */
    fun applyCacheInfo(cacheInfo: ProcessFaceInfo, isUpdate: Boolean) {
        if (isUpdate) {
            val record = MaskState().apply {
                entries.addAll(pendingRecords)
                mask = StepFromSource(cacheInfo)
            }
            // With no edit session, nothing is pushed, but cacheInfo is still replaced and the
            // event is still posted.
            draftManager.editSession?.push(record)
            this.cacheInfo = cacheInfo.copy()
            EventBus.getInstance()
            EventBus.post(ResetEvent(EditStepTypes.f))
        }
        canvasController.updateFaceInfo(cacheInfo)
    }

    /**
     * -1 means no face, which is the faceId resetCacheInfo leaves behind, so nothing is loaded.
     * Otherwise the cached bitmap becomes the controller's source, and the last applied face info
     * is reapplied if one exists.
     */
    fun loadBitmap(faceId: Int) {
        if (faceId == -1) {
            return
        }
        val source = bitmapCache.getBitmap(faceId)
        val controller = canvasController
        controller.updateSource(source, true)
        stateStore.last?.let {
            controller.updateFaceInfo(it)
        }
    }

    /**
     * Uses postValue, so it can be called from a background thread. Observers may see only the
     * latest of several posts made in quick succession.
     */
    fun postFaceResult(sourceId: Int, faceId: Int, update: Boolean, params: FloatArray) {
        val animation = InternalAnimation(sourceId, faceId, update, params)
        faceResultLiveData.postValue(animation)
    }

    /**
     * Clears the face id, orientation, crop rect and point arrays of the working info in place. A
     * copy of stateStore.last then replaces it if one exists. Without a last info, cacheInfo is
     * left with faceId -1 and empty arrays.
     */
    fun resetCacheInfo() {
        Logger2.log("MakeupViewModel", "resetCacheInfo")
        cacheInfo.faceId = -1
        cacheInfo.orientation[0] = 0f
        cacheInfo.orientation[1] = 0f
        cacheInfo.orientation[2] = 0f
        cacheInfo.croppingRect.set(0f, 0f, 0f, 0f)
        cacheInfo.contourPoints = emptyArray()
        cacheInfo.leftEye = emptyArray()
        cacheInfo.rightEye = emptyArray()
        cacheInfo.leftIris = emptyArray()
        cacheInfo.rightIris = emptyArray()
        cacheInfo.rightEyebrow = emptyArray()
        cacheInfo.leftEyelid = emptyArray()
        cacheInfo.rightEyelid = emptyArray()
        cacheInfo.noseBridge = emptyArray()
        cacheInfo.noseBottom = emptyArray()
        cacheInfo.innerLip = emptyArray()
        cacheInfo.outerLip = emptyArray()
        cacheInfo.leftCheek = emptyArray()
        cacheInfo.rightCheek = emptyArray()
        stateStore.last?.let {
            cacheInfo = it.copy()
        }
    }

    /** True from the preview's touch down to its large-move end (MakeupFragment's GLTouchView listener). */
    var touchDown = false

    fun setTouching(touching: Boolean) {
        touchDown = touching
    }

    /** Level-1 cancel: the makeup is dropped (as clearCache does when the apply finds nothing) and the page marked finished. */
    fun exit() {
        clearCache()
        finished.postValue(true)
    }

    /** Level-2 cancel: the tab's stored bitmap and face info come back (as the level-2 apply reloads them when the draft is not done). */
    fun restoreTab(tab: Int) {
        resetCacheInfo()
        loadBitmap(tab)
    }

    /** Level-1 apply with enhance entries active: saves through the processor as the apply button's own path does. */
    fun requestSave() {
        isLoading = true
        canvasController.clearSource()
        BitmapProcessor.getInstance().processAndSave(VersionFactory.buildVersion(4, 4), ApplyCallback(this))
    }

    // UndoRedo
    fun setHistoryState(hasUndo: Boolean, hasRedo: Boolean) {
        ControlState.getInstance().setVisibility(hasUndo, hasRedo)
    }

    /**
     * true selects ControlState's first mode and false its second. onCompareChanged forwards to
     * this method.
     */
    fun setHistoryEnabled(enabled: Boolean) {
        val controlState = ControlState.getInstance()
        if (enabled) {
            ControlState.setModeFirst(controlState)
            return
        }
        ControlState.setModeSecond(controlState)
    }

    /** The compare flag of the makeup sub pages (eye light/colour, eyelash); same toggle as setHistoryEnabled. */
    fun onCompareChanged(enabled: Boolean) = setHistoryEnabled(enabled)

    /**
     * Both branches post the same value, so every call posts isBusy through postValue.
     */
    fun setBusy(isBusy: Boolean) {
        val sourceLiveData = busyLiveData
        if (sourceLiveData.value != null && sourceLiveData.value != isBusy) {
            sourceLiveData.postValue(isBusy)
        } else {
            sourceLiveData.postValue(isBusy)
        }
    }

    /**
     * A realtime makeup doodle operation is installed only when the doodle shape is not already a
     * MakeupDoodleTool, so repeated calls keep the existing tool. In both cases an existing tool
     * is given the last face's bitmap and redraws its history.
     */
    fun initBrushView() {
        val view = GLTouchManager.getInstance().doodleCallback
        // if active
        if (view.shape is MakeupDoodleTool) {
            Logger2.log("DevLog", "initBrushViewIfNeed already init")
        } else {
            GLTouchManager.getInstance().setMode(DrawMode.Doodle)
            GLTouchManager.getInstance().applyDoodleOperation(
                GestureMode.MakeUp, ShapeTouchHandler.ShapeParams().apply {
                    enabled = true
                    active = true
                    style.size = 0.1f
                    style.style = BrushMode.Realtime
                }
            )
        }
        // The callback is read again because the branch above may have replaced its shape.
        val doodleCallback = GLTouchManager.getInstance().doodleCallback
        val resource = doodleCallback.shape
        if (resource is MakeupDoodleTool) {
            val cacheInfo = stateStore.last
            if (cacheInfo != null) {
                val intValue: Int = cacheInfo.faceId
                val bitmapStore = bitmapCache;
                val bitmap = bitmapStore.getBitmap(intValue)
                resource.setBitmap(bitmap)
                resource.redrawFromHistory()
            }
        }
    }

    /**
     * Switches the GL callbacks and the bound operation for the chosen makeup step. Passing true
     * to either companion helper detaches that callback from the view, and passing false
     * reattaches the manager's callback.
     */
    fun handleEditAction(action: EditPosition) {
        when (action) {
            // The doodle callback is detached, contour masks are bound with the stack hidden, and
            // the touch callback is reattached.
            EditPosition.MAKEUP_TEXTURE -> {
                MakeupViewModel2.applyDoodleCallback(true)
                applyFaceContour(true)
                MakeupViewModel2.applyTouchCallback(false)
            }

            EditPosition.MAKEUP_FACE -> {
                MakeupViewModel2.applyDoodleCallback(true)
                val callback = GLTouchManager.getInstance().touchCallback
                val currentHandler = callback?.operation
                // An existing mask adjuster is reused and resized to viewBounds (onRegionUpdated takes
                // the scale from the scene's longer side). Otherwise a new face point touch operation
                // is bound with viewBounds as its start rect.
                if (currentHandler is SolleLiaAdjuster) {
                    val scene = EditorManager.getInstance(AppApplication.mContext).scene
                    if (scene != null) {
                        currentHandler.onRegionUpdated(RectF(viewBounds), IntSize(viewBounds.width().toInt(), viewBounds.height().toInt()), scene)
                    }
                } else {
                    val scopeItem = ScopeItem().apply {
                        startRect.set(viewBounds)
                        bgColor = Color.parseColor("#FFFFFF")
                    }
                    GLTouchManager.getInstance().setMode(DrawMode.Mask)
                    GLTouchManager.getInstance().bindTouchOperation(
                        TouchMode.FacePoint,
                        PreviewTouchHandler.ConfigParams().apply {
                            enabled = true
                            active = true
                            index = 0
                            settings = scopeItem
                        })
                }
                // The operation is read again because the else branch may have just bound a new
                // one. Points and viewModel are set only from a copy of cacheInfo that has all
                // features.
                val resultHandler = GLTouchManager.getInstance().touchCallback?.operation
                if (resultHandler is SolleLiaAdjuster) {
                    cacheInfo.copy().takeIf { it.hasAllFeatures() }?.let { cacheInfo ->
                        resultHandler.rebuildPoints(cacheInfo)
                        resultHandler.viewModel = this
                    }
                }
                MakeupViewModel2.applyTouchCallback(false)
                // Draws the crop of the last face's bitmap. The crop rect is divided by the
                // item-to-bitmap width ratio. For example, item width 2000 and bitmap width 1000
                // give a ratio of 2, so a left of 400 becomes 200, truncated to an int. With no
                // current item the selection stays empty and nothing is drawn.
                stateStore.last?.run {
                    val sourceBitmap = bitmapCache.getBitmap(faceId)
                    val controller = canvasController
                    if (ImageUtils.isValid(sourceBitmap)) {
                        controller.sourceBitmap = sourceBitmap
                        val selection = Rect()
                        val itemSize = controller.getCurrentItem()
                        if (itemSize != null) {
                            val ratio: Float = itemSize.width.toFloat() / sourceBitmap!!.width
                            val cropRect: RectF = controller.cropRect
                            selection.set(
                                (cropRect.left / ratio).toInt(),
                                (cropRect.top / ratio).toInt(),
                                (cropRect.right / ratio).toInt(),
                                (cropRect.bottom / ratio).toInt()
                            )
                        }
                        if (!selection.isEmpty) {
                            controller.drawCropped(sourceBitmap!!, selection)
                        }
                    }
                }
                return
            }

            // The doodle callback is reattached and the touch callback detached before the brush
            // view is set up. This case differs from MAKEUP_EYEBROW only in drawCount, which is 2
            // here and 1 there.
            EditPosition.MAKEUP_BROW -> {
                MakeupViewModel2.applyDoodleCallback(false)
                MakeupViewModel2.applyTouchCallback(true)
                initBrushView()
                val callback = GLTouchManager.getInstance().doodleCallback
                val drawTool = callback.shape
                if (drawTool is MakeupDoodleTool) {
                    drawTool.canvasHelper.drawCount = 2
                    return
                }
            }

            EditPosition.MAKEUP_EYEBROW -> {
                MakeupViewModel2.applyDoodleCallback(false)
                MakeupViewModel2.applyTouchCallback(true)
                initBrushView()
                val callback = GLTouchManager.getInstance().doodleCallback
                val drawTool = callback.shape
                if (drawTool is MakeupDoodleTool) {
                    drawTool.canvasHelper.drawCount = 1
                    return
                }
            }
        }
    }

    //UndoRedoController.Listener()
    override fun onComplete() {
        // With no session state, the working info is reset, the strokes are dropped, and the
        // doodle tool is redrawn from its own history on the last face's bitmap. The adjuster and
        // the controller then move to the last applied face info.
        val canvasHelper = draftManager.getSessionState()
        val canvasController = canvasController
        val bitmapCache = bitmapCache
        val faceRepository = stateStore
        val pendingRecords = pendingRecords
        if (canvasHelper == null) {
            resetCacheInfo()
            pendingRecords.clear()
            val callback = GLTouchManager.getInstance().doodleCallback.shape
            (callback as? MakeupDoodleTool)?.let {
                faceRepository.last?.let { info ->
                    val bitmap = bitmapCache.getBitmap(info.faceId)
                    it.setBitmap(bitmap)
                    it.redrawFromHistory()
                }
            }
            faceRepository.last?.let {
                val handler = GLTouchManager.getInstance().touchCallback?.operation
                if (handler is SolleLiaAdjuster) {
                    handler.rebuildPoints(it.copy())
                }
                canvasController.updateFaceInfo(it)
            }
        } else {
            // entries are cast to StrokePoint. A null or empty list gives no steps, so the doodle
            // is rebuilt with no strokes replayed.
            val steps: List<StrokePoint> = (canvasHelper.entries as List<StrokePoint>?)?.takeIf { it.isNotEmpty() } ?: emptyList()
            pendingRecords.apply {
                clear()
                addAll(steps)
            }
            val callback = GLTouchManager.getInstance().doodleCallback.shape
            (callback as? MakeupDoodleTool)?.let { draw ->
                faceRepository.last?.let { info ->
                    val bitmap = bitmapCache.getBitmap(info.faceId)
                    // Rebuild the doodle canvas from the face bitmap before replaying the steps
                    val helper = draw.canvasHelper
                    // The old mask and original bitmaps are recycled and the canvas is detached
                    // before new ones are made. This keeps the helper from drawing into a recycled
                    // bitmap.
                    if (ImageUtils.isValid(helper.maskBitmap)) {
                        ImageUtils.recycleBitmap(helper.maskBitmap)
                    }
                    if (ImageUtils.isValid(helper.originalBitmap)) {
                        ImageUtils.recycleBitmap(helper.originalBitmap)
                    }
                    val canvas = helper.canvas
                    if (canvas != null) {
                        canvas.setBitmap(null)
                        helper.canvas = null
                    }
                    // Both bitmaps are scaled copies of the face bitmap at BitmapUtils' scaled
                    // size for helper.size. Without a valid face bitmap, empty bitmaps of
                    // helper.size are used, and helper.size must not be null.
                    if (ImageUtils.isValid(bitmap)) {
                        val scaledSize = BitmapUtils.getScaledSize(helper.size!!)
                        helper.originalBitmap = Bitmap.createScaledBitmap(bitmap!!, scaledSize.width, scaledSize.height, true)
                        helper.maskBitmap = Bitmap.createScaledBitmap(bitmap, scaledSize.width, scaledSize.height, true)
                    } else {
                        helper.originalBitmap = BitmapUtils.createEmpty(helper.size!!)
                        helper.maskBitmap = BitmapUtils.createEmpty(helper.size!!)
                    }
                    helper.canvas = Canvas(helper.maskBitmap!!)
                    helper.dirty = true
                    // The stored steps are replayed onto the rebuilt mask canvas.
                    draw.drawPoints(steps, false)
                }
            }
            // When the state holds a mask with a source face info, that info becomes the working
            // copy. The adjuster gets its own copy, and the controller is updated with it.
            canvasHelper.mask?.apply {
                source?.let { info ->
                    cacheInfo = info.copy()
                    val handler = GLTouchManager.getInstance().touchCallback?.operation
                    if (handler is SolleLiaAdjuster) {
                        handler.rebuildPoints(info.copy())
                    }
                    canvasController.updateFaceInfo(info)
                }
            }
        }
    }

    /**
     * When dirty, the latest history record's strokes become pendingRecords. The record's mask is
     * replaced only when cacheInfo has all features, and a ResetEvent is posted. A render is
     * requested whether or not anything was dirty.
     */
    override fun accept(isDirty: Boolean) {
        if (isDirty) {
            draftManager.editSession?.historyList?.lastOrNull()?.let { session ->
                with(pendingRecords) {
                    clear()
                    addAll(session.entries as List<StrokePoint>)
                }
                cacheInfo.takeIf { it.hasAllFeatures() }?.let { record ->
                    session.mask = StepFromSource(record.copy())
                }
            }
            EventBus.getInstance()
            EventBus.post(ResetEvent(EditStepTypes.f))
        }
        EventLogger.requestRender(true, null)
    }

    sealed class UiState {
        object Initial : UiState()
    }

    companion object {
        @JvmField
        val defaultSize = android.content.res.Resources.getSystem().displayMetrics.density

        /**
         * true removes the view's touch callback, and false restores the manager's current
         * touchCallback. Without an attached view, nothing happens.
         */
        fun applyTouchCallback(disabled: Boolean) {
            if (disabled) {
                GLTouchManager.getInstance().view?.let { view ->
                    view.setTouchCallback(null)
                }
                return
            }
            GLTouchManager.getInstance().let { manager ->
                val view = manager.view
                view?.setTouchCallback(manager.touchCallback)
            }
        }

        /**
         * true removes the view's doodle callback, and false restores the manager's
         * doodleCallback. Without an attached view, nothing happens.
         */
        fun applyDoodleCallback(enabled: Boolean) {
            if (enabled) {
                GLTouchManager.getInstance().view?.let { view ->
                    view.setGLDoodleCallBack(null)
                }
                return
            }
            GLTouchManager.getInstance().let { manager ->
                val view = manager.view
                view?.setGLDoodleCallBack(manager.doodleCallback)
            }
        }
    }
}
