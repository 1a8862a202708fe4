package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.edit.viewmodel.ReshapeViewModel
import app.edit2.EditMenuData
import app.editor.adapter.BottomItemAdapter2
import app.events.EventBus
import app.events.model.ProgressEvent
import app.events.model.ResetEvent
import app.navigation.FragmentNavigator
import com.afollestad.materialdialogs.MaterialDialog
import db.OperationStepHistory
import com.alnolix.midaza.databinding.FragmentBottomReshapeBinding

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
        adapter.submitList(EditMenuData.reshapeItems)
        adapter.setOnItemClickListener { _, _, position -> selectTool(position) }
        binding.sbBgProtect.setOnCheckedChangeListener { _, checked -> updateProtectState(checked) }
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener { closeReshape(false) }
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener { closeReshape(true) }
        // The guide button shows the tutorial of the selected tool.
        binding.layoutBottomToolbar.bottomGuideContainer.setOnClickListener {
            val item = masterAdapter?.getSelectedItem()
            if (isEditable() && item != null) EventBus.getInstance().post(ProgressEvent(5, item.minWidth))
        }
        selectTool(0)
        wasShown = true
        consumePendingRoute(5)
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

    /** Cancel drops the reshape; both leave the page. */
    private fun closeReshape(apply: Boolean) {
        if (!isEditable()) return
        exitPending = true
        if (!apply) reshapeViewModel.reset()
        EventBus.getInstance().post(ResetEvent(5))
        closeListener?.onClose()
        hidePanel()
        // The editor's bottom panel takes over (and removes this page) through leftCallback.
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, ReshapeFragment::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
        retryDialog?.dismiss()
        resetDialog?.dismiss()
        masterAdapter = null
    }
}
