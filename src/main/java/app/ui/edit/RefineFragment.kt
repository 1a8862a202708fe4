/*
 * Runs the refine tool's bottom panel and turns item choices into refine tasks. A list click or a
 * one-segment route goes through onItemClicked, which may show an upload notice or refuse the
 * choice when offline. It then reaches applySelection, which redraws the selected row and slider
 * and calls performRefine for items that need no unlock. performRefine builds RefineEditParams
 * from the face bounds and five landmark points and launches RefinePerformJob in the view model's
 * scope. Failures come back through onRefineProcessFailed. Bus events for parameter, point, face
 * and screen changes, all delivered on the main thread, rerun the selection, animate the preview
 * or start a refine.
 */
package app.ui.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.viewmodel3.CoordinatorViewModel2
import app.animation2.AnimationEndCallback
import app.animation2.PreviewMatrixAnimator
import app.billing2.SubscriptionManager
import cloud.ai.CloudErrorHandler
import app.compare.CompareMode
import app.container.ContainerMatrixState
import app.curve.RefineItemList
import com.afollestad.materialdialogs.MaterialDialog
import app.image.DisplayUtils
import app.edit.viewmodel.RefinePerformJob
import app.edit.viewmodel.RefineViewModel
import app.editor.GraphicsItemCompareHelper
import app.editor.adapter.RefineAdapter
import app.events.model.FaceSelectedEvent
import app.events.model.ParamChangedEvent
import app.events.model.PointsUpdatedEvent
import app.events.model.ScreenChangedEvent
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ColorUtils
import logging.Logger2
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.navigation.FragmentNavigator
import app.purchase.ui.PermissionUtils
import app.edit.RefineFaceRenderInfo
import app.locale.LocaleUtils
import app.route.ActivityExtras
import app.collage.ActionInvoker
import app.ui.aiprocessing.RefineProcessingFragment
import app.ui.page.KindPage
import app.util2.PrefsHelper
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.PageNavigationViewModel
import app.viewmodel3.BillingViewModel as PurchaseViewModel
import app.viewmodel3.SliderViewModel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomRefineBinding
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.net.could_ai.bean.RefineEditParams
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

/**
 * Bottom panel for the refine tool. Adapter selection, slider value and unlock menu all follow
 * refineViewModel.selectedFaceIndex, and the main guards are isTaskRunning, isRefining() and faceMoving.
 */
class RefineFragment : BaseEditFragment4<FragmentBottomRefineBinding>() {

    /**
     * The first four view models are activity scoped and shared with other editor pages.
     * refineViewModel is scoped to this fragment and lives only as long as it does.
     */
    val editorViewModel by activityViewModels<ImageEditingViewModel2>()
    private val pageViewModel by activityViewModels<PageNavigationViewModel>()
    private val purchaseViewModel by activityViewModels<PurchaseViewModel>()
    val unlockViewModel by activityViewModels<SliderViewModel>()
    val refineViewModel by viewModels<RefineViewModel>()
    val refineAdapter = RefineAdapter()

    /**
     * Holds a part choice that is still waiting, with its list index. The values -1 and null mean
     * there is none. onRefineProcessFailed compares the failed part with pendingPart and hands
     * pendingIndex to the failure dialog. clearPending resets both fields.
     */
    @JvmField var pendingIndex = -1
    @JvmField var pendingPart: String? = null
    /**
     * True while the preview matrix animates after a PointsUpdatedEvent. It is cleared by
     * animationListener at the end or by onDestroyView. While it is true, focus changes, throttled
     * refreshes and refine starts from refreshWithThrottle are ignored.
     */
    var faceMoving = false
    /**
     * Set when a ScreenChangedEvent starts a refine by itself. Cleared when such an event finds no
     * network.
     */
    var autoRefineRequested = false

    /**
     * Holds the failure dialog from onRefineProcessFailed. It is passed back to DialogFactory on
     * the next failure and dismissed in onDestroyView.
     */
    @JvmField var loadingDialog: MaterialDialog? = null

    fun interface PanelListener {
        fun onPanelShown()
    }

    /** Told when the refine panel is first shown (set by the page that opens it). */
    var panelListener: PanelListener? = null

    /**
     * Cancelling from the processing popup cancels the task in the view model. It then redraws the
     * list, unlock menu and slider from the view model's state.
     */
    private val popupListener = object : RefineProcessingFragment.CancelCallback {
        override fun onCancel() { refineViewModel.cancelRefineTask().also { refreshSelection() } }
    }

    /**
     * Each animation progress step hides the compare button. The end of the animation undoes what
     * the PointsUpdatedEvent handler set: it drops the movement guard and gives touch back to the
     * preview.
     */
    private val animationListener = object : AnimationEndCallback {
        override fun onAnimationBegin() {}
        override fun onProgressChanged() = updateCompareButton(false)
        override fun onAnimationEnd() { faceMoving = false; setTouchLocked(false) }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomRefineBinding =
        FragmentBottomRefineBinding.inflate(inflater)

    override fun initView(bundle: Bundle?) {
        // The toolbar title is auto-sized to fit half the screen width.
        BaseEditFragment4.setAutoSizeText(
            binding!!.layoutBottomToolbar.tvGuideName,
            DisplayUtils.getScreenWidth(context) / 2f,
            getString(R.string.refine)
        )

        binding!!.layoutBottomToolbar.apply {
            bottomGuideContainer.isEnabled = false
            ivGuideIcon.visibility = View.GONE
            ivBtnApply.isEnabled = true
            ivBtnApply.alpha = 1f
            ivBtnApply.setOnClickListener(com.applovin.impl.RefineApplyClickListener(this@RefineFragment, 1))
            ivBtnCancel.setOnClickListener(ClickCallback(this@RefineFragment))
        }

        // Items start unclickable and without animation. Item clicks are wrapped in
        // DebouncedClickListener with a 300 ms window.
        refineAdapter.run {
            clickable = false
            animationEnable = false
            submitList(RefineItemList.refineItems)
            setOnItemClickListener(DebouncedClickListener(
                300L,
                ItemClickListener8(1, this@RefineFragment, this@run)
            ))
        }

        binding!!.refineList.apply {
            layoutManager = CenterLayoutManager(getAppContext(), LinearLayoutManager.HORIZONTAL, false)
            // With no item animator, the payload-only notifyItemChanged calls for selection redraw
            // rows without a change animation.
            itemAnimator = null
            adapter = refineAdapter
        }

        // Both coroutines run in the view's lifecycle scope, so they are cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = RefineDetectStateJob(this@RefineFragment))
        viewLifecycleOwner.lifecycleScope.launch(block = AiStateCollectorSuspend(this@RefineFragment))
        // Every observer below is bound to viewLifecycleOwner, so it is removed together with the
        // view.
        refineViewModel.resultFlow.observe(viewLifecycleOwner, LiveDataObserver(HairColorActionHandler(this, 1)))
        editorViewModel.loadingState.observe(viewLifecycleOwner, LiveDataObserver(RequestHandler(this, 2)))
        // Clears any unlock menu left from an earlier page before this page sets its own through
        // updateUnlockState.
        editorViewModel.setMenuItem(null)
        editorViewModel.dialogState.observe(viewLifecycleOwner, LiveDataObserver(EditCallback3(this, 3)))
        refineViewModel.loadingState.observe(viewLifecycleOwner, LiveDataObserver(ProFragmentAction(1, this)))
        refineViewModel.progressState.observe(viewLifecycleOwner, LiveDataObserver(StateObserver2(1, this)::invoke))
        unlockViewModel.sliderState.progressData.observe(viewLifecycleOwner, LiveDataObserver(EditCallbackHandler(this, 1)::invoke))

        val processor = refineViewModel.taskProcessor
        // A task id is taken from the current item path only if none is set yet. taskStore gets
        // the result of copy() on the shared face info store, not the store itself.
        if (refineViewModel.taskId.isNullOrEmpty()) {
            refineViewModel.taskId = RefineViewModel.getCurrentItemPath()
        }
        refineViewModel.taskStore = RefineViewModel.getFaceInfoStore().copy()
        // The processor's lifecycle observer follows this fragment's lifecycle and calls back into
        // the view model. The view model keeps this fragment so that performRefine can report
        // failures through onRefineProcessFailed.
        val taskObserver = processor.lifecycleObserver
        lifecycle.addObserver(taskObserver)
        taskObserver.callback = refineViewModel
        refineViewModel.fragment = this
        unlockViewModel.reset()
        editorViewModel.requestMenuEvent(CompareMode.JustCompare)
        // wasShown must be set before onFocusChanged does anything. The unlock menu is then drawn
        // for the row the adapter has selected.
        wasShown = true
        updateUnlockState(RefineItemList.refineItems.getOrNull(refineAdapter.selectedIndex))

        // These steps run only on a fresh open with no saved state. Loading starts, preview touch
        // and drawing are locked, the focus point resets and any waiting part choice is dropped. A
        // runnable is posted for 550 ms later, and the panel listener is told.
        if (bundle == null) {
            setLoading(true)
            setTouchLocked(true)
            GLTouchManager.getInstance().apply { setDrawableEnabled(false); setTouchEnabled(false) }
            ContainerMatrixState.resetFocusPoint()
            editorViewModel.hideLayerAnimated()
            onBackPressedLocal()
            BaseEditFragment4.postVisibility(this, binding!!.refineList, true)
            handler.postDelayed(com.applovin.impl.RefineReadyRunnable(this, 1), 550L)
            panelListener?.onPanelShown()
        }
    }

    override fun matchesPrimary(list: List<String>): Boolean {
        // Only a route of exactly one segment is handled. The segment is normalized, mapped to a
        // part through ActivityExtras.refineSegments, and the part's list index picks the item. An
        // unknown segment or part, an index outside the list, or any other list size returns
        // false. For example, if the mapped part sits at index 2, the result is onItemClicked(2,
        // item).
        if (list.size == 1) {
            list.first()
                .let { ActivityExtras.refineSegments[ActivityExtras.normalizeSegment(it)] }
                ?.let(RefineItemList::indexOfPart)
                ?.let { idx ->
                    RefineItemList.refineItems.getOrNull(idx)?.let { item ->
                        return onItemClicked(idx, item)
                    }
                }
        }
        return false
    }

    /**
     * Back on this panel goes to the throttled refresh, and the press always counts as handled.
     */
    override fun onBackPressed(): Boolean { refreshWithThrottle(); return true }

    /**
     * A detail route matches when ActivityExtras.matchCondition finds a result for tool 24, the
     * refine id also used by showTip.
     */
    override fun matchesDetail(list: List<String>) = ActivityExtras.matchCondition(24, list) != null

    fun isProcessing() = refineViewModel.isTaskRunning()

    override fun onFocusChanged(pressed: Boolean) {
        // The pressed state reaches the compare helper only once the page is attached and shown.
        // It is also held back while a task runs, the face moves or a refine is in progress.
        if (!isAdded || isRemoving || activity == null || !wasShown) return
        if (refineViewModel.isTaskRunning() || faceMoving || refineViewModel.isRefining()) return
        GraphicsItemCompareHelper.getInstance().setGridRestore(refineViewModel.sceneProvider.getScene(), pressed)
    }

    override fun onDestroyView() {
        // Undoes what initView set up. The layer and unlock menu are hidden, shared coordinator
        // state and the waiting choice are cleared, and the failure dialog is dismissed. Slider
        // and view model state are reset, face detection observers are removed and any processing
        // popup is dismissed, all before super destroys the view.
        editorViewModel.hideLayer()
        editorViewModel.setMenuItem(null)
        CoordinatorViewModel2.state.clear()
        CoordinatorViewModel2.pending.clear()
        clearPending()
        loadingDialog?.dismiss()
        unlockViewModel.reset()
        pageViewModel.removePage(KindPage::class.java)
        faceMoving = false
        refineViewModel.resetState()
        FaceDetectProcessorWrapper.getInstance().deleteObservers()
        (FragmentNavigator.findFragment(getHostActivity(), RefineProcessingFragment::class.java) as? RefineProcessingFragment)?.dismissSelf()
        super.onDestroyView()
    }

    fun refreshWithThrottle() {
        val now = System.currentTimeMillis()
        // Ignore repeated requests within 300 ms
        if (Math.abs(now - TimingState.startTime) < 300L) return
        // The timestamp is stored before the busy checks, so a call rejected as busy still opens a
        // new 300 ms window. Math.abs also drops a reading up to 300 ms earlier than the stored
        // one. Example: with 1000 stored, a call at 1200 is ignored and one at 1300 goes on.
        TimingState.startTime = now
        if (refineViewModel.isTaskRunning() || faceMoving || refineViewModel.isRefining()) return
        // A new refine drops any waiting part choice and marks the task pending before it starts.
        clearPending()
        refineViewModel.isTaskPending = true
        refineViewModel.startRefine()
    }

    /**
     * Rebuilds the panel from the view model: face index, selected row, scroll position, unlock
     * menu and slider. Both the old and new rows are redrawn with a selection-only payload.
     */
    fun refreshSelection() {
        refineViewModel.syncFaceInfo()
        if (refineAdapter.pendingIndex != refineViewModel.selectedFaceIndex) {
            refineAdapter.pendingIndex = refineViewModel.selectedFaceIndex
        }

        val part = refineViewModel.getCurrentPart()
        val index = RefineItemList.indexOfPart(part)
        val previous = refineAdapter.selectedIndex
        if (previous != index) {
            refineAdapter.selectedIndex = index
            // Only rows inside the adapter's range are notified, so a negative or stale index
            // never reaches notifyItemChanged.
            if (previous >= 0 && previous < refineAdapter.itemCount) {
                refineAdapter.notifyItemChanged(previous, "payload_selected")
            }
            if (index >= 0 && index < refineAdapter.itemCount) {
                refineAdapter.notifyItemChanged(index, "payload_selected")
            }
        }

        if (index >= 0) {
            // The scroll is posted to run after this call returns, and it is skipped for a
            // negative index.
            binding!!.refineList.apply { post { smoothScrollToPosition(index) } }
        }

        // When the part is not in the list, the first item still gives updateUnlockState something
        // to draw, as long as the list is not empty.
        val item = RefineItemList.findByPart(part)
            ?: RefineItemList.refineItems.firstOrNull()

        updateUnlockState(item)

        // Example: with selectedFaceIndex 0 and a renderable render info for face 0, the slider
        // takes refineViewModel.progress. With index -1, no render info, or a render info that is
        // not renderable, the slider is reset.
        refineViewModel.takeIf { it.selectedFaceIndex >= 0 }?.let {
            RefineViewModel.getFaceInfoStore().findFaceRenderInfo(it.selectedFaceIndex)
                ?.takeIf(RefineFaceRenderInfo::isRenderable)
                ?.let { unlockViewModel.setSliderValue(refineViewModel.progress) }
        } ?: unlockViewModel.reset()
    }

    fun clearPending() { pendingPart = null; pendingIndex = -1 }

    /** The page's own back step on entry: a part choice still waiting (notice or network) is dropped. */
    fun onBackPressedLocal() = clearPending()

    /** Offers the compare button ([show]) or takes it away, e.g. while the face view moves. */
    fun updateCompareButton(show: Boolean) {
        editorViewModel.requestMenuEvent(if (show) CompareMode.JustCompare else CompareMode.NoneType)
    }

    /** The no-face tip of a tool ([toolId], 24 for refine), shown while the page is attached. */
    fun showTip(toolId: Int) {
        // Returns early when detached, because getString needs the fragment to be attached.
        if (!isAdded) return
        Logger2.log("RefineFragment", "showTip toolId = $toolId")
        ToastHelper.showToast(getString(R.string.no_face))
    }

    /** The view model holding the page's face detection state. */
    fun getFaceViewModel(): RefineViewModel = refineViewModel

    /** The editor's view model (unlock prompt, preview). */
    fun getImageViewModel(): ImageEditingViewModel2 = editorViewModel

    /** Leaves the page's edit state: loading ends and the preview takes touch again. */
    fun exitEditMode() {
        setLoading(false)
        setTouchLocked(false)
    }

    // Locks the preview's GL touch, as AIRemoveFragment.setTouchLocked.
    fun setTouchLocked(locked: Boolean) {
        // Only touch is switched here. The fresh-open path in initView also turns drawing off.
        GLTouchManager.getInstance().setTouchEnabled(!locked)
    }

    /**
     * Shows an unlock menu when the item needs unlocking for the selected face, and otherwise
     * hides the layer. A null item or unlock type 0 hides it. Type 1 gets the item's name with the
     * try-once subtitle and its own text colors. Type 5 gets the unlock and free-lock texts. Any
     * other type gets a default UnlockStyle.
     */
    fun updateUnlockState(item: RefineItemList.RefineItem?) {
        // Keeps the adapter's face index in step with the view model before drawing, as
        // refreshSelection and applySelection also do.
        if (refineAdapter.pendingIndex != refineViewModel.selectedFaceIndex)
            refineAdapter.pendingIndex = refineViewModel.selectedFaceIndex

        if (item != null && item.resolveUnlockType(refineViewModel.selectedFaceIndex) != 0) {
            val unlockType = item.resolveUnlockType(refineViewModel.selectedFaceIndex)
            val part = item.part
            val style = if (unlockType != 1) {
                if (unlockType != 5) {
                    UnlockStyle()
                } else {
                    val textColors = intArrayOf(-1, -1)
                    val backgroundColors = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
                    val title = LocaleUtils.getStringById(R.string.unlock)
                    val subtitle = LocaleUtils.getStringById(R.string.free_lock)
                    val radius = AppApplication.mContext.resources.getDimension(R.dimen.dp_8)
                    UnlockStyle(title, subtitle, radius, -1, textColors, backgroundColors)
                }
            } else {
                val textColors = intArrayOf(Color.parseColor("#FFCD30"), Color.parseColor("#FFCD30"))
                val backgroundColors = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
                val title = LocaleUtils.getStringById(item.name)
                val subtitle = LocaleUtils.getStringById(R.string.unlock_try_once)
                val radius = AppApplication.mContext.resources.getDimension(R.dimen.dp_8)
                UnlockStyle(title, subtitle, radius, -1, textColors, backgroundColors)
            }
            // The part fills all three part fields of the unlock info, together with tool id 24
            // and the refine rewarded-unlock key.
            editorViewModel.setMenuItem(
                RequestUnLockInfo(
                    unlockType,
                    part, part, part,
                    24,
                    "R_REWARDED_UNLOCK_REFINE",
                    style
                )
            )
            return
        }
        editorViewModel.hideLayer()
    }

    fun onItemClicked(index: Int, item: RefineItemList.RefineItem): Boolean {
        // A part counts as refined when it is "none" or when alphaCache already holds a value for
        // it on the selected face.
        val isRefined = item.part == "none" || refineViewModel.alphaCache.getPartValue(
            refineViewModel.selectedFaceIndex,
            item.part
        ) != null

        // Only an unrefined real part can show the upload notice, and only while the
        // key_remove_upload_notice preference is true (default true). In that case the choice is
        // handed to DelayedApplyRunnable and true is returned at once. Otherwise the network check
        // decides, and true means the selection was applied.
        if (item.part != "none" && !isRefined &&
            PrefsHelper.readPrefBoolean(
                AppApplication.mContext, "AppData",
                "getInstance(...)", "key_remove_upload_notice", true
            )
        ) {
            DialogFactory.showUploadNoticeDialog(
                getHostActivity(),
                DelayedApplyRunnable(this, item, isRefined, index),
                null
            )
            return true
        }

        if (!canApplyPart(item, isRefined)) return false
        applySelection(index, item, isRefined)
        return true
    }

    fun canApplyPart(item: RefineItemList.RefineItem, refined: Boolean): Boolean {
        // A part that is already refined, or "none", passes without a network. An unrefined part
        // with no connection shows a toast and is refused.
        if (item.part != "none" && !refined &&
            !ColorUtils.isNetworkConnected(getAppContext())
        ) {
            ToastHelper.showToast(getString(R.string.no_network))
            return false
        }
        return true
    }

    fun applySelection(index: Int, item: RefineItemList.RefineItem, refined: Boolean) {
        val part = item.part

        if (refineAdapter.pendingIndex != refineViewModel.selectedFaceIndex)
            refineAdapter.pendingIndex = refineViewModel.selectedFaceIndex

        // Selection redraw follows the same bounds rules as refreshSelection. The scroll is posted
        // and skipped for a negative index.
        if (index >= 0) binding!!.refineList.apply { post { smoothScrollToPosition(index) } }
        val previous = refineAdapter.selectedIndex
        if (previous != index) {
            refineAdapter.selectedIndex = index
            if (previous >= 0 && previous < refineAdapter.itemCount) {
                refineAdapter.notifyItemChanged(previous, "payload_selected")
            }
            if (index >= 0 && index < refineAdapter.itemCount) {
                refineAdapter.notifyItemChanged(index, "payload_selected")
            }
        }

        // The slider shows the cached value, or the part's default progress, only for a refined
        // real part that needs no unlock. Every other case resets the slider.
        if (refined && part != "none" &&
            item.resolveUnlockType(refineViewModel.selectedFaceIndex) == 0
        ) {
            unlockViewModel.setSliderValue(
                refineViewModel.alphaCache.getPartValue(
                    refineViewModel.selectedFaceIndex,
                    part
                ) ?: RefineEditParams.getDefaultProgress(part)
            )
        } else {
            unlockViewModel.reset()
        }

        updateUnlockState(item)

        // Items that still need unlocking are not refined here. The ParamChangedEvent handler can
        // start their refine later, once the user is pro.
        if (item.resolveUnlockType(refineViewModel.selectedFaceIndex) == 0) {
            performRefine(part, false)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        // The list is redrawn on every parameter change. The unlock work below happens only for a
        // pro user.
        refineAdapter.notifyDataSetChanged()

        if (!SubscriptionManager.getInstance12(getAppContext()).isPro()) return

        PermissionUtils.onProUnlocked(getHostActivity(), purchaseViewModel)
        editorViewModel.hideLayer()

        // After the unlock is applied, the selected item is refined unless it is "none" or still
        // locked. It is also skipped when it is already the current part and the selected face has
        // a renderable render info.
        val item = RefineItemList.refineItems.getOrNull(refineAdapter.selectedIndex) ?: return

        val part = item.part
        if (part == "none") return
        if (item.resolveUnlockType(refineViewModel.selectedFaceIndex) != 0) return

        if (part == refineViewModel.getCurrentPart() && refineViewModel.run {
                if (selectedFaceIndex < 0) false
                else RefineViewModel.getFaceInfoStore().findFaceRenderInfo(selectedFaceIndex)?.takeIf(RefineFaceRenderInfo::isRenderable) != null
            }) return

        updateUnlockState(item)

        if (item.resolveUnlockType(refineViewModel.selectedFaceIndex) == 0)
            performRefine(part, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PointsUpdatedEvent) {
        // Ignored while a task runs or when detached. If the event's matrix equals the scene's
        // current transform, nothing moves. Otherwise faceMoving and the touch lock stay set until
        // animationListener's onAnimationEnd clears them.
        if (refineViewModel.isTaskRunning() || !isAdded) return

        val transform = event.matrix
        // The editor manager's container item is the scene whose transform gets animated.
        val scene = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
            AppApplication.mContext, "mContext",
            AppApplication.mContext, "getInstance(...)"
        ).containerItem
        if (CommonUtils2.arraysEqual(transform, scene.getTransform())) return

        faceMoving = true
        setTouchLocked(true)
        PreviewMatrixAnimator.animateMatrixReset(
            scene,
            scene.getTransform(),
            transform,
            animationListener
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceSelectedEvent) {
        // Events flagged skipRefresh, and events during a task or while detached, are dropped.
        // Otherwise the new face index is stored, the face info is synced, the panel is rebuilt
        // and the compare button is hidden.
        if (refineViewModel.isTaskRunning() || !isAdded || event.skipRefresh) return

        refineViewModel.selectedFaceIndex = event.faceIndex
        refineViewModel.syncFaceInfo()

        if (refineAdapter.pendingIndex != refineViewModel.selectedFaceIndex)
            refineAdapter.pendingIndex = refineViewModel.selectedFaceIndex

        refreshSelection()
        updateCompareButton(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScreenChangedEvent) {
        if (!isAdded || view == null) return
        // A refine starts on a screen change only when the page is attached, idle and online. The
        // selected item must also have unlock type 1 for the selected face. Going offline clears
        // autoRefineRequested.
        if (refineViewModel.isTaskRunning() || refineViewModel.isRefining()) return

        if (!ColorUtils.isNetworkConnected(getAppContext())) { autoRefineRequested = false; return }

        val item = RefineItemList.refineItems.getOrNull(refineAdapter.selectedIndex) ?: return

        if (item.resolveUnlockType(refineViewModel.selectedFaceIndex) == 1) {
            autoRefineRequested = true
            performRefine(item.part, true)
        }
    }

    /**
     * Builds and launches a refine of part for the selected face. "none" removes that face's
     * render info and resets progress instead of running a task. A real part needs face bounds,
     * five landmark points and a non-empty current item path. Missing bounds only log. Missing
     * landmarks or a missing path report FAILED_CUSTOM_FILE_INVALID through onRefineProcessFailed.
     */
    fun performRefine(part: String, autoRefine: Boolean) {
        if (!clearphotoRemoveState0()) return

        refineViewModel.editParams.part = part

        if (refineViewModel.taskId.isNullOrEmpty()) {
            refineViewModel.taskId = RefineViewModel.getCurrentItemPath()
        }

        if (TextUtils.equals(part, "none")) {
            // The render info list is walked from the end, and only the last entry with the
            // selected face's id is removed. With index -1 nothing is removed, but
            // setProcessing(true) still runs.
            if (refineViewModel.selectedFaceIndex >= 0) {
                RefineViewModel.getFaceInfoStore().faceRenderInfoList.let { items ->
                    for (i in items.indices.reversed()) {
                        val item = items[i]
                        if (item != null && item.faceId == refineViewModel.selectedFaceIndex) {
                            items.removeAt(i)
                            break
                        }
                    }
                }

                refineViewModel.editParams.part = "none"
                refineViewModel.resetProgress("none")
            }
            refineViewModel.setProcessing(true)
            return
        }

        val bbox = refineViewModel.faceBounds() ?: run {
            Logger2.log("RefineViewModel", "performRefine faceBounds is null")
            return
        }

        // Five landmark points passed to the refine task
        val landmarks = refineViewModel.getFaceInfo(refineViewModel.selectedFaceIndex)
            ?.landmarks
            ?.let { points ->
                val point120 = RefineViewModel.getPointCoords(120, points) ?: return@let null
                // Any one missing point makes the whole landmark array null. For example, a
                // landmark set without point 141 goes to the failure branch below.
                val point125 = RefineViewModel.getPointCoords(125, points) ?: return@let null
                val point141 = RefineViewModel.getPointCoords(141, points) ?: return@let null
                val point143 = RefineViewModel.getPointCoords(143, points) ?: return@let null
                val point153 = RefineViewModel.getPointCoords(153, points) ?: return@let null
                arrayOf(point120, point125, point141, point143, point153)
            } ?: run {
            Logger2.log("RefineViewModel", "performRefine faceLandmarks is null")
            refineViewModel.fragment?.onRefineProcessFailed(refineViewModel.editParams.part, "Refine", AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
            return
        }

        // The input path is read again here instead of using taskId. A null or empty path counts
        // as a failure.
        val readyId = RefineViewModel.getCurrentItemPath()?.takeIf { it.isNotEmpty() } ?: run {
            refineViewModel.fragment?.onRefineProcessFailed(refineViewModel.editParams.part, "Refine", AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
            return
        }

        val ps = refineViewModel.taskProcessor
        Logger2.logJoined(
            "updateInputImagePath oldPath = ", ps.cachedValue,
            "\nnewPath = ", readyId,
            "AIRefineHandler"
        )
        // taskProcessor takes the new input path after the old and new paths are logged.
        ps.cachedValue = readyId

        refineViewModel.editParams = RefineEditParams(part, bbox, landmarks)
        // Progress comes from the face's cached value for this part, or from the part's default.
        // progressToAlpha then derives alpha from that progress.
        refineViewModel.progress = refineViewModel.alphaCache.getPartValue(
            refineViewModel.selectedFaceIndex, part
        ) ?: RefineEditParams.getDefaultProgress(part)
        refineViewModel.alpha = RefineEditParams.progressToAlpha(part, refineViewModel.progress)

        // The job gets its own RefineEditParams with the bounds and each landmark array copied by
        // copyOf. Later changes to editParams' arrays therefore don't reach the running job.
        val snapshot = RefineEditParams(
            refineViewModel.editParams.part,
            refineViewModel.editParams.bbox?.copyOf(),
            refineViewModel.editParams.faceLandmarks?.map { it.copyOf() }?.toTypedArray()
        )

        // The job is launched in the view model's scope, so it keeps running after this fragment's
        // view is destroyed.
        refineViewModel.viewModelScope.launch {
            RefinePerformJob(refineViewModel, snapshot, autoRefine).run()
        }
    }

    /**
     * Gate for performRefine. It returns false while a refine is in progress. Otherwise it clears
     * the stored pending result and the pending flag and returns true.
     */
    private fun clearphotoRemoveState0(): Boolean {
        if (refineViewModel.isRefining()) return false

        refineViewModel.pendingResult = null
        refineViewModel.isTaskPending = false
        return true
    }

    fun attachPopupFragment() {
        // Keeps at most one processing popup. An existing popup is left as it is. A new one gets
        // the current part and the cancel callback.
        val existing = FragmentNavigator.findFragment(
            getHostActivity(),
            RefineProcessingFragment::class.java
        )
        if (existing != null) return

        val popup = FragmentNavigator.showFragment(
            getHostActivity(),
            RefineProcessingFragment::class.java,
            Bundle(),
            false
        )
        if (popup is RefineProcessingFragment) {
            popup.part = refineViewModel.editParams.part
            popup.cancelCallback = popupListener
        }
    }

    fun onRefineProcessFailed(part: String, taskType: String, errorCode: Int, info: PromptInfo?) {
        // Does nothing without a view. On the main thread it notes whether the failed part is the
        // waiting choice and keeps that choice's index. It clears the waiting choice before any
        // handling.
        if (view == null) return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val sameSelection = pendingPart == part
            val index = pendingIndex
            clearPending()

            // CloudErrorHandler goes first, and if it handles the code only the panel is
            // refreshed. An invalid part gets a toast. Otherwise the failure dialog gets a
            // network-check action carrying the part, whether it matched the waiting choice, and
            // its index.
            if (CloudErrorHandler().handleCloudError(
                    taskType,
                    getHostActivity(),
                    errorCode,
                    info
                )
            ) {
                refreshSelection()
                return@launch
            }

            if (!RefineEditParams.isValidPart(part)) {
                refreshSelection()
                ToastHelper.showToast(getString(R.string.remove_failed_msg))
                return@launch
            }

            loadingDialog = DialogFactory.showRemoveFailedDialog(
                getHostActivity(), loadingDialog,
                ActionInvoker(this@RefineFragment, 2)::invoke,
                NetworkCheckAction2(this@RefineFragment, part, sameSelection, index)
            ).also {
                // When no dialog ends up showing, either null or not showing, the panel is redrawn
                // from the view model right away.
                if (it?.isShowing() != true) refreshSelection()
            }
        }
    }
}
