/*
 * Filter editing page. A horizontal list of tools from MakeupToolCatalog sets the view model's
 * active function, and the bottom toolbar applies or cancels. On first creation the page resets
 * container state, shows loading, turns GL touch off and binds the view model state on a
 * background executor. Apply starts applyBitmap. When resultLiveData reports, loading clears and
 * the page closes through handleClick's dismiss path. onDestroyView puts back the shared GL touch,
 * doodle, history and session state the page changed.
 */
package app.ui.edit

import app.actions.ActionHandler
import app.history.CommandHistoryManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentFilterEditBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.editor.GraphicsItemCompareHelper
import app.edit2.MakeupToolCatalog
import app.edit2.FaceEngine
import doodle.DoodleTouchHandler
import executor.TaskExecutor
import app.geom.IntSize
import app.editor2.EditorManager
import app.image.FaceBoundsCalculator
import app.editor.adapter.BottomResTextAdapter
import app.animation2.PreviewMatrixAnimator
import app.compare.CompareMode
import midaza.bodyeditor.faceapp.R
import app.render3.FrameRenderer
import app.container.ContainerMatrixState
import app.history.UndoRedoController
import app.navigation.FragmentNavigator
import com.alnolix.midaza.utils.normal.ClickUtils
import sollelia.GLSolleLiaItem
import sollelia.SolleLiaEffect
import touchmode.DrawMode
import touchmode.GestureMode
import touchmode.TouchMode
import app.image.DisplayUtils
import app.edit.viewmodel.EditImageViewModel
import app.viewmodel3.ImageEditingViewModel2

/**
 * 滤镜编辑页
 */
class FilterEditFragment : ContainerBoundsFragment<FragmentFilterEditBinding>() {

    /**
     * This is the process-wide UndoRedoController. It tells whether there are edits to apply on
     * back, and it also serves as the overlay menu.
     */
    private val undoRedoController: ActionHandler = UndoRedoController.getInstance()

    /**
     * Scoped to this fragment: it holds the editor, the apply state and the result LiveData.
     */
    val viewModel: EditImageViewModel by viewModels()

    /**
     * Scoped to the activity, so the compare/undo menu request reaches the host screen.
     */
    private val filterViewModel: ImageEditingViewModel2 by activityViewModels()

    private val adapter = BottomResTextAdapter(MakeupToolCatalog.tools)

    private val adjustHandler = com.adjust.sdk.FilterFragmentOwnerProducer(this, 2)

    /**
     * Returns null once the fragment is detached, so callers stop routing touches to this editor.
     */
    override fun getTouchHandler(): FrameRenderer? {
        return if (isAdded) {
            viewModel.editor
        } else null
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Skipped when the binding has no layoutEdit.
        binding!!.layoutEdit?.let { list ->
            list.layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
            list.adapter = adapter
            // Selection starts at index 1. Tapping that item does nothing until another one has
            // been chosen.
            adapter.selectedPosition = 1
            adapter.setOnItemClickListener(DebouncedClickListener(500L) { _, _, position ->
                if (isAdded) {
                    val lastPosition = adapter.selectedPosition
                    // A tap on the already selected item is ignored, so activeFunList is replaced
                    // only when the choice changes. It is replaced by a one-item list.
                    if (lastPosition != position) {
                        val item = adapter.items[position]
                        // 记录SelectedPos
                        adapter.selectedPosition = position

                        // 应用配置项
                        viewModel.activeFunList = mutableListOf(item)
                    }
                }
            })
        }
        binding!!.layoutBottomToolbar.bottomGuideContainer.isEnabled = false
        val text: AppCompatTextView = binding!!.layoutBottomToolbar.tvGuideName
        // The title is fitted into half the screen width. On a 1080 px screen that is 540 px.
        val width = (DisplayUtils.getScreenWidth(context) / 2.0f).toFloat()
        val tt = getString(R.string.sticker_effect)
        BaseEditFragment4.setAutoSizeText(text, width, tt)
        binding!!.layoutBottomToolbar.ivGuideIcon.visibility = View.GONE
        // Cancel takes the back-press route. When the undo controller is active or an apply is
        // running, it applies first. Otherwise it closes the page at once.
        binding!!.layoutBottomToolbar.ivBtnCancel.setOnClickListener {
            handleClickSafe(allowBack = true, dismiss = false)
        }
        // Apply starts applyBitmap once. Further taps while isApplying is set return without doing
        // anything.
        binding!!.layoutBottomToolbar.ivBtnApply.setOnClickListener {
            handleClickSafe()
        }
        filterViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
        // The state reset, loading, touch disabling and bindState run only on first creation; the
        // observers are registered on every view creation, including recreation.
        if (savedInstanceState == null) {
            ContainerMatrixState.resetContainerState()
            setLoading(true)
            GLTouchManager.getInstance().setDrawableEnabled(false)
            GLTouchManager.getInstance().setTouchEnabled(false)
        }
        run {
            // Observers are tied to viewLifecycleOwner, so they are dropped with the view and
            // added again when it is recreated.
            viewModel.bitmapLiveData.observe(viewLifecycleOwner) {
            }
            // Every result ends the flow: loading is hidden and handleClick(dismiss = true) closes
            // the page.
            viewModel.resultLiveData.observe(viewLifecycleOwner) {
                setLoading(false)
                handleClick(allowBack = true, dismiss = true)
            }
            viewModel.stateLiveData.observe(viewLifecycleOwner) {
            }
            val model = viewModel
            // The view model is copied to a local, and the background task captures only that
            // local.
            if (savedInstanceState == null) TaskExecutor.execute { model.bindState(false) }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentFilterEditBinding {
        // Inflated without a parent; attachToRoot is false.
        return FragmentFilterEditBinding.inflate(inflater, null, false)
    }

    /**
     * Input is blocked for as long as an apply is running.
     */
    override fun isInputBlocked(): Boolean {
        return viewModel.isApplying;
    }

    override fun getEndColor(): FloatArray {
        // The preview height comes from the dp_173 dimension, the same one getEndDimen returns.
        // The width is the engine's container width. The container's aspect ratio is fitted into
        // that size before the transform is computed.
        val previewSize = FaceEngine.getInstance().containerSize
        val ratio = EditorManager.getInstance(AppApplication.mContext).containerItem.aspect
        val height = FaceEngine.getInstance().computeContainerHeight(
            hostActivity.resources.getDimension(R.dimen.dp_173),
            true
        )
        val screenSize = IntSize(previewSize.width, height)
        val fitRect = FaceBoundsCalculator.fitRect(screenSize, ratio)
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        return PreviewMatrixAnimator.computeTransform(screenSize.width, screenSize.height, fitRect, containerItem)
    }

    override fun getStartDimen(): Int {
        return R.dimen.dp_143
    }

    override fun getEndDimen(): Int {
        return R.dimen.dp_173
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The restores below undo what this page switched off: the SolleLia controller, GL touch
        // and the doodle mode. It finishes in Mask mode with no gesture.
        val controller = BaseEditFragment4.getTouchController()
        if (controller is SolleLiaEffect) {
            controller.active = true
        }
        // The editing session is stopped before it is cleared.
        viewModel.dataManager.stopSession()
        viewModel.dataManager.clearSession()
        // Command history is switched back on for the pages that follow.
        CommandHistoryManager.HOLDER.instance.enabled = true
        val mode = GLTouchManager.getInstance().doodleCallback.shape
        if (mode is DoodleTouchHandler) {
            // drawCount is set to 1 before onRelease is called on the doodle handler.
            mode.renderer.drawCount = 1
            mode.onRelease()
        }
        GLTouchManager.getInstance().setMode(DrawMode.Mask)
        GLTouchManager.getInstance().applyDoodleOperation(
            GestureMode.None,
            ShapeTouchHandler.ShapeParams()
        )
    }

    override fun onResume() {
        super.onResume()
        val manager = GLTouchManager.getInstance()
        val drawMode = DrawMode.None
        // GLSolleLiaItem touch data is disabled on each resume and enabled again in onStop.
        val data = manager.getTouchData()
        if (data is GLSolleLiaItem) {
            data.enabled = false
        }
    }

    override fun onStop() {
        super.onStop()
        val manager = GLTouchManager.getInstance()
        val drawMode = DrawMode.None
        val data = manager.getTouchData()
        if (data is GLSolleLiaItem) {
            data.enabled = true
        }
    }

    override fun allowBack(): Boolean {
        // Always returns true. When the undo controller is active or an apply is running, it first
        // marks the model as applying and calls applyBitmap.
        if (undoRedoController.isActive() || viewModel.isApplying) {
            viewModel.isApplying = true
            viewModel.applyBitmap()
        } else {
            return true
        }
        return true
    }

    override fun onFocusChanged(focus: Boolean) {
        // Focus changes that arrive after detach are dropped, because the editor lives in the view
        // model.
        if (!isAdded) {
            return
        }
        val editor = viewModel.editor
        // Texture infos 1 and 0 from the controller go to the compare helper together with the
        // container and the focus flag.
        val scene = UndoRedoController.getInstance().getTextureInfo(1)
        val texture = UndoRedoController.getInstance().getTextureInfo(0)
        val container = editor.getContainerItem4()
        GraphicsItemCompareHelper.getInstance().setGridAlignment(
            container,
            focus,
            scene,
            texture
        )
    }

    override fun getOverlayMenu(): ActionHandler {
        return undoRedoController
    }

    /**
     * Apply (the default) starts applyBitmap; the page closes when resultLiveData reports.
     * allowBack goes the back-press way: pending edits are applied first, and with none the page
     * closes now. dismiss closes the page at once.
     */
    private fun handleClick(allowBack: Boolean = false, dismiss: Boolean = false) {
        // Example: Apply (false, false) takes this branch and applies unless already applying.
        // Cancel (true, false) with nothing pending skips the branch and closes. The result
        // observer's (true, true) always closes.
        if (!dismiss && (!allowBack || undoRedoController.isActive() || viewModel.isApplying)) {
            if (allowBack) {
                allowBack()
            } else if (!viewModel.isApplying) {
                viewModel.isApplying = true
                viewModel.applyBitmap()
            }
            return
        }
        hidePanel()
        // closeFragment runs only when the left-hand expression is null, meaning leftCallback is
        // null or its call yields null.
        leftCallback?.invoke() ?: FragmentNavigator.closeFragment(parentFragmentManager, FilterEditFragment::class.java)
    }

    /** handleClick, dropping taps within 300 ms of the last accepted click. */
    private fun handleClickSafe(allowBack: Boolean = false, dismiss: Boolean = false) {
        val now = System.currentTimeMillis()
        // The last-click time lives in ClickUtils. A tap 250 ms after the last accepted one is
        // dropped, and one at 300 ms passes.
        if (Math.abs(now - ClickUtils.lastClickTime) < 300L) return
        ClickUtils.lastClickTime = now
        handleClick(allowBack, dismiss)
    }

}
