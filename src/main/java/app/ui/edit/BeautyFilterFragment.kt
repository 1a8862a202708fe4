/*
 * Hosts the bottom panel of a per-face beauty filter editor inside the image editing screen. On
 * first creation it picks the starting page from a fresh route or the fragment arguments, disables
 * GL touch, resets shared editing state and starts face-detection and original-texture work on the
 * retouch view model. Event-bus events drive the flow: a face selection copies that face's
 * landmarks and per-face property objects into the current editor layer and checks the result
 * cache, while a points update animates the preview matrix and, once that animation ends, queues a
 * deferred action. A missing cached result queues a pretreatment task whose outcome comes back
 * through accept, which caches valid results and re-enables the controls. The isExiting flag on
 * the retouch view model, set by allowBack, makes later events, page callbacks and focus changes
 * return early.
 */
package app.ui.edit

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import beauty.filter.BeautyFilterProperty
import beauty.filter.LiftProperty
import beauty.filter.PlumpProperty
import beauty.filter.FaceInfo2
import beauty.filter.TouchUpProperty
import app.editor.CompareController
import app.route.ActivityExtras
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.events.EventBus
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomBeautyFilterBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.editor.adapter.BottomNodeAdapter
import app.facedetect.FaceDetectProcessorWrapper
import app.compare.CompareMode
import app.makeup.state.SeekbarControlInfo
import app.geom.IntSize
import layout.CropRegionTracker
import app.edit.viewmodel.OriginalTextureInfoJob.TextureCaptureCallback
import app.edit.viewmodel.ProcessPretreatmentTask
import app.edit.viewmodel.RetouchViewModel2
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.CropScopeViewModel
import app.viewmodel3.ImageEditingViewModel2
import app.background.ColorCacheHolder
import app.util2.AnalyticsLogger
import app.executor.DeferredTaskQueue
import app.coordinator.CoordinatorRetouchFragment
import kotlinx.coroutines.launch
import callback.ResultCallback
import doodle.PreviewTouchController
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import app.animation2.AnimationEndCallback
import app.animation2.PreviewMatrixAnimator
import app.container.ContainerMatrixState
import app.events.model.FaceSelectedEvent
import app.events.model.PointsUpdatedEvent
import touchmode.DrawMode
import touchmode.ToolMode
import touchmode.TouchMode
import app.model.ProcessFaceInfo
import app.brush2.ResultCache
import app.edit.FaceDetectProperty
import app.edit2.EffectReset
import app.edit.viewmodel.OriginalTextureInfoJob
import app.capture2.AdWrapperListener as AdWrapperListener
import app.capture2.CaptureHolder
import kotlin.math.abs

class BeautyFilterFragment : BaseEditFragment4<FragmentBottomBeautyFilterBinding>(), CropRegionTracker.RegionListener,
    ResultCallback<Any?> {

    companion object {
        private const val TAG = "BeautyFilterFragment"
        private const val EXTRA_TARGET_POSITION = "targetPosition"

        /**
         * Puts the shared GL touch manager back to no touch mode, no mask tool with a fresh state
         * holder, and no draw mode; called both from onDestroy and when allowBack starts an exit.
         */
        @JvmStatic
        fun resetGlTouch() {
            with(GLTouchManager.getInstance()) {
                apply { dispatchOperation(TouchMode.None) }
                    .bindMaskOperation(ToolMode.None, PreviewTouchController.StateHolder())
                GLTouchManager.getInstance().setMode(DrawMode.None)
            }
        }
    }

    /**
     * The activity-scoped view models are shared with other fragments of the editing screen, while
     * the retouch model below is owned by this fragment alone.
     */
    val beautyViewModel: ImageEditingViewModel2 by activityViewModels()
    val pretreatmentViewModel: RetouchViewModel2 by viewModels()
    val filterViewModel: CoordinatorViewModel2 by activityViewModels()

    val stickerViewModel: CropScopeViewModel by activityViewModels()

    /**
     * matchesPrimary returns false while this is null, so it must be set before a route can select
     * a page.
     */
    var adapter: BottomNodeAdapter? = null
    /**
     * Page index chosen by initView from the route or arguments, or by matchesPrimary when a route
     * segment names a page.
     */
    var currentPosition: Int = 0
    var pendingIndex: Int = 0

    /** Told when the face mesh of the filter is first shown (app.billing.DispatchFunction kind 1). */
    fun interface FilterShownCallback {
        fun onFilterShown()
    }

    var filterShownCallback: FilterShownCallback? = null

    /** The filter's face mesh has been shown once; later index changes only move it. */
    var isFilterShown = false
    private val defaultFilterId: Int = ColorCacheHolder.getInstance().dominantColor
    private val primaryTextColor: Int =
        AppApplication.mContext.getColor(R.color.text_primary_alpha)
    /**
     * Given to animateMatrixReset by the points event: progress disables the controls, and at the
     * end the deferred queue gets an action bound to this fragment and to the face id selected at
     * that moment, read at the end rather than at the start.
     */
    private val mAnimationEndCallback: AnimationEndCallback =
        object : AnimationEndCallback {
            override fun onAnimationBegin() = Unit

            override fun onAnimationEnd() {
                val selectedFaceId = EffectReset.getInstance().getSelectedFaceId()
                DeferredTaskQueue.getInstance()
                    .runOrQueue(PostDelayedAction(this@BeautyFilterFragment, selectedFaceId) as () -> Unit)
            }

            override fun onProgressChanged() {
                setControlsEnabled(false)
            }
        }

    /**
     * Set when a points event starts a matrix animation and cleared when checkPretreatment finds a
     * cached result or accept receives a non-null result; while set, isReadyForEdit is false.
     */
    private var mIsInteractiveAnimation = false

    /** Attached with its view in place. */
    private val isViewReady: Boolean get() = isAdded && view != null

    override fun onRegionChanged(previewRect: RectF, previewContainer: IntSize) {
    }

    /**
     * Blocks input once isExiting is set, as allowBack does.
     */
    override fun isInputBlocked(): Boolean = pretreatmentViewModel.isExiting

    /**
     * Accepts only a single-segment route whose normalized segment maps to an index inside the
     * adapter's range, then jumps the pager there without animation. E.g. with 4 items, a segment
     * mapping to 2 selects page 2, while one mapping to 4 returns false and leaves currentPosition
     * unchanged.
     */
    override fun matchesPrimary(routeSegments: List<String>): Boolean {
        if (routeSegments.size != 1) return false
        val segment = routeSegments.first()
        val idx = ActivityExtras.segmentPositions[ActivityExtras.normalizeSegment(segment)] ?: return false
        val adapter = this.adapter ?: return false
        if (idx !in 0 until adapter.itemCount) return false
        currentPosition = idx
        val mBinding1 = binding!!
        mBinding1.viewPager.setCurrentItem(idx, false)
        return true
    }

    /**
     * Delegates to matchCondition with node id 22, the same id initView requires of a pending
     * route.
     */
    override fun matchesDetail(routeSegments: List<String>): Boolean {
        return ActivityExtras.matchCondition(22, routeSegments) != null
    }

    override fun initView(bundle: Bundle?) {
        // A restored instance returns at once, so none of the setup below, including the observers
        // and pretreatment startup, runs on restoration.
        if (bundle != null) {
            return
        }
        // Starts in a loading state with GL touch off, and clears the shared container matrix
        // state and EffectReset before any face is selected.
        setLoading(true)
        GLTouchManager.getInstance().setTouchEnabled(false)
        ContainerMatrixState.resetContainerState()
        EffectReset.getInstance().reset()

        // A pending route counts only if it targets node 22 with exactly one detail segment.
        val pendingRoute =
            (getHostActivity() as? ImageEditActivity)?.routeState?.getFresh()
        val resolvedRoute = pendingRoute?.takeIf {
            it.primaryNodeId == 22 && it.detailSegments.size == 1
        }
        // Order of choice: the route's segment mapped through segmentPositions, then the
        // targetPosition argument, then 0; e.g. no route and no arguments gives 0, and an unknown
        // segment falls back to the argument.
        val idx = resolvedRoute?.detailSegments?.first()
            ?.let { ActivityExtras.segmentPositions[ActivityExtras.normalizeSegment(it)] }
            ?: arguments?.getInt(EXTRA_TARGET_POSITION, 0) ?: 0
        currentPosition = idx

        pretreatmentViewModel.saveState.observe(viewLifecycleOwner) {
        }
        // Each plumpEnabled emission re-enables the controls, whatever the emitted value.
        pretreatmentViewModel.plumpEnabled.observe(viewLifecycleOwner) {
            setControlsEnabled(true)
        }
        pretreatmentViewModel.showDialog.observe(viewLifecycleOwner) {
        }
        pretreatmentViewModel.finished.observe(viewLifecycleOwner) {
        }

        beautyViewModel.requestMenuEvent(CompareMode.JustCompare)

        val mPretreatmentViewModel = pretreatmentViewModel
        // Only when the detector still has to load its model does a texture-capture callback,
        // wrapped in AdWrapperListener, become the renderer's pendingFrame, and only then is the
        // analytics event logged.
        if (FaceDetectProcessorWrapper.getInstance().shouldLoadModel) {
            val loadListener = TextureCaptureCallback(mPretreatmentViewModel)
            try {
                val renderer = CaptureHolder.renderer
                if (renderer != null) {
                    val callbackAdapter = AdWrapperListener(loadListener)
                    // The callback is assigned while holding the renderer's own monitor.
                    synchronized(renderer) {
                        renderer.pendingFrame = callbackAdapter
                    }
                }
            } catch (e: Throwable) {
                // Download callback setup failures are ignored
            }
            AnalyticsLogger.log(3, EventBus.getInstance())
        }
        // The face-detect listener is registered on every fresh start, whether or not the model
        // needed loading.
        FaceDetectProcessorWrapper.getInstance().observe(mPretreatmentViewModel.faceDetectListener)
        val retouchViewModel = pretreatmentViewModel
        // The job runs in the retouch model's coroutine scope, so it is cancelled when that model
        // is cleared rather than when this view goes away.
        retouchViewModel.viewModelScope.launch {
            OriginalTextureInfoJob(retouchViewModel)(this)
        }
    }

    // Apply/cancel and the tab strip follow the busy state, as TabEditFragment.setControlsEnabled (same toolbar + textTabLayout layout).
    fun setControlsEnabled(enabled: Boolean) {
        val b = binding
        b.layoutBottomToolbar.ivBtnApply.isEnabled = enabled
        b.layoutBottomToolbar.ivBtnCancel.isEnabled = enabled
        // INVISIBLE rather than GONE keeps the tab strip's space, so the layout does not shift
        // while controls are disabled.
        b.textTabLayout.visibility = if (enabled) android.view.View.VISIBLE else android.view.View.INVISIBLE
    }

    /**
     * False while detached or without a view, and during a points-driven matrix animation until a
     * pretreatment result or a cached result clears the flag.
     */
    fun isReadyForEdit(): Boolean {
        return isViewReady && !mIsInteractiveAnimation
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomBeautyFilterBinding {
        return FragmentBottomBeautyFilterBinding.inflate(inflater, null, false)
    }

    /**
     * Loading stays on for a face with no non-null entry in the shared ResultCache and turns off
     * once one exists; the containsKey plus null check makes a key mapped to null count as
     * missing.
     */
    fun updateLoadingDialog(faceID: Int) {
        val results = ResultCache.getInstance().entries
        val hasPretreatmentResult =
            results.containsKey(faceID) && results[faceID] != null
        Logger2.debug(TAG, "checkShowLoadingDialog faceID:$faceID hasPretreatmentResult:$hasPretreatmentResult")
        setLoading(!hasPretreatmentResult)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PointsUpdatedEvent) {
        // Ignored while exiting or detached.
        if (!pretreatmentViewModel.isExiting && isAdded) {
            val newVolume = event.values
            val context = AppApplication.mContext
            val shaderState = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                context,
                "mContext",
                context,
                "getInstance(...)",
            ).containerItem
            val newShapeIndices = shaderState.getTransformValues()
            // When equals does not already report a match, three-element values are compared
            // element by element within 0.001; e.g. 1.0005 against 1.0 counts as equal and nothing
            // animates. Values of any other length always animate.
            if (!newVolume.equals(newShapeIndices)) {
                if (3 == newVolume.size) {
                    var equal = true
                    for (i in newVolume.indices) {
                        val left = newVolume[i]
                        val right = newShapeIndices[i]
                        if (!(abs(left - right) < 0.001f)) {
                            equal = false
                            break
                        }
                    }
                    if (equal) {
                        return
                    }
                }
                // From here until a result arrives, isReadyForEdit is false and loading shows; the
                // animator is given the container's current transform values and the event's
                // values, and finishes through mAnimationEndCallback.
                mIsInteractiveAnimation = true
                setLoading(true)
                PreviewMatrixAnimator.animateMatrixReset(
                    shaderState,
                    shaderState.getTransformValues(),
                    newVolume,
                    mAnimationEndCallback
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceSelectedEvent) {
        // A missing face rectangle becomes an empty RectF, which is then what previewRect receives
        // in cacheFaceResult.
        val faceRect = event.faceRect ?: RectF()
        val faceID = event.faceId
        if (!pretreatmentViewModel.isExiting && isAdded) {
            // Both branches cache the face and refresh loading; only a user selection also queues
            // BaseFragment2Task with the event and re-enables the controls.
            if (event.fromUser) {
                cacheFaceResult(faceRect, faceID)
                updateLoadingDialog(faceID)
                DeferredTaskQueue.getInstance().runOrQueue(BaseFragment2Task(this, event))
                setControlsEnabled(true)
            } else {
                cacheFaceResult(faceRect, faceID)
                updateLoadingDialog(faceID)
            }
        }
    }

    /**
     * GL touch is reset here as well as in allowBack, so destruction without a back press also
     * leaves the shared touch manager in no-touch mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        CropRegionTracker.getInstance().removeListener(this)
        resetGlTouch()
        pretreatmentViewModel
            .adjustmentRepository.release()
    }

    /**
     * Drops the CoordinatorRetouchFragment page from the activity-scoped coordinator model, which
     * outlives this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterViewModel.removeCoordinatePage(CoordinatorRetouchFragment::class.java)
    }

    /**
     * Without a non-null cached result for the face, queues ProcessPretreatmentTask with that
     * face's info and this fragment as callback, so the result returns through accept, and marks
     * the model as processing; with a cached result it ends the interactive animation state,
     * clears loading and re-enables the controls at once.
     */
    fun checkPretreatment(faceID: Int) {
        val results = ResultCache.getInstance().entries
        val hasPretreatmentResult =
            results.containsKey(faceID) && results[faceID] != null
        Logger2.debug(TAG, "checkNeedCalculatePretreatmentResult faceID:$faceID hasPretreatmentResult:$hasPretreatmentResult")
        if (!hasPretreatmentResult) {
            Logger2.debug(TAG, "pretreatmentProcess start faceID:$faceID")
            val mPretreatmentViewModel = pretreatmentViewModel
            val source = mPretreatmentViewModel.renderConfig.faceInfos[faceID]
            DeferredTaskQueue.getInstance()
                .runOrQueue(ProcessPretreatmentTask(mPretreatmentViewModel, source, this) as () -> Unit)
            mPretreatmentViewModel.setProcessing(true)
        } else {
            mIsInteractiveAnimation = false
            setLoading(false)
            setControlsEnabled(true)
        }
    }

    /**
     * Makes faceID the selected face even if it is unknown and, if renderConfig has info for it,
     * builds a fresh BeautyFilterProperty for the current editor layer from four per-face maps in
     * adjustmentDefaults. Each map gets a new entry on first use and returns the same object
     * afterwards, so edits to a face's properties persist when it is selected again.
     */
    fun cacheFaceResult(faceRect: RectF, faceID: Int) {
        val mPretreatmentViewModel = pretreatmentViewModel
        val faceSelection = mPretreatmentViewModel.renderConfig
        faceSelection.faceId = faceID
        val processedInfo: ProcessFaceInfo? = faceSelection.faceInfos[faceID]
        val faceInfo = processedInfo?.copy()
        if (faceInfo != null) {
            val bundle = mPretreatmentViewModel.adjustmentDefaults
            val mFaceResultCache = bundle.resourceMap
            val mLiftFaceResultCache = bundle.nameMap
            val mPlumpFaceResultCache = bundle.indexMap
            val mCropResultCache = BeautyFilterProperty()
            val mFaceShapeCache = bundle.stateMap
            // Keys are the copy's faceId, not the faceID argument; the shape map seeds a
            // FaceDetectProperty from the crop rect, orientation and landmark point sets only the
            // first time a face is seen.
            if (mFaceShapeCache.containsKey(faceInfo.faceId)) {
                mCropResultCache.faceDetectInfo = mFaceShapeCache.getValue(faceInfo.faceId) as FaceDetectProperty
            } else {
                val faceShape = FaceDetectProperty()
                faceShape.faceId = faceInfo.faceId
                val rect = faceInfo.croppingRect
                faceShape.cropRect.set(rect)
                faceShape.pointsA = faceInfo.contourPoints
                faceShape.pointsB = faceInfo.leftEye
                faceShape.pointsC = faceInfo.rightEye
                faceShape.pointsD = faceInfo.leftIris
                faceShape.pointsE = faceInfo.rightIris
                faceShape.pointsF = faceInfo.rightEyebrow
                faceShape.pointsG = faceInfo.leftEyelid
                faceShape.pointsH = faceInfo.rightEyelid
                faceShape.pointsI = faceInfo.noseBridge
                faceShape.pointsJ = faceInfo.noseBottom
                faceShape.pointsK = faceInfo.innerLip
                faceShape.pointsL = faceInfo.outerLip
                faceShape.orientation = faceInfo.orientation
                faceShape.pointsM = faceInfo.leftCheek
                faceShape.pointsN = faceInfo.rightCheek
                mFaceShapeCache[faceInfo.faceId] = faceShape
                mCropResultCache.faceDetectInfo = faceShape
            }
            if (mPlumpFaceResultCache.containsKey(faceInfo.faceId)) {
                mCropResultCache.plumpProperty = mPlumpFaceResultCache.getValue(faceInfo.faceId) as PlumpProperty
            } else {
                val mPlumpFaceResult = PlumpProperty()
                mPlumpFaceResultCache[faceInfo.faceId] = mPlumpFaceResult
                mCropResultCache.plumpProperty = mPlumpFaceResult
            }
            if (mLiftFaceResultCache.containsKey(faceInfo.faceId)) {
                mCropResultCache.liftProperty = mLiftFaceResultCache.getValue(faceInfo.faceId) as LiftProperty
            } else {
                val mLiftFaceResult = LiftProperty()
                mLiftFaceResultCache[faceInfo.faceId] = mLiftFaceResult
                mCropResultCache.liftProperty = mLiftFaceResult
            }
            if (mFaceResultCache.containsKey(faceInfo.faceId)) {
                mCropResultCache.touchUpProperty = mFaceResultCache.getValue(faceInfo.faceId) as TouchUpProperty
            } else {
                val mFaceResult = TouchUpProperty()
                mFaceResultCache[faceInfo.faceId] = mFaceResult
                mCropResultCache.touchUpProperty = mFaceResult
            }
            // lut is set only when the session has a current item, but selectedIndex and
            // previewRect are updated either way.
            val mProgressRetouchLayer = mPretreatmentViewModel.editorSession
            val progressLayer = mProgressRetouchLayer.getCurrentItem()
            progressLayer?.lut = mCropResultCache
            mPretreatmentViewModel.selectedIndex.setValue(faceID)
            mPretreatmentViewModel.previewRect.set(faceRect)
        }
    }

    /**
     * Passes the focus flag straight to CompareController for the session's container item;
     * nothing happens when not ready for edit or while exiting.
     */
    override fun onFocusChanged(mIsFocusChanged: Boolean) {
        if (!isReadyForEdit()) {
            return
        }
        if (pretreatmentViewModel.isExiting) {
            return
        }
        val mClockView = pretreatmentViewModel.editorSession.getContainerItem4()
        CompareController.getInstance().setShowOriginal(mClockView, mIsFocusChanged)
    }

    /**
     * Pretreatment callback: the value must be a FaceInfo2 or null, or the cast throws. Null only
     * clears loading and re-enables the controls.
     */
    override fun accept(value: Any?) {
        val mPretreatmentResult = value as FaceInfo2?
        setLoading(false)
        if (mPretreatmentResult == null) {
            Logger2.debug(TAG, "pretreatmentProcess finish result is null")
            setControlsEnabled(true)
            return
        }
        val faceID = mPretreatmentResult.layerIndex
        Logger2.debug(TAG, "pretreatmentProcess finish faceID:$faceID success")
        // The result is stamped with the current time and cached under its layerIndex only when
        // isValid2 holds; an invalid one still ends loading, but checkPretreatment will then still
        // find no entry for that face.
        mPretreatmentResult.timestamp = System.currentTimeMillis()
        val mResultCache = ResultCache.getInstance()
        if (mPretreatmentResult.isValid2()) {
            val mFaceResultCache = mResultCache.entries
            mFaceResultCache[faceID] = mPretreatmentResult
        }
        mIsInteractiveAnimation = false
        setLoading(false)
        setControlsEnabled(true)
    }

    /**
     * Always returns true; the exit steps run only for a press at least 300 ms after the last
     * recorded click, and not again while isExiting stays set. E.g. with the last click at 1000
     * ms, a press at 1200 ms does nothing and lastClickTime stays 1000.
     */
    override fun allowBack(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        if (abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = currentTimeMillis
            if (isReadyForEdit() && !pretreatmentViewModel.isExiting) {
                resetGlTouch()
                pretreatmentViewModel.isExiting = true
                pretreatmentViewModel.resetAdjustments()
            }
        }
        return true
    }

    /**
     * Publishes the fractional scroll position as a SeekbarControlInfo with both flags true and
     * the lowercased mode name.
     */
    override fun onPageScrolled(mCurrentTab: Float, oldPosition: Int) {
        if (pretreatmentViewModel.isExiting) {
            return
        }

        if (isAdded) {
            val mPretreatmentViewModel = pretreatmentViewModel
            mPretreatmentViewModel.itemsLiveData.setValue(
                SeekbarControlInfo(
                    0,
                    mCurrentTab,
                    true,
                    true,
                    mPretreatmentViewModel.currentMode.name.lowercase()
                )
            )

        }
    }

    /**
     * Publishes the settled page as a float, with the first flag false and the second taken from
     * fromUser, so observers can tell a settled change from a scroll.
     */
    override fun onPageChanged(mCurrentTab: Float, fromUser: Boolean, page: Int) {
        if (pretreatmentViewModel.isExiting) {
            return
        }

        if (isAdded) {
            val mPretreatmentViewModel = pretreatmentViewModel
            mPretreatmentViewModel.itemsLiveData.setValue(
                SeekbarControlInfo(
                    0,
                    page.toFloat(),
                    false,
                    fromUser,
                    mPretreatmentViewModel.currentMode.name.lowercase()
                )
            )

        }
    }
}
