package app.ui.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.capture.CaptureManager
import app.capture2.BitmapCaptureListener
import app.edit.viewmodel.DoodleViewModel
import app.imagefilter.BitmapFilterFactory
import app.render3.FrameRenderer
import app.edit2.MakeupToolCatalog
import app.editor.adapter.BottomResTextAdapter
import app.history.UndoRedoController
import com.alnolix.midaza.databinding.FragmentFilterEditBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

/**
 * Filter brush page opened from the filter menu: paints (brush/eraser) where the filter applies.
 */
class FilterEditFragment2 : ContainerBoundsFragment<FragmentFilterEditBinding>() {

    /** Told when the edit is reset (FragmentToggleHandler). */
    fun interface EditCallback {
        fun onChanged()
    }

    private val doodleViewModel: DoodleViewModel by viewModels()

    /** Routes undo/redo to this page's history session (DeferredActionTask starts it). */
    @JvmField val undoRedoController: UndoRedoController = UndoRedoController.getInstance()

    /** The brush tools row. */
    @JvmField val filterAdapter = BottomResTextAdapter(MakeupToolCatalog.tools)

    /** Set once the canvas, the selected tool and the history session are ready. */
    @JvmField var initialized = false

    var editCallback: EditCallback? = null

    /** Told when the original texture is in place (FilterEditActionHandler kind 0): the menu steps aside (rightCallback). */
    var actionHandler: doodle.ActionCallback? = object : doodle.ActionCallback {
        override fun onStart() { rightCallback?.invoke() }
        override fun onStop() {}
    }

    /** Refreshes the tools row once the panel is up (posted by FilterEditActionHandler kind 0). */
    @JvmField val prepareFilterListTask = Runnable { refreshLayout() }

    fun getFilterViewModel(): DoodleViewModel = doodleViewModel

    override fun createBinding(inflater: LayoutInflater): FragmentFilterEditBinding =
        FragmentFilterEditBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        val b = binding!!
        b.layoutEdit.layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
        b.layoutEdit.adapter = filterAdapter
        @Suppress("UNCHECKED_CAST")
        filterAdapter.setOnItemClickListener(ItemClickListener3(this) as BaseQuickAdapter.OnItemClickListener<MakeupToolCatalog.MakeupTool>)
        b.layoutBottomToolbar.ivBtnApply.setOnClickListener(MakeupClickListener(this, 0))
        b.layoutBottomToolbar.ivBtnCancel.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        // Every finished stroke is captured too (DoodleController.drawFrame); only the apply pass
        // (saving) ends the page with its step.
        doodleViewModel.resultData.observe(viewLifecycleOwner) { if (doodleViewModel.saving) FragmentToggleHandler(this, 0)(it) }
        // Drawing stays off until the canvas and tool are set up after layout.
        setLoading(true)
        GLTouchManager.getInstance().setDrawableEnabled(false)
        GLTouchManager.getInstance().setTouchEnabled(false)
        b.root.post(DeferredActionTask(this, 0))
        // The photo as the page opens (the next frame) is the page's first step: FilterEditActionHandler 0.
        CaptureManager.getInstance().capture(object : BitmapCaptureListener {
            override fun onCaptureBitmap(bitmap: Bitmap) {
                val texture = BitmapFilterFactory.create(bitmap, true)
                handler.post { if (isAdded) FilterEditActionHandler(this@FilterEditFragment2, 0)(texture) }
            }
        }, 3)
    }

    /** Strokes reach the page's controller, which puts them on the filter layer. */
    override fun getTouchHandler(): FrameRenderer? = if (isAdded) doodleViewModel.canvasController else null

    /** The page's history session ends with the page. */
    override fun onDestroyView() {
        super.onDestroyView()
        undoRedoController.stopSession()
        undoRedoController.clearSession()
    }

    /** Back (and ✕) leaves the page with no step: the panel is given back, which removes the page. */
    override fun allowBack(): Boolean {
        // Strokes are dropped: the layer gets back the bitmap it had when the page opened.
        doodleViewModel.canvasController.layerItem?.bitmap = doodleViewModel.sourceBitmap
        app.editor.EventLogger.post(true, app.events.EventBus.getInstance())
        hidePanel()
        leftCallback?.invoke()
        return true
    }

    fun setEditEnabled(enabled: Boolean) {
        (binding as FragmentFilterEditBinding?)?.layoutEdit?.isEnabled = enabled
        GLTouchManager.getInstance().setTouchEnabled(enabled)
    }

    fun setApplyVisible(visible: Boolean) {
        (binding as FragmentFilterEditBinding?)?.layoutBottomToolbar?.ivBtnApply?.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun refreshLayout() {
        filterAdapter.notifyDataSetChanged()
        (binding as FragmentFilterEditBinding?)?.root?.requestLayout()
    }
}
