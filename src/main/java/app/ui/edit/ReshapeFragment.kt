package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.graphics.Color
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.edit.viewmodel.ReshapeViewModel
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.collage.ToggleMenuItem
import app.compare.CompareMode
import app.edit2.DoodleStepModel
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor4.ReshapeController
import app.image.DisplayUtils
import app.itemtype.EditLevel
import app.viewmodel3.ExpandParamsViewModel
import app.viewmodel3.ImageEditingViewModel
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R
import app.editor.adapter.BottomItemAdapter2
import app.events.EventBus
import app.navigation.FragmentNavigator
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import db.OperationStepHistory
import com.alnolix.midaza.databinding.FragmentBottomReshapeBinding
import androidx.lifecycle.viewModelScope
import app.edit.viewmodel.ReshapeMinorNodeListCoroutine
import com.applovin.impl.mediation.ads.MediationTaskRunnable
import com.chad.library.adapter4.BaseQuickAdapter
import app.coordinator.CoordinatorReshapeFragment
import app.edit.ReshapeProperty
import app.history.ReshapeHistoryManager
import app.viewmodel3.CoordinatorViewModel2
import cache.PendingCache
import kotlinx.coroutines.launch

/**
 * Reshape page [5]: the tool list (reshape, detail, lite, bloat, recovery, reset) and the
 * background-protect switch. The strength slider lives in CoordinatorReshapeFragment.
 */
class ReshapeFragment : BaseEditFragment4<FragmentBottomReshapeBinding>() {

    fun interface CloseListener {
        fun onClose()
    }

    private val reshapeViewModelHolder by viewModels<ReshapeViewModel>()
    @get:JvmName("reshapeViewModelProp")
    val reshapeViewModel: ReshapeViewModel get() = reshapeViewModelHolder
    fun getReshapeViewModel(): ReshapeViewModel = reshapeViewModelHolder

    @JvmField var masterAdapter: BottomItemAdapter2? = null
    @JvmField var isLoading = false
    @JvmField var isBusy = false
    @JvmField var exitPending = false
    var bgEditing = false
    var closeListener: CloseListener? = null
    var progressDialog: MaterialDialog? = null
    var retryDialog: MaterialDialog? = null
    var resetDialog: MaterialDialog? = null

    /** Undo history of one reshape layer; tracker tells whether it holds any step. */
    class StepHistoryHolder {
        val history = OperationStepHistory()
        val tracker = ChangeTracker()

        inner class ChangeTracker {
            fun isChanged(): Boolean = history.steps.isNotEmpty()
        }

        fun clear() = history.clear()
        fun reset() = history.clear()
    }

    /** Steps of the level-2 reshape tools and of the background-protect brush. */
    @JvmField val level2History = StepHistoryHolder()
    @JvmField val bgHistory = StepHistoryHolder()

    override fun createBinding(inflater: LayoutInflater): FragmentBottomReshapeBinding =
        FragmentBottomReshapeBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        val adapter = BottomItemAdapter2()
        masterAdapter = adapter
        binding.rvMasterList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rvMasterList.adapter = adapter
        // The tool list comes through ReshapeListUpdater (the work of BodyActionDispatcher2 kind 3).
        reshapeViewModel.resultState.observe(viewLifecycleOwner) { it.invokeIfLoaded(ReshapeListUpdater(this)) }
        reshapeViewModel.viewModelScope.launch(block = ReshapeMinorNodeListCoroutine(reshapeViewModel))
        adapter.setOnItemClickListener(ReshapeItemClickListener(this, adapter) as BaseQuickAdapter.OnItemClickListener<ToggleMenuItem>)
        // The protect switch: on runs the person detection (its states reach ObserverA), off drops it.
        binding.sbBgProtect.setOnCheckedChangeListener(EnhanceSwitchListener(this))
        binding.sbBgProtect.setOnSwitchButtonClickListener(BgProtectSwitchListener2(this))
        val detectObserver = ObserverA(this, 1)
        reshapeViewModel.detectState.observe(viewLifecycleOwner) { detectObserver(it) }
        reshapeViewModel.progressState.observe(viewLifecycleOwner) { detectObserver(it) }
        binding.layoutBrush.setOnClickListener(NavigationClickListener(this, 0))
        binding.layoutEraser.setOnClickListener(ModeClickListener(this))
        // The coordinator's slider values reach the reshape controller.
        bottomViewModel.paramsLiveData.observe(viewLifecycleOwner) { ProcessingStateHandler(this).invoke(it) }
        // Progress of the protect-model download drives the download and retry dialogs.
        val downloadCallback = ReshapeStateCallback(this, 1)
        reshapeViewModel.downloadState.observe(viewLifecycleOwner) { downloadCallback(it) }
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener { closeReshape() }
        // ✓ by edit level (the tool list's apply, the protect brush's mask capture).
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(ReshapeClickListener(this))
        // The guide button shows the tutorial of the selected tool.
        binding.layoutBottomToolbar.bottomGuideContainer.setOnClickListener(ToolClickListener(this, 0))
        // The mesh is in place (dialogState true): the page takes touches (see onMeshReady).
        reshapeViewModel.dialogState.observe(viewLifecycleOwner) { if (it == true) onMeshReady() }
        // ✓'s picture is an editor step (CaptureFinishRunnable ends the save): the page, locked by
        // ✓, leaves.
        reshapeViewModel.saveState.observe(viewLifecycleOwner) {
            if (isBusy && !exitPending && !it.saving && !reshapeViewModel.applying) {
                exitPending = true
                leave()
            }
        }
        enter()
    }

    /**
     * The page's entry: the GL filter's meshes reach the view model and the editor's undo takes the
     * reshape steps; BottomMenuActionHandler's reshape branch does the rest (the request code of the
     * route or 5001, the mesh load, Pro listening, the menu stepping aside, apply state, undo/redo and the
     * content shown); the slider page (CoordinatorReshapeFragment) comes up.
     */
    private fun enter() {
        PendingCache.floatListener = reshapeViewModel
        ReshapeHistoryManager.INSTANCE_HOLDER.getInstance().reshapeController = reshapeViewModel.reshapeController
        BottomMenuActionHandler(this, 2)(true)
        coordinatorViewModel.launchShowCoordinatePage(CoordinatorReshapeFragment::class.java)
    }

    /**
     * The mesh is ready (as MultiStateCallback type 3): the selected tool goes to the slider page
     * and the controller, drawing and touch go on, the page is shown and a pending route is taken.
     */
    private fun onMeshReady() {
        if (reshapeViewModel.loading) return
        masterAdapter?.getSelectedItem()?.let {
            bottomViewModel.cutoutLiveData.value = it
            reshapeViewModel.selectMenu(it.minWidth)
        }
        setLoading(false)
        GLTouchManager.getInstance().setDrawableEnabled(true)
        GLTouchManager.getInstance().setTouchEnabled(true)
        wasShown = true
        consumePendingRoute(5)
        reshapeViewModel.reset()
    }

    /** Drags on the photo go to the reshape controller of the selected tool. */
    override fun getTouchHandler(): app.render3.FrameRenderer = reshapeViewModel.reshapeController

    /** The editor's undo and redo step through the reshape history while the page is open. */
    override fun isInputBlocked(): Boolean = false

    override fun getOverlayMenu(): app.actions.ActionHandler = ReshapeHistoryManager.INSTANCE_HOLDER.getInstance()

    /** Back is ✕. */
    override fun onBackPressed(): Boolean {
        closeReshape()
        return true
    }

    /** Touches on the photo go to the tool at [position]. */
    fun selectTool(position: Int) {
        val adapter = masterAdapter ?: return
        val item = adapter.items.getOrNull(position) ?: return
        if (!isEditable()) return
        val last = adapter.selectedPosition
        adapter.selectedPosition = position
        if (last >= 0) adapter.notifyItemChanged(last)
        adapter.notifyItemChanged(position)
        reshapeViewModel.selectMenu(item.minWidth)
        binding.rvMasterList.post(MediationTaskRunnable(2, item, this))
        // The slider page binds the tool's touch mode and shows its strength.
        bottomViewModel.cutoutLiveData.value = item
    }

    /** The protect switch shows the brush/eraser row for marking the background. */
    fun updateProtectState(protect: Boolean) {
        bgEditing = protect
        binding.protectEditLayout.visibility = if (protect) View.VISIBLE else View.GONE
        reshapeViewModel.bgProtectEvent.value = protect
        masterAdapter?.setItemsEnabled(!protect)
    }

    fun isEditable(): Boolean = !isLoading && !isBusy && !exitPending

    fun setEditLock(locked: Boolean) {
        isBusy = locked
    }

    fun setProcessing(processing: Boolean) {
        isBusy = processing
        setLoading(processing)
    }

    fun setInteractionEnabled(enabled: Boolean) {
        binding.rvMasterList.isEnabled = enabled
        binding.sbBgProtect.isEnabled = enabled
    }

    /**
     * ✕ puts the mesh back as it was and leaves with no step (✓ is ReshapeClickListener: its
     * picture is one editor step and the page leaves once it is recorded).
     */
    private fun closeReshape() {
        if (!isEditable()) return
        exitPending = true
        reshapeViewModel.reset()
        reshapeViewModel.reshapeController.getCurrentItem()?.border?.let {
            // The mesh goes back to the photo's own (type 5), as the reset does.
            it.copyFrom(ReshapeProperty())
            it.reshapeType = 5
        }
        EventLogger.refresh(false, EventBus.getInstance())
        leave()
    }

    /**
     * The page leaves: the reshape history goes (so no cached step goes back on the layer), the
     * page's close (touch, histories, mesh listener, Pro listening, panel) is BottomPanelCallback2's,
     * and the slider page goes with it.
     */
    private fun leave() {
        ReshapeHistoryManager.INSTANCE_HOLDER.getInstance().clearSteps()
        BottomPanelCallback2(this, 2).invoke(null)
        coordinatorViewModel.removeCoordinatePage(CoordinatorReshapeFragment::class.java)
        // The editor's bottom panel takes over (and removes this page) through leftCallback.
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, ReshapeFragment::class.java)
    }

    fun interface ExitCallback {
        fun onExit()
    }

    /** The coordinator's slider state: selected tool, paint type, reshape frames, request code. */
    val bottomViewModel: ExpandParamsViewModel by activityViewModels()
    private val editViewModel by activityViewModels<ImageEditingViewModel2>()
    private val coordinatorViewModel by activityViewModels<CoordinatorViewModel2>()
    @get:JvmName("getToolbarViewModelValue") private val toolbarViewModel by activityViewModels<ImageEditingViewModel>()

    /** The editor's busy flag (an apply or save is running). */
    fun getToolbarViewModel(): ImageEditingViewModel = toolbarViewModel

    /** Level1: the tool list; Level2: the background-protect brush. */
    @JvmField var editLevel = EditLevel.Level1
    /** Brush paths of the protect mask. */
    @JvmField val editStack = DoodleStepModel()

    @JvmField var showingProgress = false
    var hasRequestedProtect = false
    var isDetecting = false
    /** Download of the protect model: percent and the content being fetched. */
    var progress = 0f
    var contentType = ""
    private var vipListening = false

    val isShowing: Boolean get() = isAdded && isVisible

    fun canHandleClick(): Boolean = isEditable()

    /** The route's detail segments when the editor was opened on the reshape page. */
    fun getImageTags(): List<String>? {
        val route = (getHostActivity() as? ImageEditActivity)?.routeState?.getFresh() ?: return null
        return if (route.primaryNodeId == 5) route.detailSegments else null
    }

    /** Tool 1 highlights the eraser, tool 2 the brush. */
    fun updateToolColors(tool: Int) {
        val selected = ColorCacheHolder.getInstance().dominantColor
        val eraser = tool == 1
        binding.iconEraser.setColorFilter(if (eraser) selected else Color.WHITE)
        binding.textEraser.setTextColor(if (eraser) selected else Color.WHITE)
        binding.iconBrush.setColorFilter(if (eraser) Color.WHITE else selected)
        binding.textBrush.setTextColor(if (eraser) Color.WHITE else selected)
    }

    /** Guide row: the selected tool's title, tap for its tutorial. */
    fun updateGuide(item: ToggleMenuItem) {
        val toolbar = binding.layoutBottomToolbar
        BaseEditFragment4.setAutoSizeText(toolbar.tvGuideName, DisplayUtils.getScreenWidth(context) / 2f, getString(item.getTitleRes()))
        toolbar.bottomGuideContainer.isEnabled = true
        toolbar.ivGuideIcon.visibility = View.VISIBLE
    }

    /** While the page is open the Pro logo follows the purchase state. */
    fun setVipListening(listen: Boolean) {
        vipListening = listen
        if (listen && isAdded) {
            val pro = SubscriptionManager.getInstance(appContext).isPro()
            binding.ivProLogo.visibility = if (pro) View.GONE else View.VISIBLE
        }
    }

    fun updateApplyState(enabled: Boolean) {
        binding.layoutBottomToolbar.ivBtnApply.isEnabled = enabled
    }

    fun refreshUndoRedo() {
        val canRedo = EditorManager.getInstance(appContext).editHistory.canRedo()
        editViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo, canRedo)
    }

    /** Drops the touch state of the current tool. */
    fun clearTouchArea() {
        reshapeViewModel.reshapeController.resetTouch()
    }

    /** The last cached step goes back on the layer, so no half-done touch stays. */
    fun commitPendingEdit() {
        ReshapeController.applyLastStep(reshapeViewModel.reshapeController)
    }

    /** An edit (detection, capture) is running: the page takes no input. */
    fun updateEditState(editing: Boolean) {
        isBusy = editing
        setInteractionEnabled(!editing)
    }

    /** Background protect on or off: the detected person mask guards the background. */
    fun applyProtect(enabled: Boolean) {
        val controller = reshapeViewModel.reshapeController
        if (enabled) controller.setMask(reshapeViewModel.resultHolder.get())
        controller.getCurrentItem()?.border?.protectOpen = enabled
        EventLogger.refresh(false, EventBus.getInstance())
    }

    /** A new detection result replaces the mask of the protect already on. */
    fun refreshProtect(enabled: Boolean) {
        if (enabled) reshapeViewModel.reshapeController.setMask(reshapeViewModel.resultHolder.get())
        EventLogger.refresh(false, EventBus.getInstance())
    }

    /** Leaves the protect brush for the tool list; [discard] drops the brushed mask steps. */
    fun exitEditMode(discard: Boolean) {
        if (discard) bgHistory.clear()
        editLevel = EditLevel.Level1
        binding.protectEditLayout.visibility = View.GONE
        setEditLock(false)
    }

    /** Download dialog of the protect model; a failed download offers a retry. */
    fun showProgressDialog(progress: Float, percent: Float) {
        showingProgress = true
        val dialog = progressDialog ?: MaterialDialog(hostActivity).apply {
            cornerRadius(res = R.dimen.dp_8)
            title(R.string.downloading)
            cancelOnTouchOutside(false)
            negativeButton(R.string.cancel, click = HideDialogAction(this@ReshapeFragment))
            onDismiss(HideDialogAction(this@ReshapeFragment))
        }.also { progressDialog = it }
        // Touch waits while the dialog shows; HideDialogAction resumes it.
        GLTouchManager.getInstance().setTouchEnabled(false)
        if (retryDialog == null) retryDialog = MaterialDialog(hostActivity).apply {
            cornerRadius(res = R.dimen.dp_8)
            message(R.string.network_download_failed_detail)
            cancelOnTouchOutside(false)
            positiveButton(R.string.network_retry) { reshapeViewModel.requestBgProtect() }
            negativeButton(R.string.cancel)
        }
        updateProgress(progress, percent)
        dialog.show()
    }

    fun updateProgress(progress: Float, percent: Float) {
        this.progress = progress
        progressDialog?.message(text = "${percent.toInt()}%")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
        retryDialog?.dismiss()
        resetDialog?.dismiss()
        masterAdapter = null
    }
}
