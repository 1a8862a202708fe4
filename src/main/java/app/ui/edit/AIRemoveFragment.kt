package app.ui.edit

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import app.edit.viewmodel.AIRemoveViewModel
import app.events.EventBus
import app.events.model.ResetEvent
import app.navigation.FragmentNavigator
import app.removal.AutoCategory
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.jalralin.process.photographics.filter.remove.MaskData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.alnolix.midaza.databinding.FragmentAiRemoveBinding
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/**
 * Remove page [8]: four modes (auto, basic brush/eraser, advance brush/lasso/marquee, patch), each
 * with its own tool row. The remove work runs in AIRemoveViewModel, which reports back through
 * onRemoveResult / onTaskFailed.
 */
class AIRemoveFragment : BaseEditFragment4<FragmentAiRemoveBinding>() {

    /** Cancel of the processing dialog: hands the cancel back to its remove page. */
    class ProcessFragmentCancelListener(@JvmField val owner: AIRemoveFragment)

    companion object {
        const val MODE_AUTO = 0
        const val MODE_BASIC = 1
        const val MODE_ADVANCE = 2
        const val MODE_PATCH = 3
    }

    private val removeViewModelHolder by viewModels<AIRemoveViewModel>()
    @get:JvmName("removeViewModelProp")
    val removeViewModel: AIRemoveViewModel get() = removeViewModelHolder
    fun getRemoveViewModel(): AIRemoveViewModel = removeViewModelHolder

    var currentMode = MODE_BASIC
    /** The patch mask is prepared on the preview (PatchTouchHandler prepares it once). */
    @JvmField var maskShown = false
    var applied = false
    var patching = false
    private var busy = false
    private var ready = false

    val autoMode: Boolean get() = removeViewModel.autoMode

    /** The unlock/processing dialog this page shows; dismissed when the remove goes on or stops. */
    var dialog: Dialog? = null
    /** A remove animation is running (RemoveAnimatorListener). */
    var isAnimating = false
    /** The running auto-category loading (AiCategoryLoadingTask clears it when done). */
    var loadingJob: Job? = null
    /** Auto category and photo waiting for their detected masks (DetectSuccessCoroutine). */
    var autoCategory: AutoCategory? = null
    var pendingPath: String? = null
    var pendingResult: Pair<String, Bitmap>? = null

    /** The detected masks of the pending photo arrived (on a worker): sort them into categories on the main thread. */
    fun onMaskLoaded(masks: List<MaskData>?) {
        lifecycleScope.launch { DetectSuccessCoroutine(this@AIRemoveFragment, masks).invokeSuspend() }
    }

    /** The mask archive could not be read: drop the pending detection. */
    fun onMaskLoadFailed() {
        lifecycleScope.launch {
            autoCategory = null
            pendingPath = null
            busy = false
            setLoading(false)
        }
    }

    fun setTouchEnabled(enabled: Boolean) {
        GLTouchManager.getInstance().setTouchEnabled(enabled)
    }

    fun setApplyEnabled(enable: Boolean) {
        binding.layoutBottomToolbar.ivBtnApply.isEnabled = enable
    }

    override fun createBinding(inflater: LayoutInflater): FragmentAiRemoveBinding =
        FragmentAiRemoveBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        removeViewModel.view = this
        binding.autoBtn.setOnClickListener { switchMode(MODE_AUTO) }
        binding.basicBtn.setOnClickListener { switchMode(MODE_BASIC) }
        binding.advanceBtn.setOnClickListener { switchMode(MODE_ADVANCE) }
        binding.patchBtn.setOnClickListener { switchMode(MODE_PATCH) }
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener {
            if (confirmCancel(false)) {
                removeViewModel.resetRemoveState(false)
                exitFragment()
            }
        }
        // Results are applied as they arrive, so apply only leaves the page.
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener {
            if (isReady() && !busy) {
                applied = true
                exitFragment()
            }
        }
        switchMode(MODE_BASIC)
        ready = true
        wasShown = true
        consumePendingRoute(8)
    }

    /** Shows the tool row of [mode] and tells the view model which remove it runs. */
    fun switchMode(mode: Int) {
        if (busy) return
        currentMode = mode
        binding.removeAutoLayout.visibility = if (mode == MODE_AUTO) View.VISIBLE else View.GONE
        binding.removeBasicLayout.visibility = if (mode == MODE_BASIC) View.VISIBLE else View.GONE
        binding.removeAdvanceLayout.visibility = if (mode == MODE_ADVANCE) View.VISIBLE else View.GONE
        binding.removePatchLayout.visibility = if (mode == MODE_PATCH) View.VISIBLE else View.GONE
        binding.autoBtn.isSelected = mode == MODE_AUTO
        binding.basicBtn.isSelected = mode == MODE_BASIC
        binding.advanceBtn.isSelected = mode == MODE_ADVANCE
        binding.patchBtn.isSelected = mode == MODE_PATCH
        val vm = removeViewModel
        vm.autoMode = mode == MODE_AUTO
        vm.advanceMode = mode == MODE_ADVANCE
        vm.patchMode = mode == MODE_PATCH
        vm.setRemoveMode(mode != MODE_PATCH)
    }

    fun setMaskShown(shown: Boolean) {
        maskShown = shown
    }

    fun isBusy(): Boolean = busy

    fun setBusy(value: Boolean) {
        busy = value
    }

    fun isReady(): Boolean = ready && isAdded

    fun isProcessing(): Boolean = busy || isLoadingShown()

    /** A finished remove: the view model applies it to the photo. */
    fun onRemoveResult(result: Pair<String, Bitmap>, fromCloud: Boolean) {
        if (!isAdded) return
        removeViewModel.applyRemoveResult(result, fromCloud, true)
        busy = false
        setLoading(false)
    }

    fun onTaskFailed(type: String, preview: Boolean, code: Int, prompt: PromptInfo?) {
        if (!isAdded) return
        busy = false
        setLoading(false)
        if (!preview) ToastHelper.showToast(prompt?.title ?: getString(R.string.no_network))
    }

    /** True when leaving may go ahead (nothing is being removed right now). */
    fun confirmCancel(force: Boolean): Boolean = force || !busy

    fun exitFragment() {
        ready = false
        removeViewModel.exitEditing()
        EventBus.getInstance().post(ResetEvent(8))
        hidePanel()
        // The editor's bottom panel takes over (and removes this page) through leftCallback.
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, AIRemoveFragment::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (removeViewModel.view === this) removeViewModel.view = null
    }
}
