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
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.activityViewModels
import app.callback.ItemCallback
import app.compare.CompareMode
import app.edit.viewmodel.MainEditViewModel
import app.history.RemoveHistoryManager
import app.itemtype.EditLevel
import app.removal.AutoCategoryResult
import app.removal.AiRemoveMode
import app.removal.CloudConfig
import app.util.Pair2
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.PageNavigationViewModel
import touchmode.GestureMode

/**
 * Remove page [8]: four modes (auto, basic brush/eraser, advance brush/lasso/marquee, patch), each
 * with its own tool row. The remove work runs in AIRemoveViewModel, which reports back through
 * onRemoveResult / onTaskFailed.
 */
class AIRemoveFragment : BaseEditFragment4<FragmentAiRemoveBinding>(), ItemCallback {

    /** Cancel of the processing dialog: hands the cancel back to its remove page. */
    class ProcessFragmentCancelListener(@JvmField val owner: AIRemoveFragment)

    companion object {
        const val MODE_AUTO = 0
        const val MODE_BASIC = 1
        const val MODE_ADVANCE = 2
        const val MODE_PATCH = 3

        /** The action bar state last set (ActionBar.setState): 2 = auto result shown, 3 = editing. */
        private var currentTab = 0

        @JvmStatic
        fun getCurrentTab(): Int = currentTab

        /** The auto category a selection of the auto row stands for (none for NONE). */
        @JvmStatic
        fun categoryOf(mode: RemoveMode): AutoCategory? = when (mode) {
            RemoveMode.NONE -> null
            RemoveMode.PASSERBY -> AutoCategory.PASSERBY
            RemoveMode.OBJECTS -> AutoCategory.OBJECTS
            RemoveMode.TEXT -> AutoCategory.TEXT
        }

        /** Auto categories by the photo path their detection was started for. */
        private val categoriesByPath = HashMap<String, AutoCategory>()

        /** The auto category waiting for the detection of [path] (null: none). */
        @JvmStatic
        fun findCategoryOf(path: String?): AutoCategory? = path?.let { categoriesByPath[it] }

        @JvmStatic
        fun toAutoCategory(mode: RemoveMode): AutoCategory? = categoryOf(mode)

        /**
         * Step [step] of the [total]-step guide to an auto result: the tip bubble by the deselect
         * button (guess: the page's one guide view; no guide texts are in the tree).
         */
        @JvmStatic
        fun showGuide(fragment: AIRemoveFragment, step: Int, total: Int) {
            if (!fragment.isUiReady()) return
            fragment.binding.autoDeselectBubble.visibility = if (step < total) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun updatePageState(fragment: AIRemoveFragment, state: Int, style: Int) {
            fragment.getActionBar().setState(state)
            fragment.pageStyle = style
        }

        @JvmStatic
        fun refreshCategoryViews(fragment: AIRemoveFragment) = fragment.selectAutoRow(fragment.selectedTab)

        @JvmStatic
        fun refreshMaskState(fragment: AIRemoveFragment) {
            val selected = AIRemoveViewModel.removeProperty().maskDataList.any { it.isSelected && !it.isEliminated }
            fragment.setEditButtonsEnabled(selected, false)
        }

        @JvmStatic
        fun updateApplyState(fragment: AIRemoveFragment, applying: Boolean) {
            fragment.setApplyEnabled(!applying)
            fragment.setEditLocked(applying)
        }

        /** The auto category a cloud remove of [mode] is for (null: the painted masks). */
        @JvmStatic
        fun createIdentity(mode: RemoveMode): AutoCategory? = categoryOf(mode)

        @JvmStatic
        fun buildRemoveParams(mode: RemoveMode): AutoCategory? = categoryOf(mode)

        @JvmStatic
        fun createTaskCallback(mode: RemoveMode): AutoCategory? = categoryOf(mode)

        @JvmStatic
        fun createDisplayState(detecting: Boolean, category: AutoCategory?): DisplayState = DisplayState(detecting, category)

        @JvmStatic
        fun setProcessing(fragment: AIRemoveFragment, processing: Boolean) = fragment.setBusy(processing)

        @JvmStatic
        fun updateLoading(fragment: AIRemoveFragment, loading: Boolean) = fragment.setLoading(loading)

        @JvmStatic
        fun applyRemoveMode(fragment: AIRemoveFragment, remove: Boolean) = fragment.removeViewModel.setRemoveMode(remove)
    }

    /** The auto row's selection: no category, or the category whose masks are removed. */
    enum class RemoveMode { NONE, PASSERBY, OBJECTS, TEXT }

    /** The tools of the basic and advance rows. */
    enum class ToolMode { BRUSH, ERASER, LASSO, MARQUEE }

    /** What the auto row shows: detection running, and the category on show. */
    data class DisplayState(val detecting: Boolean, val category: AutoCategory?)

    /** How deep the page is (EditLevel.Level2: a tool's own page) and what that level opened with. */
    class LevelState(var level: EditLevel, var data: Any?)

    /** Told when the page has been reset after a failed or cancelled remove. */
    fun interface Callback {
        fun onDone()
    }

    /** The page's bottom bar: its state (getCurrentTab) and the apply button. */
    inner class ActionBar {
        fun setState(state: Int) {
            currentTab = state
        }

        fun setButtonVisibility(visibility: Int) {
            binding.layoutBottomToolbar.ivBtnApply.visibility = visibility
        }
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
        // The auto row's deselect: clears the selected masks of the shown category.
        binding.autoDeselectLayout.setOnClickListener { ActionDispatcher5(this, 0)(it) }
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
        // A patch precompute succeeded (ImageBlendCallback): show the patches, then free the page.
        imageEditViewModel.state.removeSucceeded.observe(viewLifecycleOwner) {
            if (it == true) {
                refreshPreview(true)
                AllowTouchCoroutine(this).run()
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

    /** The remove mode on show (FragmentClickListener2 restores it after a cancelled remove). */
    fun resolveMaskId(): Int = currentMode

    /** After a cancelled remove: back to the tool row of [mode] when [restore], else to the basic row (guess). */
    fun restoreMasks(mode: Int, restore: Boolean) {
        switchMode(if (restore) mode else MODE_BASIC)
    }

    /** The tool rows' panel (ClickOrToggleHandler disables it on a tap). */
    fun getPanel(): View = binding.removeMainLayout

    /** Whether the preview takes touches (guess: ClickOrToggleHandler locks it with the panel). */
    fun setActive(active: Boolean) = setTouchEnabled(active)

    // ---- patch mode: the doodle marks the area, then the patch is precomputed (DoodleMaskHandler) ----

    /** The view model that runs the patch precompute (the page's remove view model). */
    fun patchViewModel(): AIRemoveViewModel = removeViewModel

    /** Re-renders the preview (after the patch doodle mask changed). */
    fun refreshPreview(full: Boolean) = app.editor.EventLogger.requestRender(full, null)

    /** Told when a patch doodle ends. */
    fun interface DoodleListener {
        fun onDoodleFinish()
    }

    /** A patch doodle ended: the page has an edit to apply (guess: nothing else shows more). */
    var doodleListener = DoodleListener {
        markEdited(true)
        setApplyEnabled(true)
    }

    /** A patch precompute runs (the page is busy until AllowTouchCoroutine frees it). */
    var precomputing: Boolean
        get() = busy
        set(value) { busy = value }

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
        isCancelled = true
        removeViewModel.exitEditing()
        EventBus.getInstance().post(ResetEvent(8))
        hidePanel()
        // The editor's bottom panel takes over (and removes this page) through leftCallback.
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, AIRemoveFragment::class.java)
    }

    // ---- members the page's callbacks use ----

    private val actionBar = ActionBar()
    fun getActionBar(): ActionBar = actionBar
    fun getViewModel(): AIRemoveViewModel = removeViewModel

    val historyManager: RemoveHistoryManager get() = RemoveHistoryManager.INSTANCE_HOLDER.getInstance()
    val removeHistory: RemoveHistoryManager get() = historyManager
    val imageEditViewModel by activityViewModels<ImageEditingViewModel2>()
    val editingViewModel: ImageEditingViewModel2 get() = imageEditViewModel
    /** The editor activity's view model (a patch precompute posts its success on its state). */
    fun getActivityViewModel(): ImageEditingViewModel2 = imageEditViewModel
    val menuViewModel by activityViewModels<MainEditViewModel>()
    val navigationViewModel = activityViewModels<PageNavigationViewModel>()
    val uiHandler = Handler(Looper.getMainLooper())

    /** The auto row's selection (selectedNode is the same). */
    var selectedTab = RemoveMode.NONE
    val selectedNode: RemoveMode get() = selectedTab
    var toolMode = ToolMode.BRUSH
    var levelState = LevelState(EditLevel.Level1, null)
    var callback: Callback? = null
    var displayState = DisplayState(false, null)
    var detectedCategory: AutoCategory? = null
    /** The auto detection started for the selected category (AiCategoryLoadingTask clears it). */
    var autoJob: Job? = null
    var autoResultShown = false
    var removing = false
    var isBrushActive = false
    var edited = false
    @set:JvmName("setEditLockedValue") var editLocked = false
    @set:JvmName("setEditingValue") var editing = false
    var editCategory: AutoCategory? = null
    var pageStyle = 0
    @set:JvmName("setGestureModeValue") var gestureMode: GestureMode? = null

    var isProcessing: Boolean
        @JvmName("getProcessingFlag") get() = busy
        @JvmName("setProcessingFlag") set(value) { busy = value }

    val autoDetectEnabled: Boolean get() = removeViewModel.autoMode
    val isCloudMode: Boolean get() = removeViewModel.removeState.cloudEnabled

    fun setCloudMode(enabled: Boolean) {
        removeViewModel.removeState.cloudEnabled = enabled
    }

    /** Stops the running cloud remove and detection. */
    fun clearCloud() {
        val renderer = removeViewModel.removeState.cloudRenderer
        renderer.cloudTask.cancelTask()
        renderer.localTask.cancelTask()
    }

    /** The cloud remove this page runs: auto or advanced. */
    fun getDefaultCloudConfig(): CloudConfig = if (removeViewModel.autoMode) CloudConfig.AUTO else CloudConfig.ADVANCED
    fun defaultCloudConfig(): CloudConfig = getDefaultCloudConfig()
    fun getRemoveRequest(): AiRemoveMode = AiRemoveMode.ERASE
    fun buildCloudRequest(): AiRemoveMode = getRemoveRequest()
    /** What a cloud remove is asked for: the auto row's selection. */
    val args: RemoveMode get() = if (removeViewModel.autoMode) selectedTab else RemoveMode.NONE
    val removeType: RemoveMode get() = args
    val taskId: RemoveMode get() = args
    val removeCallback: AiRemoveMode get() = getRemoveRequest()

    /** Set when the page is left while a precompute runs; its finish then leaves loading alone. */
    var isCancelled = false
    var confirmDialog: Dialog? = null
    fun currentBrushMode(): ToolMode = toolMode

    /** The selection the current tool makes (the help guide shown for it). */
    val mode: RemoveModel
        get() = when {
            currentMode == MODE_AUTO -> RemoveModel.AUTO
            toolMode == ToolMode.LASSO || toolMode == ToolMode.MARQUEE -> RemoveModel.AREA
            else -> RemoveModel.PEN
        }

    /** The marquee selects a fixed-shape rectangle. */
    val fixedSize: Boolean get() = currentMode == MODE_ADVANCE && toolMode == ToolMode.MARQUEE

    /** Shows (or hides) the auto result's edit page. */
    fun showEditPanel(show: Boolean) {
        binding.autoResultEditFragmentContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun isUiReady(): Boolean = isReady() && view != null
    fun isAutoDetectShowing(): Boolean = currentMode == MODE_AUTO && isUiReady()
    fun hasAutoCategory(): Boolean = categoryOf(selectedTab) != null
    fun isResultVisible(): Boolean = removeViewModel.removeState.lastResult != null
    fun canShowResult(): Boolean = isUiReady() && isResultVisible()
    fun isPanelBusy(): Boolean = busy || isLoadingShown() || isAnimating

    /** Auto masks of the photo (only the selected ones when [selectedOnly]). */
    fun hasAutoMask(selectedOnly: Boolean): Boolean =
        AIRemoveViewModel.removeProperty().maskDataList.any { !it.isEliminated && (!selectedOnly || it.isSelected) }

    fun getCompareView(): View? = activity?.findViewById(R.id.container_control_compare)

    fun showApplyButton(show: Boolean, animate: Boolean) {
        binding.layoutBottomToolbar.ivBtnApply.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setTouchLocked(locked: Boolean) {
        GLTouchManager.getInstance().setTouchEnabled(!locked)
        busy = locked
    }

    fun setEditLocked(enabled: Boolean) {
        editLocked = enabled
        binding.autoBtn.isEnabled = !enabled
        binding.basicBtn.isEnabled = !enabled
        binding.advanceBtn.isEnabled = !enabled
        binding.patchBtn.isEnabled = !enabled
    }

    fun updateEditMode(edit: Boolean, category: AutoCategory?) {
        editing = edit
        editCategory = category
    }

    fun hideRemovingState() {
        removing = false
        busy = false
        setLoading(false)
    }

    fun setResultButtonsEnabled(enable: Boolean) {
        binding.layoutBottomToolbar.ivBtnApply.isEnabled = enable
        binding.layoutBottomToolbar.ivBtnCancel.isEnabled = enable
    }

    /** The auto row's deselect button edits the shown result. */
    fun setEditButtonsEnabled(enable2: Boolean, animate: Boolean) {
        binding.autoDeselectLayout.isEnabled = enable2
        binding.autoDeselectLayout.alpha = if (enable2) 1f else 0.4f
    }

    fun updateButtons(applyEnabled: Boolean, animate: Boolean) = setApplyEnabled(applyEnabled)

    fun markEdited(value: Boolean) {
        edited = value
    }

    fun applyRemoveState(show: Boolean) {
        removing = show
        updateViews()
    }

    /** Refreshes the rows and buttons after [removing] changed. */
    fun updateViews() {
        setResultButtonsEnabled(!removing)
        setEditLocked(removing)
    }

    /** A patch value (in percent) that still selects something. */
    fun checkCapacity(value: Float): Boolean = value > 0f
    fun isPatchValid(value: Float): Boolean = checkCapacity(value)

    /** Shows one content panel (blend, softness) over the tool rows. */
    fun showPanel(content: View) {
        binding.removeMainLayout.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    fun showBlendContent(content: View) = showPanel(content)

    /** Closes the open content panels, back to the tool rows. */
    fun resetPanels() {
        binding.blendContentLayout.visibility = View.GONE
        binding.removeMainLayout.visibility = View.VISIBLE
    }

    fun resetPanel() = resetPanels()
    fun prepareAction() = resetPanels()
    fun setPanelVisibility(visibility: Int) {
        binding.removeMainLayout.visibility = visibility
    }

    fun prepareResult() {
        setBusy(false)
        setLoading(false)
    }

    fun setGestureMode(mode: GestureMode) {
        gestureMode = mode
    }

    fun setTitle(title: Int, animate: Boolean) {
        menuViewModel.postTitleContent(getString(title))
    }

    /** Goes one level down into [container] (the auto result edit page). */
    fun attachEditLevel(level: EditLevel, container: View) {
        levelState = LevelState(level, container)
        container.visibility = View.VISIBLE
    }

    /** Re-enters the level [data] was opened with. */
    fun enterLevel(data: Any?) {
        (data as? View)?.visibility = View.VISIBLE
        switchMode(currentMode)
    }

    /** Back to the page as it opened (after a failed or cancelled remove). */
    fun resetUi() {
        levelState = LevelState(EditLevel.Level1, null)
        autoResultShown = false
        removing = false
        resetPanels()
        binding.autoResultEditFragmentContainer.visibility = View.GONE
        switchMode(currentMode)
    }

    /** Fades [show] in and [hide] out (and [extra], when given). */
    fun animateLayers(show: View, hide: View, extra: View?) {
        show.alpha = 0f
        show.visibility = View.VISIBLE
        show.animate().alpha(1f).setDuration(200L).start()
        hide.visibility = View.GONE
        extra?.visibility = View.GONE
    }

    /** Auto row: select [mode] and remove its category. */
    fun switchMode(mode: RemoveMode) {
        if (currentMode != MODE_AUTO) switchMode(MODE_AUTO)
        selectAutoRow(mode)
        val category = categoryOf(mode) ?: return
        applyAutoCategory(category, AutoCategoryResult.DETECTION_RESULT)
    }

    fun selectAutoRow(mode: RemoveMode) {
        selectedTab = mode
        binding.autoPasserbyLayout.isSelected = mode == RemoveMode.PASSERBY
        binding.autoObjectsLayout.isSelected = mode == RemoveMode.OBJECTS
        binding.autoTextLayout.isSelected = mode == RemoveMode.TEXT
    }

    /** Basic/advance rows: select [tool]. */
    fun switchMode(tool: ToolMode) {
        toolMode = tool
        binding.basicBrushLayout.isSelected = tool == ToolMode.BRUSH
        binding.basicEraserLayout.isSelected = tool == ToolMode.ERASER
        binding.advanceBrushLayout.isSelected = tool == ToolMode.BRUSH
        binding.advanceLassoLayout.isSelected = tool == ToolMode.LASSO
        binding.advanceMarqueeLayout.isSelected = tool == ToolMode.MARQUEE
    }

    fun switchToolMode(tool: ToolMode) = switchMode(tool)

    fun applyAutoCategory(category: AutoCategory, result: AutoCategoryResult) {
        lifecycleScope.launch { applyAutoCategoryCoroutine(category, result) }
    }

    /** The detection of [category] finished: show it. */
    fun finishAutoCategory(category: AutoCategory, result: AutoCategoryResult) {
        detectedCategory = category
        autoCategory = null
        pendingPath = null
        busy = false
        setLoading(false)
        applyAutoCategory(category, result)
    }

    fun currentDisplayState(): DisplayState = displayState

    fun updateDisplayState(state: DisplayState, detecting: Boolean, animate: Boolean) {
        displayState = state
        renderDisplayState(state, animate)
    }

    fun renderDisplayState(state: DisplayState, animate: Boolean) {
        setLoading(state.detecting)
        selectAutoRow(when (state.category) {
            AutoCategory.PASSERBY -> RemoveMode.PASSERBY
            AutoCategory.OBJECTS -> RemoveMode.OBJECTS
            AutoCategory.TEXT -> RemoveMode.TEXT
            null -> selectedTab
        })
    }

    fun startRemove() {
        if (busy) return
        busy = true
        setLoading(true)
        removeViewModel.launchLocalRemove(com.google.android.play.core.integrity.EditStepTypes.m, false, false)
    }

    // The local remove handler reports here (ImageRemoveHandler.listener).
    override fun onItemAdded(item: Pair2<*, *>?, success: Boolean) {}

    override fun onCleared() {}

    override fun onItemRemoved(item: Pair2<*, *>?, success: Boolean) {
        val path = item?.first as? String
        val bitmap = item?.second as? Bitmap
        if (success && path != null && bitmap != null) onRemoveResult(Pair(path, bitmap), false)
        else onTaskFailed("", false, 0, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (removeViewModel.view === this) removeViewModel.view = null
    }
}
