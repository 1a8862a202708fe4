/*
 * Drives the bottom face-editing panel: on first creation it resets container state, hooks face
 * detection and picks the first tab, and on every view creation it wires toolbar clicks and
 * LiveData observers on FaceViewModel. Face selection flows from FaceSelectedEvent through
 * selectFace, which looks up or builds cached FaceParams keyed by the detected face id and copies
 * them into the renderer's current item. PointsUpdatedEvent starts a matrix animation after
 * setWaiting(true), and only after animationCallback clears isAnimating can isReadyForInput pass.
 * Event handlers and back handling are gated by isInputBlocked or isReadyForInput, and teardown
 * sets faceViewModel.isExiting to shut further input off.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.animation2.AnimationEndCallback
import app.animation2.PreviewMatrixAnimator
import app.events.EventBus
import app.callback.FaceCallbackHolder
import app.capture2.AdWrapperListener
import app.capture2.CaptureHolder
import app.compare.CompareMode
import app.editor2.EditorManager
import app.facedetect.FaceDetectProcessorWrapper
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.PageNavigationViewModel
import app.edit2.FaceEngine
import app.events.model.FaceMeshEvent
import app.events.model.FaceMeshRequest
import app.events.model.FaceSelectedEvent
import app.events.model.ParamChangedEvent
import app.events.model.PointsUpdatedEvent
import app.edit.viewmodel.BitmapCaptureListener
import app.face.FaceViewModel
import app.ui.edit.ActivityFactoryProvider
import app.geom.IntSize
import app.landmark.FaceLandmark
import app.image.FaceBoundsCalculator
import app.notch.NotchHelper
import app.params.FaceParams
import app.util2.AnalyticsLogger
import app.makeup.state.CancelApplyRequest
import app.container.ContainerMatrixState
import app.curve.FragmentTabs
import app.executor.DeferredTaskQueue
import app.image.DisplayUtils
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import com.alnolix.midaza.databinding.FragmentBottomFaceBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BottomFaceFragment : BaseEditFragment4<FragmentBottomFaceBinding>() {
    val faceViewModel: FaceViewModel by viewModels()
    private val adjustViewModel: PageNavigationViewModel by activityViewModels()
    val editorViewModel: ImageEditingViewModel2 by activityViewModels()

    /**
     * Shared singleton: selectFace records the chosen face here, and animationCallback asks it
     * whether that face is precomputed.
     */
    val pageInfoRepository: FacePageInfoRepository =
        FacePageInfoRepository.getInstance()

    /**
     * -1 stands for no selection, so the first selectFace call with any real index passes its
     * change check.
     */
    var currentFaceId: Int = -1
    /**
     * Starts true, so isReadyForInput stays false until setWaiting(false) or the end of a matrix
     * animation clears it.
     */
    var isAnimating: Boolean = true
    var isPanelIdle: Boolean = true

    /** The face edit is shown (dispatchData true) rather than the original; a finger on the photo (isTouching) keeps the buttons on too. */
    var isEffectActive = false
    var isTouching = false

    /** Apply takes taps (full opacity) or is dimmed. */
    fun updateButtonState(enabled: Boolean) {
        val apply = binding!!.layoutBottomToolbar.ivBtnApply
        apply.isEnabled = enabled
        apply.alpha = if (enabled) 1f else 0.2f
    }

    /**
     * True only while the fragment is attached and not being removed, the view model is not
     * exiting, no animation is running and isPanelIdle has been set false; all five must hold at
     * once.
     */
    val isReadyForInput: Boolean
        get() {
            return isAdded && !isRemoving &&
                activity != null &&
                !faceViewModel.isExiting &&
                !isAnimating &&
                !isPanelIdle
        }

    fun selectFace(faceId: Int) {
        // A repeated selection of the same index is ignored; currentFaceId and the repository are
        // updated even when detection is not valid, so a later retry with that index is skipped
        // too.
        if (currentFaceId != faceId) {
            currentFaceId = faceId
            pageInfoRepository.setFaceID(faceId)
            val viewModel = faceViewModel
            if (viewModel.faceDetectCache.checkDetectValid()) {
                val faceData = viewModel.detectResult?.faceData
                if (faceData != null) {
                    // faceId here is a position in faces, while the cache is keyed by the
                    // detector's own faceId of that entry.
                    val faceDetectInfo = faceData.faces[faceId]
                    val detectedFaceId = faceDetectInfo.faceId
                    val faceParams = FaceParams()
                    val cachedParams = viewModel.paramsStore.cachedParams
                    if (cachedParams.containsKey(detectedFaceId)) {
                        // Cache hit: the stored params are copied into a fresh object, so the
                        // cached entry itself is not handed on.
                        faceParams.copyFrom(cachedParams[detectedFaceId] as FaceParams)
                    } else {
                        val landmark = FaceLandmark()
                        val points = faceDetectInfo.points
                        val bounds = faceDetectInfo.bounds
                        landmark.faceId = detectedFaceId
                        landmark.bounds.set(bounds)
                        if (points != null) {
                            landmark.setPoints(points.toTypedArray<PointF3D>())
                        }
                        faceParams.landmark = landmark
                        // Cache miss: the new params, holding a landmark built from the detected
                        // bounds and points, become the cached entry for later selections of this
                        // face.
                        cachedParams[detectedFaceId] = faceParams
                    }
                    // The renderer's current editing item takes a copy rather than the cached
                    // object; nothing is copied if no item is being edited.
                    viewModel.renderer.currentEditingItem()?.faceParams?.copyFrom(faceParams)
                }
                // Observers learn of the new index only when detection is valid, and only after
                // the params are in place.
                viewModel.selectedFaceId.value = faceId
            }
        }
    }

    fun setWaiting(isWaiting: Boolean) {
        isAnimating = isWaiting
        if (isAnimating) {
            setLoading(true)
        } else {
            // isWaiting is false in this branch, so the loading state simply follows isPanelIdle:
            // idle keeps it on, otherwise it goes off.
            setLoading(if (!isPanelIdle && !isWaiting) false else true)
        }
    }

    private val animationCallback = object : AnimationEndCallback {
        override fun onAnimationBegin() {
        }

        override fun onAnimationEnd() {
            // A precomputed face needs no further waiting, so loading may end at once through
            // setWaiting(false).
            if (pageInfoRepository.isPreComputed(currentFaceId)) {
                setWaiting(false)
                return
            }
            // Otherwise the animation flag is cleared but loading is posted as on.
            isAnimating = false
            postLoadingState(true)
        }

        override fun onProgressChanged() {
            // Each progress step posts loading as off.
            postLoadingState(false)
        }
    }

    companion object {
        @JvmStatic
        fun buildFaceOutline(index: Int): FloatArray {
            val outlineMatrix = FaceEngine.getInstance()
                .baseSize
            val faceMatrix = FaceEngine.getInstance()
                .resolveHeight(index, false)
            val context = AppApplication.mContext
            val viewState = EditorManager
                .getInstance(context)
                .containerItem
            val limitSize = viewState.getRatio()
            val faceSize = IntSize(outlineMatrix.width, faceMatrix)
            val bounds = FaceBoundsCalculator.calculateBounds(faceSize, limitSize)
            val mutableContext = AppApplication.mContext
            val outline = PreviewMatrixAnimator.computeTransform(
                faceSize.width,
                faceSize.height,
                bounds,
                EditorManager.getInstance(mutableContext).containerItem,
            )
            return outline
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomFaceBinding {
        return FragmentBottomFaceBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Resets, detection hooks and the first tab run only on first creation; the toolbar,
        // listeners and observers are set up on every view creation, including restore.
        if (savedInstanceState == null) {
            ContainerMatrixState.resetContainerState()
            setLoading(true)
        }
        run {
            val rootBinding = binding!!
            // A clickable root consumes touches on the toolbar, so they do not reach views beneath
            // it.
            rootBinding.layoutBottomToolbar.root.isClickable = true
            val guideBinding = binding!!
            val linearLayout = guideBinding.layoutBottomToolbar.bottomGuideContainer
            ViewVisibilityUtils.show(linearLayout)
            val titleBinding = binding!!
            val titleText = titleBinding.layoutBottomToolbar.tvGuideName
            // Half the screen width is the width the guide title is auto-sized to fit.
            val tvWidth = DisplayUtils.getScreenWidth(context) / 2f
            val guideText = getString(midaza.bodyeditor.faceapp.R.string.guide_face_guide_title)
            BaseEditFragment4.setAutoSizeText(titleText, tvWidth, guideText)
            val cancelBinding = binding!!
            cancelBinding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(
                ThrottledEditActionClickListener(this, 1),
            )
            val applyBinding = binding!!
            applyBinding.layoutBottomToolbar.ivBtnApply.setOnClickListener(
                ThrottledPresetClickListener(this),
            )
            val guideClickBinding = binding!!
            guideClickBinding.layoutBottomToolbar.bottomGuideContainer.setOnClickListener(
                ClickHandler7(this, 0),
            )
            val dispatchCallback = DispatchCallbackLambda(this, 2)
            // Each observer is tied to viewLifecycleOwner, so it is dropped with the view and
            // registered again on each recreation.
            faceViewModel.dispatchData.observe(viewLifecycleOwner) { dispatchCallback(it) }
            val seekbarCallback = SeekbarCallback(this, 2)
            faceViewModel.seekbarData.observe(viewLifecycleOwner) { seekbarCallback(it) }
            val containerShowAction = FaceContainerShowAction(this)
            faceViewModel.containerShowData.observe(viewLifecycleOwner) { containerShowAction(it) }
            val stickerBlendCallback = StickerBlendCallback(this, 0)
            faceViewModel.stickerBlendData.observe(viewLifecycleOwner) { stickerBlendCallback(it) }
            val resultHandler = ResultHandler2(this, 0)
            faceViewModel.saveState.observe(viewLifecycleOwner) { resultHandler(it) }
            val editPanelCallback = EditPanelCallback(this, 0)
            faceViewModel.editPanelData.observe(viewLifecycleOwner) { editPanelCallback(it) }
            val editStateConsumer = EditStateConsumer(this, 0)
            faceViewModel.editStateData.observe(viewLifecycleOwner) { editStateConsumer(it) }
            val faceBoundsObserver = FaceBoundsObserver(this, 0)
            faceViewModel.faceBoundsData.observe(viewLifecycleOwner) { faceBoundsObserver(it) }
            val actionHandler = FragmentActionHandler7(this, 0)
            faceViewModel.titleContent.observe(viewLifecycleOwner) { actionHandler(it) }
            val makeupSelectionCallback = MakeupSelectionCallback(this, 0)
            faceViewModel.makeupSelectionData.observe(viewLifecycleOwner) { makeupSelectionCallback(it) }
        }
        if (savedInstanceState == null) {
            val viewModel = faceViewModel
            // While detection is still running, a capture listener is set as the renderer's
            // pending frame under a lock on the renderer, and an analytics post follows.
            if (FaceDetectProcessorWrapper.getInstance().isDetecting) {
                val captureListener = BitmapCaptureListener(viewModel)
                try {
                    val capturer = CaptureHolder.renderer
                    if (capturer != null) {
                        val wrapperListener = AdWrapperListener(captureListener)
                        synchronized(capturer) {
                            capturer.pendingFrame = wrapperListener
                        }
                    }
                } catch (e: Throwable) {
                }
                AnalyticsLogger.post(3, EventBus.getInstance())
            }
            FaceDetectProcessorWrapper.getInstance().observe(viewModel.detectObserver)
            FaceCallbackHolder.callback = faceViewModel.faceCallback
            editorViewModel.onPanelOpened()
            GLTouchManager.getInstance().setTouchEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            editorViewModel.requestMenuEvent(CompareMode.JustCompare)
            val panelViewModel = faceViewModel
            val panelTab = FragmentTabs.defaultSpec
            // Set after the observers above are registered, so the editPanelData observer receives
            // this first tab.
            panelViewModel.editPanelData.value = panelTab
        }
    }

    override fun allowBack(): Boolean {
        // When not ready, back is allowed with no teardown.
        if (isReadyForInput) {
            // Invalid detection: observers and resources are released, isExiting blocks further
            // input, and false is returned.
            if (!faceViewModel.faceDetectCache.checkDetectValid()) {
                FaceDetectProcessorWrapper.getInstance().deleteObservers()
                faceViewModel.releaseResources()
                faceViewModel.isExiting = true
                setLoading(false)
                return false
            }
            // Outside mode 3, back only requests a cancel of the apply and leaves the panel
            // running.
            if (panelMode != 3) {
                faceViewModel.cancelApplyRequest.value = CancelApplyRequest(false, true)
                return true
            }
            if (isReadyForInput) {
                FaceDetectProcessorWrapper.getInstance().deleteObservers()
                faceViewModel.releaseResources()
                faceViewModel.isExiting = true
                // Mode 3 tears everything down and also resets container state before allowing
                // back.
                ContainerMatrixState.resetContainerState()
            }
        }
        return true
    }

    override fun isInputBlocked(): Boolean {
        // A detached or removing fragment always blocks input; otherwise only isExiting decides.
        if (isAdded) {
            if (!isRemoving) {
                return faceViewModel.isExiting
            }
        }
        return true
    }

    override fun getStartDimen(): Int {
        return midaza.bodyeditor.faceapp.R.dimen.dp_210
    }

    override fun getBottomDimen(): Int {
        return midaza.bodyeditor.faceapp.R.dimen.dp_210
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        // Focus changes are forwarded with the renderer's current container, but only while ready.
        if (isReadyForInput) {
            val contentIds = faceViewModel.renderer.currentContainer()
            val actionChannel = ActivityFactoryProvider.getInstance()
            actionChannel.updateFocus(contentIds, hasFocus)
        }
    }

    /**
     * Mode 3 changes both back handling and the height sent in FaceMeshRequest.
     */
    var panelMode: Int = 0

    /**
     * Passed unchanged as the first value of each FaceMeshRequest.
     */
    var renderLayer: Int = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceSelectedEvent) {
        if (isInputBlocked()) {
            return
        }
        // A deferred selection is handed to the queue through LaunchAction instead of being
        // applied now, and loading is posted as off.
        if (event.isDeferred) {
            DeferredTaskQueue.getInstance().runOrQueue(
                LaunchAction(this, event),
            )
            postLoadingState(false)
            return
        }
        val faceId = event.faceId
        selectFace(faceId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceMeshEvent) {
        if (isInputBlocked()) {
            return
        }
        // Rebroadcasts the event's matrix values with renderLayer and a height of 210 in mode 3 or
        // 143 otherwise, converted to pixels.
        EventBus.getInstance()
            .post(
                FaceMeshRequest(
                    renderLayer,
                    DimensionUtils.toPx(
                        if (panelMode == 3) {
                            210
                        } else {
                            143f
                        },
                    ),
                    true,
                    event.matrixValues,
                ),
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PointsUpdatedEvent) {
        if (isInputBlocked()) {
            return
        }
        val withMirror = event.matrixValues
        val context = AppApplication.mContext
        val imageState = EditorManager
            .getInstance(context)
            .containerItem
        // Waiting is set before the animation starts, so isReadyForInput fails until
        // animationCallback clears it; the animation runs from the container item's current
        // transform to the event's matrix values.
        setWaiting(true)
        PreviewMatrixAnimator.animateMatrixReset(
            imageState,
            imageState.getTransform(),
            withMirror,
            animationCallback,
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (isInputBlocked()) {
            return
        }
        val notchHelper = NotchHelper.from(context)
        // The layout is refreshed only on devices with a notch.
        if (notchHelper.hasNotch()) {
            editorViewModel.refreshLayout()
        }
    }
}
