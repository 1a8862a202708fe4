/*
 * Runs the sticker editing page. initView builds the tool list and bottom toolbar and registers
 * observers on the fragment's BitmapCaptureViewModel; on first creation it also turns on edit
 * mode, clears both CanvasTouchFlags and queues StickerLoadTask. onDestroy undoes that setup by
 * restoring the flags, ending the touch recognizer session and resetting the GL touch manager to
 * Mask mode with no doodle gesture. The undo/redo holder instance acts as the overlay menu and
 * also supplies the two textures compared in onFocusChanged.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.editor.adapter.BottomResTextAdapter
import app.editor.GraphicsItemCompareHelper
import app.editor4.ImageBitmapController2
import app.editor4.EffectParamFactory
import app.compare.CompareMode
import app.edit2.MakeupToolCatalog
import app.image.DisplayUtils
import app.viewmodel3.ImageEditingViewModel2
import app.history.UndoRedoController
import doodle.DoodleTouchHandler
import app.editor2.EditorManager
import app.sticker.item.MaskStickerItem
import executor.TaskExecutor
import app.render3.FrameRenderer
import touchmode.TouchMode
import touchmode.GestureMode
import app.actions.ActionHandler
import app.editor3.LayerItemUtil
import app.edit.viewmodel.BitmapCaptureViewModel
import app.viewmodel.StickerLoadTask
import com.alnolix.midaza.databinding.FragmentStickerEditBinding
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import midaza.bodyeditor.faceapp.R

/**
 * Back and the apply button both end in applyEdit; hostViewModel.busy blocks touch input and
 * a second apply while an edit is running.
 */
class StickerEditFragment : BaseEditFragment4<FragmentStickerEditBinding>() {

    /**
     * Lists MakeupToolCatalog.tools; taps on its rows go to PresetItemClickListener3.
     */
    val stickerAdapter = BottomResTextAdapter(MakeupToolCatalog.tools)

    /**
     * Fetched once when the fragment is constructed; getOverlayMenu returns this instance, while
     * onFocusChanged asks HOLDER again each time.
     */
    val sessionHolder: UndoRedoController =
        UndoRedoController.HOLDER.getInstance5()

    /**
     * Fragment-scoped, so busy and the observed states live only as long as this page;
     * unlockViewModel is activity-scoped and shared with the host activity.
     */
    val hostViewModel: BitmapCaptureViewModel by viewModels()
    val unlockViewModel by activityViewModels<ImageEditingViewModel2>()

    val callback = com.google.android.material.search.StickerFragmentOwnerProducer(this, 1)


    override fun createBinding(inflater: LayoutInflater): FragmentStickerEditBinding {
        return FragmentStickerEditBinding.inflate(inflater, null, false)
    }

    override fun isInputBlocked(): Boolean {
        return this.hostViewModel.busy
    }

    override fun getOverlayMenu(): ActionHandler {
        return this.sessionHolder
    }

    /**
     * Returns null once the fragment is no longer added, so touch input has no renderer to reach.
     */
    override fun getTouchHandler(): FrameRenderer? {
        return if (isAdded) this.hostViewModel.canvasManager else null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the flag initView cleared on first creation.
        com.google.android.play.core.integrity.CanvasTouchFlags.focusEnabled = true

        with(this.hostViewModel) {
            touchRecognizer.clearSession()
            touchRecognizer.stopSession()

            com.google.android.play.core.integrity.CanvasTouchFlags.transformEnabled = true
            ImageBitmapController2.getStickerItem()?.flipped = false

            val handler = GLTouchManager.getInstance().touchData
            // Only a doodle handler has its draw count set to 1 and is released; other handler
            // types skip this step.
            if (handler is DoodleTouchHandler) {
                handler.renderer.drawCount = 1
                handler.onRelease()
            }
            // Touch dispatch is switched to Mask mode before the doodle gesture is set to None.
            GLTouchManager.getInstance().dispatchOperation(TouchMode.Mask)
            val touchManager = GLTouchManager.getInstance()
            val touchType = GestureMode.None
            touchManager.applyDoodleOperation(touchType, ShapeTouchHandler.ShapeParams())
            GLTouchManager.getInstance().applyDoodleOperation(touchType, ShapeTouchHandler.ShapeParams())
        }
    }


    override fun allowBack(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated taps within 300 ms
        if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = currentTimeMillis
            // busy is set before applyEdit so a second back or apply tap cannot start another
            // edit; a back pressed before layout or while busy does nothing.
            if (!hostViewModel.busy) {
                if (isViewReady) {
                    hostViewModel.busy = true
                    hostViewModel.applyEdit()
                }
            }
        }
        // Back is always reported as handled, so default back navigation never runs from this
        // page.
        return true
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        val controller = hostViewModel.canvasManager
        val holder = UndoRedoController.HOLDER
        // Texture 1 is passed as the current state and texture 0 as the original for the compare
        // grid.
        val currentState = holder.getInstance5().getTextureInfo(1)
        val originalState = holder.getInstance5().getTextureInfo(0)
        val renderContext = controller.getContainerItem4()
        GraphicsItemCompareHelper.getInstance().setGridAlignment(renderContext, hasFocus, currentState, originalState)
    }


    override fun initView(savedInstanceState: Bundle?) {
        binding.layoutEdit?.let {
            // The brush tools row (position, brush, eraser)
            it.layoutManager = com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager(getAppContext(), androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
            it.adapter = stickerAdapter
            @Suppress("UNCHECKED_CAST")
            stickerAdapter.setOnItemClickListener(PresetItemClickListener3(this, stickerAdapter) as com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener<app.edit2.MakeupToolCatalog.MakeupTool>)
            // Posted instead of run now, so it runs on a later pass of the main thread, after this
            // setup returns.
            it.post(com.applovin.adview.LayoutReadyRunnable(2, it, this))
        }
        binding.layoutBottomToolbar.run {
            bottomGuideContainer.isEnabled = false
            // Caps the page title's text size so it fits half the screen width.
            BaseEditFragment4.setAutoSizeText(tvGuideName,
                DisplayUtils.getScreenWidth(context) / 2.0f,
                getString(R.string.bottom_navigation_edit_sticker)
            )
            ivGuideIcon.visibility = View.GONE
        }

        // Asks the shared activity view model to show the compare and undo/redo menu for this
        // page.
        unlockViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(
            com.google.android.material.search.BottomButtonClickListener(this, 2)
        )
        // Cancel goes through BottomButtonClickListener and apply through
        // ExportBitmapClickListener.
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(ExportBitmapClickListener(this))
        // Edit mode and the load task are set up only on first creation; the observers are
        // registered on every view creation, including recreation from saved state.
        if (savedInstanceState == null) {
            setEditMode(true)
            com.google.android.play.core.integrity.CanvasTouchFlags.transformEnabled = false
            com.google.android.play.core.integrity.CanvasTouchFlags.focusEnabled = false
        }
        run {
            // Each observer is tied to viewLifecycleOwner, so it is removed with the view and
            // registered again for each new view.
            hostViewModel.historyState.observe(viewLifecycleOwner, FaceBoundsObserver(this, 2))
            hostViewModel.applyState.observe(viewLifecycleOwner) { FragmentActionHandler7(this, 2).invoke(it) }
            hostViewModel.loadState.observe(viewLifecycleOwner, EditStateCallback(this, 1))
            val viewModel = hostViewModel
            TaskExecutor.getInstance()
            // Queued only on first creation, so a recreated view does not reload stickers.
            if (savedInstanceState == null) TaskExecutor.execute(StickerLoadTask(viewModel))
        }
    }

    fun applyStickerSelection() {
        // Returns when nothing is selected or the selection is not a MaskStickerItem.
        val selectedAsset =
            EditorManager.getInstance(getAppContext()).getSelectedItem() as? MaskStickerItem ?: return
        // If no unlock info can be built, the menu item is left as it was.
        LayerItemUtil.buildStickerUnlockInfo(selectedAsset)
            ?.let(this.unlockViewModel::setMenuItem)
    }

    /** True once the edit layout is laid out; back does nothing before. */
    var isViewReady = false

    /** Turns the layer manager's edit mode on or off for this page. */
    fun setEditMode(editMode: Boolean) {
        EffectParamFactory.getLayerItemManager3().setEditMode(editMode)
    }

    /** Called once this editor closed. */
    var closeCallback: ReshapeFragment.CloseListener? = null

    /** Turns touch on the canvas on or off. */
    fun setEditEnabled(enabled: Boolean) {
        GLTouchManager.getInstance().setTouchEnabled(enabled)
    }

    /** No sticker stays selected on the canvas. */
    fun clearSelection() {
        EditorManager.getInstance(getAppContext()).clearSelection()
    }

    /** Rebinds the tool list. */
    fun refreshViews() {
        // Rebinds every row, not just the changed ones.
        stickerAdapter.notifyDataSetChanged()
    }

}
