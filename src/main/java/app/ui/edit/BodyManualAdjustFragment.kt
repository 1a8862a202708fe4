package app.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.animation2.AnimationCallbacks
import app.collage.ToggleGroupMenuItem
import app.coordinator.CoordinatorBodyFragment2
import app.edit.viewmodel.BodyAdjustViewModel
import app.edit.viewmodel.BodyMinorItemLoader
import app.edit.viewmodel.CaptureViewModel
import app.editor.adapter.EditBottomAdapter2
import app.events.model.BodyAdjustEvent
import app.history.BodyHistoricalManager
import app.viewmodel3.CoordinatorViewModel
import app.viewmodel3.CoordinatorViewModel2
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.databinding.FragmentBottomBodyAdjustBinding
import com.alnolix.midaza.ui.edit_bottom.enitiy.BottomItemNodeBodyAdjust
import com.alnolix.midaza.utils.normal.CountdownObserver
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.GLTouchView
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import layout.CropRegionTracker
import selective.ScopeItem
import sollelia.MirrorOverlay
import sollelia.ScopeMaskTouch
import sollelia.SolleLiaCircleWithArrow
import sollelia.SolleLiaHip
import touchmode.DrawMode
import touchmode.TouchMode
import kotlinx.coroutines.launch

/**
 * Manual body page (tall, slim, ... 6101-6106): the items list. While the preview is touched
 * the list steps aside; two 300 ms countdowns bring it back once the touch ended.
 */
class BodyManualAdjustFragment : BaseEditFragment4<FragmentBottomBodyAdjustBinding>(), GLTouchView.GLTouchListener {

    // The tab's own model (only the body page's model is the parent's, RequireParentFragmentLambda):
    // each visit makes its adjust controller on the photo as the visit finds it.
    private val scopeViewModelHolder by viewModels<CaptureViewModel>()
    @get:JvmName("scopeViewModelProp")
    val scopeViewModel: CaptureViewModel get() = scopeViewModelHolder
    fun getScopeViewModel(): CaptureViewModel = scopeViewModelHolder
    /** The manual body model: its adjust controller takes the slider's events (ActionDispatcher5 kind 1). */
    fun getBodyViewModel(): CaptureViewModel = scopeViewModelHolder

    /** The manual tools' slider page's state (CoordinatorBodyFragment2): the picked tool, the slider's values, its fade. */
    private val reshapeViewModelHolder by activityViewModels<CoordinatorViewModel>()
    @get:JvmName("reshapeViewModelProp")
    val reshapeViewModel: CoordinatorViewModel get() = reshapeViewModelHolder
    fun getReshapeViewModel(): CoordinatorViewModel = reshapeViewModelHolder

    /** The editor's coordinate pages, where the slider page stands under this tab. */
    val coordinatorPageViewModel by activityViewModels<CoordinatorViewModel2>()

    /** The body page's model, shared with the other body panels under the same parent. */
    val mainViewModel by viewModels<BodyAdjustViewModel>(ownerProducer = RequireParentFragmentLambda(this))

    /** The manual body steps (per body type). */
    val adjustManager: BodyHistoricalManager get() = BodyHistoricalManager.instanceProvider.getInstance()

    /** The manual tools (EditMenuData.bodyItems, loaded through the scope model). */
    val itemAdapter = EditBottomAdapter2()

    val countdown = CountdownObserver(this)
    var adjustListener: AnimationCallbacks? = null
    var gestureListener: AnimationCallbacks? = null

    /** A finger is on the preview. */
    var isOperating = false
    var countdownFinished = false
    /** A capture (apply/cancel) is running. */
    @JvmField var isBusy = false
    /** The list was brought back while a capture ran. */
    @JvmField var isRestored = false
    @JvmField var isReady = false
    private var processing = false
    private var touchBlocked = false

    /** A slider drag is being applied; a touch moved on the preview. */
    var isAdjusting = false
    var isTouchMoved = false
    /** Where a finished adjust posts its completion (BodyAdjustCompletion). */
    val completionQueue get() = handler

    /** The editor's compare button follows the body page's compare state. */
    fun setCompareEnabled(enabled: Boolean) {
        mainViewModel.compareLiveData.value = enabled
    }

    /** The body tool last picked from the list. */
    var currentNode: BottomItemNodeBodyAdjust? = null
    /** A tool from the list has been applied since the page opened. */
    var itemApplied = false

    /** Remembers the picked tool as the page's current one. */
    fun applyItemNode(item: BottomItemNodeBodyAdjust) {
        currentNode = item
        scopeViewModel.adjustController.currentType = item.id
        bindToolShape(item.id)
    }

    /**
     * The picked tool's touch shape on the photo (slim: the band, head: the circle, breasts: the two
     * circles, hips: the turned scope), reporting to the adjust controller as its TransformListener.
     * Tall and waist bind none: their shapes (TallSolleLia, AdjustScopeView) are left out, so they
     * keep the controller's scope.
     */
    private fun bindToolShape(id: Int) {
        val mode = when (id) {
            6102 -> TouchMode.Slim
            6103 -> TouchMode.HipCircle
            6104 -> TouchMode.Breasts
            6106 -> TouchMode.Hip
            else -> TouchMode.None
        }
        val touchManager = GLTouchManager.getInstance()
        touchManager.mode = DrawMode.Mask
        touchManager.bindTouchOperation(mode, PreviewTouchHandler.ConfigParams().apply {
            enabled = true
            active = true
            applyType = 1
            settings = ScopeItem().apply {
                alpha = 0.005f
                scale = CropRegionTracker.getInstance().bounds.width() * 0.2f
                strokeColor = Color.WHITE
            }
        })
        val controller = scopeViewModel.adjustController
        when (val shape = touchManager.touchData) {
            is ScopeMaskTouch -> shape.setListener(controller)
            is SolleLiaCircleWithArrow -> shape.setListener(controller)
            is MirrorOverlay -> shape.setListener(controller)
            is SolleLiaHip -> shape.setListener(controller)
        }
    }

    /** Hands the picked tool to the slider page, which takes its range. */
    fun applyReshapeNode(item: BottomItemNodeBodyAdjust) {
        reshapeViewModel.itemState.value = item
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomBodyAdjustBinding =
        FragmentBottomBodyAdjustBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        scopeViewModel.manualAdjustFragment = this
        binding.rvItemList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvItemList.adapter = itemAdapter
        // A tap picks the tool; the scope model hands it on as its node item (TouchActionDispatcher 1).
        itemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener<ToggleGroupMenuItem> {
            override fun onClick(adapter: BaseQuickAdapter<ToggleGroupMenuItem, *>, view: View, position: Int) {
                itemAdapter.selectPosition(position)
                scopeViewModel.nodeItem.value = app.edit.viewmodel.BaseEditViewModel2.DefaultNodeItem(position, itemAdapter.items[position])
            }
        })
        scopeViewModel.nodeItem.observe(viewLifecycleOwner) { TouchActionDispatcher(this, 1).invoke(it) }
        // The list arrives with the position to start on, which is picked after 200 ms.
        scopeViewModel.menuResultLiveData.observe(viewLifecycleOwner) { result ->
            result.invokeIfLoaded { list, position ->
                @Suppress("UNCHECKED_CAST")
                itemAdapter.submitList(list as List<ToggleGroupMenuItem>)
                itemAdapter.selectPosition(position)
                if (position in list.indices) scopeViewModel.updateDefaultItemNode(position, list[position], 200L)
            }
        }
        scopeViewModel.viewModelScope.launch { BodyMinorItemLoader(scopeViewModel).run() }
        // The slider page stands under this tab; its drags and releases come back as the picked
        // tool's adjust events (a value left from an earlier page is not one).
        CoordinatorViewModel2.launchShowCoordinatePage(coordinatorPageViewModel, CoordinatorBodyFragment2::class.java)
        reshapeViewModel.alphaState.value = CoordinatorViewModel.CoordinatorAlpha(true, false)
        val stale = reshapeViewModel.statusState.value
        reshapeViewModel.statusState.observe(viewLifecycleOwner) {
            if (it !== stale) ActionDispatcher5(this, 1).invoke(BodyAdjustEvent(it.id, it.intensity, it.fromUser, it.addToHistory))
        }
        // The manual body history: the editor's picture is the first step of type 0 and of the
        // tools' type 1, where each finished adjust keeps its step.
        adjustManager.snapshotGraphics(0)
        adjustManager.snapshotOperation(0)
        adjustManager.snapshotGraphics(1)
        adjustManager.snapshotOperation(1)
        adjustManager.currentType = 1
        scopeViewModel.saving = false
        scopeViewModel.finished.value = false
        // The body page's ✓ and ✕ (StateEventLambda 0). A ✓ that placed its step leaves with it
        // (BodyAdjustCallback 0); the capture that ends a ✕ or an unchanged ✓ leaves with none
        // (ItemActionCallback 0). Either leave ends in the body page's Reset.
        adjustListener = object : AnimationCallbacks {
            override fun onAnimationBegin() {}
            override fun onAnimationFinished() {
                if (isAdded) mainViewModel.sendEvent(ui.EditEvent.Reset())
            }
        }
        val staleRequest = mainViewModel.bottomBarLiveData.value
        mainViewModel.bottomBarLiveData.observe(viewLifecycleOwner) { if (it !== staleRequest) StateEventLambda(this, 0).invoke(it) }
        scopeViewModel.finished.observe(viewLifecycleOwner) { if (it) BodyAdjustCallback(this, 0).invoke(it) }
        scopeViewModel.captureState.observe(viewLifecycleOwner) {
            isBusy = it.capturing
            if (!it.capturing && scopeViewModel.saving && scopeViewModel.finished.value != true) ItemActionCallback(this, 0).invoke(it)
        }
        GLTouchManager.getInstance().setTouchListener(this)
        isReady = true
        wasShown = true
    }

    override fun onTouchDown() {
        if (touchBlocked) return
        isOperating = true
        countdown.stopCountdown()
    }

    override fun onSmallMoveStart() {}
    override fun onLargeMoveStart() {
        isOperating = true
    }

    override fun onSmallMoveEnd() = onTouchEnd()
    override fun onLargeMoveEnd() = onTouchEnd()

    private fun onTouchEnd() {
        isOperating = false
        // The tool's touch shape, refitted, reports where it now stands to the adjust controller.
        (GLTouchManager.getInstance().touchData as? app.callback.CropListener)?.onCropCancel()
        countdown.startCountdown(OperatingCountdownListener(this))
    }

    /** While operating the item list fades out of the way. */
    fun updateOperatingUi(operating: Boolean) {
        if (isAdded) binding.rvItemList.animate().alpha(if (operating) 0f else 1f).setDuration(200L).start()
    }

    fun setProcessing(value: Boolean) {
        processing = value
    }

    fun showOperationPanel(show: Boolean) {
        if (isAdded) binding.rvItemList.visibility = if (show) View.GONE else View.VISIBLE
        updateOperatingUi(show)
    }

    fun updateButtonState(enabled: Boolean) {
        if (isAdded) binding.rvItemList.isEnabled = !enabled
    }

    fun setOverlayVisible(visible: Boolean) {
        setLoading(visible)
    }

    fun setTouchBlocked(blocked: Boolean) {
        touchBlocked = blocked
        GLTouchManager.getInstance().setTouchEnabled(!blocked)
    }

    /** Unbinds this page from the preview's touches (before a capture). */
    fun releaseTouchView() {
        isOperating = false
        countdown.stopCountdown()
        setTouchBlocked(true)
    }

    /** Leaves manual mode: touches and pending countdowns are dropped. */
    fun exitManualAdjust() {
        releaseTouchView()
        isReady = false
        if (scopeViewModel.manualAdjustFragment === this) scopeViewModel.manualAdjustFragment = null
    }

    override fun onDestroyView() {
        countdown.stopCountdown()
        coordinatorPageViewModel.removeCoordinatePage(CoordinatorBodyFragment2::class.java)
        // The tool's touch shape leaves with the tab.
        GLTouchManager.getInstance().bindTouchOperation(TouchMode.None)
        // Drops only this page's own listener (a null listener is refused), so one set by the next page stays.
        if (GLTouchManager.getInstance().view?.glTouchListener?.get() === this) GLTouchManager.getInstance().clearTouchReference()
        if (scopeViewModel.manualAdjustFragment === this) scopeViewModel.manualAdjustFragment = null
        super.onDestroyView()
    }
}
