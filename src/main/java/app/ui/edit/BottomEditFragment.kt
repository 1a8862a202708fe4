package app.ui.edit

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.edit.viewmodel.RefineViewModel2
import app.editor.adapter.BottomResTextAdapter2
import app.collage.SimpleMenuItem
import app.compare.CompareMode
import app.image.DisplayUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView
import midaza.bodyeditor.faceapp.R
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.PanelStateViewModel
import com.alnolix.midaza.databinding.FragmentBottomEditBinding
import com.alnolix.midaza.utils.normal.CountdownObserver

/**
 * Retouch page [2]: the retouch tools list (rvMasterList). The tools run in RefineViewModel2's
 * RetouchController; the strength slider lives in CoordinatorRetouchFragment.
 */
class BottomEditFragment : BaseEditFragment4<FragmentBottomEditBinding>() {

    fun interface OnReadyListener {
        fun onReady()
    }

    private val retouchViewModelHolder by viewModels<RefineViewModel2>()
    @get:JvmName("retouchViewModelProp")
    val retouchViewModel: RefineViewModel2 get() = retouchViewModelHolder
    fun getRetouchViewModel(): RefineViewModel2 = retouchViewModelHolder

    val editViewModel: ImageEditingViewModel2 by activityViewModels()
    val compareViewModel: Lazy<PanelStateViewModel> = activityViewModels()
    val toolbarViewModel: Lazy<CoordinatorViewModel2> = activityViewModels()

    val layoutAdapter = BottomResTextAdapter2()

    /** Raises the panel again 300 ms after the last touch on the preview. */
    val debouncer = CountdownObserver(this)
    /** Once the tools are ready, the menu steps aside (rightCallback). */
    var onReadyListener: OnReadyListener? = OnReadyListener { rightCallback?.invoke() }

    var isOperating = false
    var isProcessing = false
    private var menuVisible = false
    private var exitEnabled = true
    private var edited = false

    override fun createBinding(inflater: LayoutInflater): FragmentBottomEditBinding =
        FragmentBottomEditBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        @Suppress("UNCHECKED_CAST")
        layoutAdapter.setOnItemClickListener(ItemSelectListener2(this) as com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener<app.collage.SimpleMenuItem>)
        // A horizontal tool row, as the other tool pages' lists (the layout gives it no manager).
        binding.rvMasterList.layoutManager = com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager(hostContext(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        binding.rvMasterList.adapter = layoutAdapter
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(FragmentClickListener4(this, 0))
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(EditClickListener(this))
        // An applied (showDialog) or discarded (cancelled) retouch has rendered: the page resets and leaves.
        retouchViewModel.showDialog.observe(viewLifecycleOwner) { BottomPanelCallback3(this, 2)(it) }
        retouchViewModel.cancelled.observe(viewLifecycleOwner) { BottomPanelCallback3(this, 2)(it) }
        // The retouch tools arrive from the view model's menu info (retouchBottomItemNodeList).
        retouchViewModel.refineMenuInfo.observe(viewLifecycleOwner) { result ->
            result.invokeIfLoaded { list, _ -> layoutAdapter.submitList(list) }
        }
        // The strength slider (CoordinatorRetouchFragment, ParamUpdater) gives its value to the
        // retouch controller (GUESS: nothing else reads layerLiveData).
        compareViewModel.value.layerLiveData.observe(viewLifecycleOwner) { retouchViewModel.refineController.setProgress(it.intensity, true) }
        wasShown = true
        // The ready step (tools, menu, slider page) gets the photo's current texture (GUESS: the
        // layer's edited texture, which it keeps in history slot 1).
        val layer = app.editor2.EditorManager.getInstance(hostContext()).container.imageItem()
        EditFragmentReadyCallback(this)(layer?.currentTexture)
    }

    /** The retouch history (texture slots, graphics and operation steps) the ready step fills. */
    val historyManager: app.history.RetouchHistoryManager get() = retouchViewModel.refineController.historyManager

    /** Strokes on the photo go to the retouch controller while the page is shown. */
    override fun getTouchHandler(): app.render3.FrameRenderer? = if (isAdded) retouchViewModel.refineController else null

    /** A stroke ended (DoodleOperationDispatcher passes true on the lift): its frame is captured as a retouch step (GUESS). */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible && isAdded) app.edit.viewmodel.RetouchTextureCaptureJob(retouchViewModel, retouchViewModel.refineController.canvasOption?.retouchType ?: 0)()
    }

    /** Back discards the retouch edit and leaves, as cancel does. */
    override fun allowBack(): Boolean {
        EditClickListener(this).onClick(null)
        return true
    }

    /** Taps count once the tools are shown and nothing is being applied. */
    fun isInteractive2(): Boolean = isAdded && menuVisible && !isProcessing

    /** Selects the tool at [index]; [fromUser] taps also scroll it into view. */
    fun selectItemAt(index: Int, fromUser: Boolean) {
        val item = layoutAdapter.items.getOrNull(index) ?: return
        val previous = layoutAdapter.selectedPosition
        layoutAdapter.selectedPosition = index
        layoutAdapter.notifyItemChanged(previous)
        layoutAdapter.notifyItemChanged(index)
        if (fromUser) scrollToItem(index)
        applyLayoutItem(item)
    }

    /** Makes [item] the active retouch tool. */
    fun applyLayoutItem(item: SimpleMenuItem) {
        edited = true
        compareViewModel.value.maskLiveData.postValue(item)
    }

    fun scrollToItem(position: Int) {
        binding.rvMasterList.post(ScrollToPositionRunnable12(this, position))
    }

    fun setMenuVisible(visible: Boolean) {
        menuVisible = visible
    }

    /** The tool list starts with its first entry selected. */
    fun initViewState() {
        if (layoutAdapter.selectedPosition < 0 && layoutAdapter.itemCount > 0) selectItemAt(0, false)
    }

    /** Slides the bottom panel back up ([show]) or down by [offset] px. */
    fun animateBottomPanel(show: Boolean, offset: Float) {
        if (!isAdded) return
        binding.controlFragment.animate().translationY(if (show) 0f else offset).setDuration(200L).start()
    }

    /** The face labels a deep link asked for, if one is pending. */
    fun getPendingFaceLabels(): String? = null

    fun setExitEnabled(enabled: Boolean) {
        exitEnabled = enabled
        if (isAdded) binding.layoutBottomToolbar.ivBtnCancel.isEnabled = enabled
    }

    fun updateUndoButtons() {
        if (isAdded) binding.layoutBottomToolbar.ivBtnApply.isEnabled = exitEnabled
    }

    fun hasUnsavedChanges(): Boolean = edited

    /** Raises ([show], 300 ms) or lowers (200 ms) the edit operation menu by 45 dp, as the other pages do. */
    fun animateOperationMenu(show: Boolean) {
        val menuView = hostActivity().findViewById<LayoutOperationMenuView>(R.id.edit_operation_menu) ?: return
        val offset = DisplayUtils.dpToPx(hostContext(), 45f).toFloat()
        val animator = if (show) ValueAnimator.ofFloat(0f, offset) else ValueAnimator.ofFloat(offset, 0f)
        animator.addUpdateListener(BottomMarginAnimator2(menuView.layoutParams as ConstraintLayout.LayoutParams, menuView))
        animator.duration = if (show) 300L else 200L
        animator.start()
    }

    /** Shows the edit menu's compare button (or no controls) for this page. */
    fun showCompareButton(show: Boolean) {
        editViewModel.requestMenuEvent(if (show) CompareMode.JustCompare else CompareMode.NoneType)
    }
}
