/*
 * Runs the AI enhance editing panel. It builds a horizontal menu of enhance options from the view
 * model and starts an enhance request when a capture succeeds or a reward arrives. Results become
 * a before/after split compare on the shared GL touch view. View-model LiveData and flows
 * collected in initView, main-thread EventBus subscribers and the back-stack listener all lead
 * into attachCompareView and applyCompareState, which bind a MaskCompareView and set its compare
 * flag. Unlock decisions combine the subscription's pro state with the rewardPending,
 * unlockPending and rewardClaimed flags, and a processing overlay fragment stays up until
 * updateLoadingState or onRewardFailure removes it.
 */
package app.ui.edit

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomAiEditBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.edit.viewmodel.AIEnhanceViewModel
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.CoordinatorViewModel2
import app.editor.adapter.EditBottomItemAdapter
import app.edit2.EnhanceRepository
import sollelia.BaseView
import sollelia.MaskCompareView
import sollelia.TouchEffectState
import layout.CropRegionTracker
import app.geom.IntSize
import app.billing2.SubscriptionManager
import app.billing2.BillingManagerFactory
import app.event.CompareEvent
import app.events.model.ParamChangedEvent
import app.event.RewardEvent
import app.collage.IntValueMenuItem
import app.spacing.EdgeSpacingDecoration
import app.ui.aiprocessing.AiEnhanceProcessingFragment
import app.ui.AiNotch
import touchmode.DrawMode
import touchmode.TouchMode
import logging.Logger2
import app.billing.SessionState
import app.navigation.FragmentNavigator
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.image.ColorUtils.isNetworkConnected
import app.locale.LocaleUtils.getStringById
import app.container.ContainerMatrixState
import app.editor2.EditorManager
import app.editor.EventLogger
import app.events.EventBus
import app.types.EditMode
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Acts as split, back-stack and crop-region listener so the compare view follows split drags,
 * returns from other pages and preview-bound changes; onDestroy removes the back-stack and region
 * registrations.
 */
class AiEnhanceEditFragment :
    LoadingBaseFragment<ViewBinding>(),
    MaskCompareView.SplitListener,
    FragmentManager.OnBackStackChangedListener,
    CropRegionTracker.RegionListener {
    /** Attached with a visible view (as BaseViewBindingFragment.isReady()). */
    val isReady: Boolean get() = isAdded && view != null && !isHidden
    /**
     * Created in initView, so it is null before the first view exists and every use goes through a
     * safe call.
     */
    var menuAdapter: EditBottomItemAdapter? = null
    /**
     * Latest enhance output taken from resultStateFlow; cleared before each request and on cancel
     * or failure, and onEnhanceResult treats an empty value as no result.
     */
    var resultText = ""
    val aiEditViewModel: AIEnhanceViewModel by viewModels()
    val styleViewModel: ImageEditingViewModel2 by activityViewModels()
    private val bottomViewModel: CoordinatorViewModel2 by activityViewModels()
    /**
     * Shared repository; its enhanceCache is cleared on a pro parameter change and in
     * onDestroyView, and showUnlockDialog only shows a dialog while that cache has active entries.
     */
    private val unlockManager: EnhanceRepository = EnhanceRepository.getInstance(Dispatchers.IO)
    /**
     * Mirrors styleViewModel.rewardPendingFlow; a RewardEvent sets it false directly.
     */
    var rewardPending = false
    /**
     * Mirrors styleViewModel.unlockOnceFlow; when set together with rewardPending, a successful
     * result records the one free use.
     */
    var unlockPending = false
    /**
     * Set by a RewardEvent; while true, onEnhanceFailure leaves the loading state and overlay
     * untouched. A ParamChangedEvent for a pro user resets it.
     */
    private var rewardClaimed = false
    var retryDialog: MaterialDialog? = null
    /**
     * Handed to the processing overlay in showProcessDialog. On cancel, a non-pro user with no
     * pending reward gets the unlock decision re-run for the selected item; otherwise the dialog
     * is hidden and loading is reported as unfinished.
     */
    private val processListener = object : AiEnhanceProcessingFragment.CancelListener {
        override fun onCancel() {
            Logger2.log("AIEditEnhanceFragment", "processFragmentCancelListener onCancel")

            aiEditViewModel.clearCache()
            if (SubscriptionManager.getInstance(context).isPro().not() && rewardPending.not()) {
                menuAdapter?.getSelectedItem()?.let { performUnlockStyle(it) }
            } else {
                hideUnlockDialog()
                updateLoadingState(false)
            }
            resultText = ""
        }
    }

    /**
     * The fragment casts binding!! to FragmentBottomAiEditBinding elsewhere, so this must keep
     * returning that type.
     */
    override fun createBinding(inflater: LayoutInflater): ViewBinding =
        FragmentBottomAiEditBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        // The fragment outlives its view, so removing before adding keeps one registration however
        // often the view is recreated.
        parentFragmentManager.removeOnBackStackChangedListener(this)
        parentFragmentManager.addOnBackStackChangedListener(this)
        // Observers and collectors are registered and the menu is rebuilt on every view creation;
        // the Go page and the enhance setup run only on a fresh creation.
        run {
            // Stays in the loading state until the first menuInfo value arrives and clears it.
            setLoadingOnUi(true)

            // Touch and drawing on the GL view stay off until attachTouchCallback turns them back
            // on.
            GLTouchManager.getInstance().setTouchEnabled(false)
            GLTouchManager.getInstance().setDrawableEnabled(false)

            val activity = hostActivity
            // Posts the bottom sheet update with false, the same value applyCompareState passes
            // when no enhance result exists.
            activity.runOnUiThread(BottomSheetLayoutUpdater(activity, false))

            menuAdapter = EditBottomItemAdapter().apply {
                // Clicks pass through a 300 ms debounce before reaching EffectItemClickListener,
                // which receives both this fragment and the adapter.
                setOnItemClickListener(DebouncedClickListener(300L, EffectItemClickListener(this@AiEnhanceEditFragment, this)))
            }
            (binding!! as FragmentBottomAiEditBinding).aiMenuList.apply {
                layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
                adapter = menuAdapter
            }

            aiEditViewModel.menuInfo.observe(viewLifecycleOwner) { result ->
                setLoadingOnUi(false) // the page is ready (as the cartoon page once its styles load): Back and Save act again
                // SUCCESS and COMPLETE both rebuild the menu at the current screen width with the
                // first item selected, and a null list becomes empty. Any other status reports
                // loading as unfinished.
                if (result.status == app.result.LoadState.SUCCESS || result.status == app.result.LoadState.COMPLETE) {
                    updateMenuItems(resources.displayMetrics.widthPixels, 0, result.list ?: emptyList())
                } else {
                    updateLoadingState(false)
                }
            }

            // A refresh from the view model only re-applies the compare state.
            aiEditViewModel.refreshEvent.observe(viewLifecycleOwner) {
                applyCompareState()
            }

            styleViewModel.loadingState.observe(viewLifecycleOwner) {
                // Only a true value opens the overlay. It is closed through updateLoadingState or
                // onRewardFailure, not by a false value here.
                if (it) showProcessDialog()
            }
            styleViewModel.captureStateFlow.observe(viewLifecycleOwner) {
                // A successful capture starts an enhance that may show the no-network toast; a
                // failed capture takes the reward-failure path.
                if (it.isSuccess) {
                    requestEnhance(true)
                } else {
                    onRewardFailure()
                }
            }
            styleViewModel.resultStateFlow.observe(viewLifecycleOwner) {
                if (it.isSuccess) {
                    // A success with a null payload becomes an empty string, which onEnhanceResult
                    // logs as an empty result.
                    resultText = it.getOrNull() ?: ""
                    onEnhanceResult()
                } else {
                    onEnhanceFailure()
                }
            }

            lifecycleScope.launch {
                // Values that are not IntValueMenuItem are ignored.
                aiEditViewModel.pendingState.collect { if (it is IntValueMenuItem) onUnlockStateChanged(it) }
            }
            lifecycleScope.launch {
                // Each page emission rebinds the compare view; attachCompareView returns early
                // while the fragment is not ready.
                bottomViewModel.pageFlow.collect { attachCompareView() }
            }
            lifecycleScope.launch {
                styleViewModel.rewardPendingFlow.collect { rewardPending = it }
            }
            lifecycleScope.launch {
                aiEditEnhanceProcessing()
            }
            lifecycleScope.launch {
                styleViewModel.unlockOnceFlow.collect { unlockPending = it }
            }
            // The coordinator's Go page (CoordinatorAiEnhanceFragment) stamps the request time; each stamp enhances.
            lifecycleScope.launch { CoordinatorSubscription.collect(this@AiEnhanceEditFragment) }
            // The AI editor's Save (EditOpenPageClick -> needRefresh): the enhanced picture (before a result: the photo) goes to the save page (SaveStateHandler).
            val editorViewModel: app.viewmodel3.ImageEditingViewModel by activityViewModels()
            // Path choice: a successful enhance result path wins, otherwise the current editor
            // item's path. Nothing is saved unless save is true and one of the two exists.
            editorViewModel.needRefresh.observe(viewLifecycleOwner) { save ->
                val path = aiEditViewModel.resultFlow.value?.takeIf { it.isSuccess }?.resultPath ?: editorViewModel.getCurrentEditor()?.currentItem()?.mPath
                if (save == true && path != null) editorViewModel.startSaveProcess(path)
            }
        }
        // Only on a fresh creation, so a restored view neither reopens the Go page nor repeats
        // detection and menu preparation.
        if (savedInstanceState == null) {
            bottomViewModel.launchShowCoordinatePage(app.coordinator.CoordinatorAiEnhanceFragment::class.java)

            aiEditViewModel.initEnhance(true)
            // Both flags default to false when arguments are missing or lack the keys.
            val hasDetected = arguments?.getBoolean("Key.Edit.File.Detect", false) ?: false
            val hasFace = arguments?.getBoolean("Key.Edit.File.HasFace", false) ?: false
            // A caller that already detected faces supplies hasFace. Otherwise detection runs here
            // and any non-empty result counts as a face.
            if (hasDetected) {
                Logger2.log("AIEditEnhanceFragment", "afterCreate hasDetected = $hasDetected, hasFace = $hasFace")
                aiEditViewModel.prepareEnhanceMenuInfo(hasFace)
            } else {
                Logger2.log("AIEditEnhanceFragment", "afterCreate hasDetected = $hasDetected, checking face detection")
                // Runs in the view model's scope rather than lifecycleScope; collectLatest cancels
                // an unfinished block when a newer detection result arrives.
                aiEditViewModel.viewModelScope.launch {
                    aiEditViewModel.detectFaces()
                        .collectLatest {
                            aiEditViewModel.prepareEnhanceMenuInfo(it.isNotEmpty())
                        }
                }
            }
            aiEditViewModel.setEnhanceMode(EditMode.ENHANCE)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed (true) while the view is not ready or an enhance is running, so the
        // page cannot be left mid-processing.
        return if (!isReady || aiEditViewModel.enhanceProcessor.running) {
            true
        } else {
            super.onBackPressed()
        }
    }

    fun enableCompareMode() {
        val currentOp = GLTouchManager.getInstance().touchCallback?.getOperation()

        // Already comparing: only the callbacks need to be bound again.
        if (currentOp is MaskCompareView) {
            attachTouchCallback(currentOp)
            return
        }

        // Remove-then-add keeps a single region listener when compare mode is entered again.
        CropRegionTracker.getInstance().removeListener(this)
        CropRegionTracker.getInstance().addListener(this)
        GLTouchManager.getInstance().setMode(DrawMode.Mask)
        // Binds the compare touch operation enabled, active, at index 0. The operation is then
        // read back; if it is not a MaskCompareView the cast yields null and no callback is set.
        GLTouchManager.getInstance().bindTouchOperation(
            TouchMode.EnhanceCompare,
            PreviewTouchHandler.ConfigParams().apply {
                enabled = true
                active = true
                index = 0
            }
        )
        val maskCompareView = GLTouchManager.getInstance().touchCallback?.getOperation() as? MaskCompareView
        // A weak reference lets the fragment be collected even though the global touch manager
        // keeps the operation.
        maskCompareView?.callbackRef = WeakReference(this@AiEnhanceEditFragment)

        GLTouchManager.getInstance().view?.requestLayout()
    }

    private fun attachTouchCallback(compareView: MaskCompareView) {
        // While an AiNotch fragment is shown, touch stays disabled and nothing is rebound.
        if (FragmentNavigator.findFragment(hostActivity, AiNotch::class.java) != null) {
            return
        }
        GLTouchManager.getInstance().setTouchEnabled(true)
        GLTouchManager.getInstance().setDrawableEnabled(true)
        val manager = GLTouchManager.getInstance()
        // Reinstalls the manager's own callback on its view, since it may have been replaced while
        // another page held touch.
        manager.view?.setTouchCallback(manager.touchCallback)
        compareView.callbackRef = WeakReference(this)
        val containerItem = EditorManager.getInstance(BaseView.getContext()).containerItem
        if (containerItem != null) {
            // The draw listener is created once per compare view. It becomes the container's
            // selection only when a different object is selected, compared by identity.
            if (compareView.drawListener == null) {
                compareView.drawListener = com.google.firebase.storage.CompareViewDrawer(compareView)
            }
            val listener = compareView.drawListener
            if (containerItem.selection !== listener) {
                containerItem.setSelection(listener)
            }
        }
        setCompareMode(aiEditViewModel.hasEnhanceResult())
    }

    /**
     * Publishes the finish flag with the current time to SessionState. Only on finish are the
     * enhance file cache cleared and the switch enabled. The overlay is removed in both cases.
     */
    private fun updateLoadingState(isFinish: Boolean) {
        SessionState.getInstance().resultState.update {
            SessionState.Result(isFinish, System.currentTimeMillis())
        }
        if (isFinish) {
            aiEditViewModel.viewModelScope.launch { aiEditViewModel.clearEnhanceFileCache() }
            aiEditViewModel.updateSwitchState(true)
        }
        FragmentNavigator.findFragment(hostActivity, AiEnhanceProcessingFragment::class.java)?.removeSelf()
    }

    /**
     * Centers short menus. Example at density 3: 1080 px wide, four 65 dp items of 195 px use 780
     * px, leaving 300 px. That exceeds twice 11 dp (66 px), so each edge gets 150 px. Six items
     * (1170 px) leave a negative remainder, so the edges stay at 33 px.
     */
    private fun updateMenuItems(
        screenWidthPixels: Int,
        selectionIndex: Int,
        items: List<IntValueMenuItem>,
    ) {
        var edgeSpacing = resources.getDimension(R.dimen.dp_11).toInt()
        if (items.isNotEmpty()) {
            val menuItemWidthInPx = resources.getDimension(R.dimen.dp_65).toInt()
            val leftPaddingInPx = screenWidthPixels - (items.size) * menuItemWidthInPx
            if (leftPaddingInPx > (edgeSpacing * 2)) {
                edgeSpacing = (leftPaddingInPx / 2f).toInt()
            }
        }
        (binding!! as FragmentBottomAiEditBinding).aiMenuList.run {
            // Existing decorations are dropped before adding the new spacing, because this runs
            // again on menu reloads and configuration changes.
            val decorationCount = itemDecorationCount
            for (index in 0 until decorationCount) {
                removeItemDecorationAt(index)
            }
            addItemDecoration(EdgeSpacingDecoration(0, edgeSpacing))
        }
        menuAdapter?.apply {
            submitList(items)
            // Selection is set after submitList so it refers to the new items.
            setSelectedPosition(selectionIndex)
        }
    }

    /**
     * Clears the cache and the text. Loading is reported unfinished only when no reward was
     * claimed, and a pending reward's dialog is hidden.
     */
    fun onEnhanceFailure() {
        Logger2.log("AIEditEnhanceFragment", "performAIEditProcessFailure")
        aiEditViewModel.clearCache()
        if (rewardClaimed.not()) updateLoadingState(false)
        if (rewardPending) {
            hideUnlockDialog()
        }
        resultText = ""
    }

    /**
     * Loading is always reported finished. The text is applied only when no enhance is running and
     * the user is pro or has a pending reward. Example: non-pro, no pending reward: nothing is
     * stored. The unlock decision is re-run for the selected item in every case.
     */
    fun onEnhanceResult() {
        aiEditViewModel.updateReward(false)
        updateLoadingState(true)
        if (resultText.isEmpty()) {
            Logger2.log("AIEditEnhanceFragment", "performAIEnhanceResult result is empty")
        } else {
            val isPro = SubscriptionManager.getInstance(context).isPro()
            if (aiEditViewModel.enhanceProcessor.running.not()) {
                if (isPro) {
                    aiEditViewModel.updateEnhanceResult(resultText)
                    applyCompareState()
                } else if (rewardPending) {
                    // A result with both a pending reward and a pending one-time unlock stores the
                    // key Unlocked_OnceForFree_ai_enhance as true.
                    if (unlockPending) {
                        // Mark the one free use of the enhance feature as spent.
                        SubscriptionManager.getInstance(hostActivity)
                        if (!TextUtils.isEmpty("ai_enhance")) {
                            BillingManagerFactory.createBillingManager().putBoolean("Unlocked_OnceForFree_" + "ai_enhance", true)
                        }
                    }
                    aiEditViewModel.updateEnhanceResult(resultText)
                    applyCompareState()
                }
            }
        }
        menuAdapter?.apply {
            // With no selected item this returns from onEnhanceResult; nothing follows, so only
            // the unlock step is skipped.
            val unlockStyle = this.getSelectedItem() ?: return
            performUnlockStyle(unlockStyle)
        }
    }

    /**
     * Drops the cached result and cache, re-runs the unlock decision and removes the overlay
     * directly, without publishing a SessionState result.
     */
    fun onRewardFailure() {
        Logger2.log("AIEditEnhanceFragment", "performRewardFailure")
        aiEditViewModel.deleteCachedEnhanceResult()
        aiEditViewModel.clearCache()
        menuAdapter?.getSelectedItem()?.let { performUnlockStyle(it) }
        FragmentNavigator.findFragment(hostActivity, AiEnhanceProcessingFragment::class.java)?.removeSelf()
    }

    override fun onBackStackChanged() {
        // Runs only when no AiNotch fragment is on top: the touch rect follows whether a result
        // exists and the compare view is rebound.
        FragmentNavigator.findFragment(hostActivity, AiNotch::class.java) ?: run {
            val hasEnhanceResult = aiEditViewModel.hasEnhanceResult()
            AIEnhanceViewModel.updateTouchRect(hasEnhanceResult)
            attachCompareView()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screenWidthPixels = resources.displayMetrics.widthPixels
        // Rebuilds the menu for the new width, keeping the current selection.
        menuAdapter?.apply {
            updateMenuItems(screenWidthPixels, selectedPosition, this.items.filterIsInstance<IntValueMenuItem>())
        }

        val opt = GLTouchManager.getInstance().touchCallback?.getOperation() as? MaskCompareView
        if (opt != null) {
            // Resyncs the compare view from the region tracker: the container size also becomes
            // the view width and height.
            opt.containerSize = CropRegionTracker.getInstance().size
            opt.previewBounds.set(CropRegionTracker.getInstance().bounds)

            val containerSize = opt.containerSize
            opt.viewWidth = containerSize.width.toFloat()
            opt.viewHeight = containerSize.height.toFloat()

            // The split is reset to -1 on both axes so coordinates from the old screen are not
            // reused. The viewport is recomputed after the container matrix syncs from settings.
            opt.splitX = -1f
            opt.splitY = -1f
            ContainerMatrixState.syncFromSettings()
            opt.recalculateViewport()
        }
        super.onConfigurationChanged(newConfig)
        refreshLayout(false)
    }

    /**
     * Reverses enableCompareMode and the listener registrations: the region listener is removed
     * and touch and draw modes are reset to None.
     */
    override fun onDestroy() {
        super.onDestroy()
        CropRegionTracker.getInstance().removeListener(this)
        GLTouchManager.getInstance().bindTouchOperation(TouchMode.None)
        GLTouchManager.getInstance().setMode(DrawMode.None)
        parentFragmentManager.removeOnBackStackChangedListener(this)
    }

    /**
     * Clears the pending unlock request, caches and touch rect, and posts the no-result bottom
     * sheet layout, because the view is gone while the fragment may remain.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.log("AIEditEnhanceFragment", "onDestroyView")
        styleViewModel.setMenuItem(null)
        aiEditViewModel.clearCache()
        AIEnhanceViewModel.updateTouchRect(false)
        unlockManager.enhanceCache.clearAll()
        val activity = hostActivity
        activity.runOnUiThread(BottomSheetLayoutUpdater(activity, false))
    }

    /**
     * Acts only for pro users: resets the unlock and reward flags, empties the unlock cache and
     * hides any dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (SubscriptionManager.getInstance(context).isPro()) {
            this.unlockPending = false
            this.rewardClaimed = false
            unlockManager.enhanceCache.clearAll()
            hideUnlockDialog()
        }
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
        attachCompareView()
    }

    /**
     * After hasCacheResult is worked out, a cached result with none applied yet is shown as a
     * compare. A cached result hides the dialog unless the scene is 5. The switch follows
     * hasCacheResult.
     */
    fun onUnlockStateChanged(item: IntValueMenuItem) {
        val authScene = unlockManager.resolveEnhanceMode(hostActivity, item)
        // Default params count as having a cached result. Non-default params count only when
        // enhanceProcessor.hasCachedResult accepts them.
        val hasCacheResult = aiEditViewModel.run {
            val isDefaultParams = enhanceParams.isDefault()
            val isFrontParams = if (isDefaultParams) false else enhanceProcessor.hasCachedResult(enhanceParams)
            isFrontParams || enhanceParams.isDefault()
        }

        if (hasCacheResult && !aiEditViewModel.hasEnhanceResult()) {
            applyCompareState()
        }
        if (hasCacheResult && authScene != 5) {
            hideUnlockDialog()
        } else {
            showUnlockDialog(authScene)
        }
        aiEditViewModel.updateSwitchState(hasCacheResult)
    }

    /**
     * Default params do not count as cached here, so they always reach showUnlockDialog, which
     * then hides the dialog because the params are default.
     */
    fun performUnlockStyle(unlockStyle: IntValueMenuItem) {
        val unlockType = unlockManager.resolveEnhanceMode(hostActivity, unlockStyle)
        val hasCacheResult = aiEditViewModel.run {
            !enhanceParams.isDefault() && enhanceProcessor.hasCachedResult(enhanceParams)
        }
        Logger2.log("AIEditEnhanceFragment", "performUnlockStyle unlockType = $unlockType, hasCacheResult = $hasCacheResult")
        if (hasCacheResult && unlockType != 5) {
            hideUnlockDialog()
        } else {
            showUnlockDialog(unlockType)
        }
    }

    /**
     * Without a network, returns without starting; the toast appears only when showNoNetwork is
     * true (capture success passes true, a RewardEvent false).
     */
    fun requestEnhance(showNoNetwork: Boolean) {
        if (isNetworkConnected(AppApplication.appContext).not()) {
            if (showNoNetwork) ToastHelper.show(getStringById(R.string.no_network))
            return
        }
        resultText = ""
        aiEditViewModel.startEnhance()
    }

    /**
     * Animates the layer away only when an unlock request is set and its layer is showing.
     */
    fun hideUnlockDialog() {
        if (styleViewModel.menuItemState.value != null && styleViewModel.layerState.value?.show == true) {
            styleViewModel.hideLayerAnimated()
        }
    }

    private fun showUnlockDialog(unlockType: Int) {
        val isEnhanceParamsDefault = aiEditViewModel.enhanceParams.isDefault()
        val isUnlocked = unlockManager.enhanceCache.hasActiveEntries()
        // Default params or an unlock cache with no active entries mean no dialog; any open one is
        // hidden.
        if (isEnhanceParamsDefault || isUnlocked.not()) {
            hideUnlockDialog()
            return
        }
        val scene = if (unlockType == 5) {
            "ai_enhance_free"
        } else {
            "ai_enhance"
        }

        // If a request of type 1 or 5 is already showing, it is left as is and no new request is
        // posted.
        if (styleViewModel.menuItemState.value != null && styleViewModel.layerState.value?.show == true) {
            // A dialog of type 1 or 5 is already showing.
            if (styleViewModel.menuItemState.value?.unlockType == 1) {
                return
            }
            if (styleViewModel.menuItemState.value?.unlockType == 5) {
                return
            }
        }

        // Only types 1 and 5 get custom styling; type 5 has an empty title and message with white
        // colours, and other types use UnlockStyle defaults.
        val unlockStyle = when (unlockType) {
            1 -> {
                val valueColorList = intArrayOf(Color.parseColor("#FFCD30"), Color.parseColor("#FFCD30"))
                val backgroundDrawableColor = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
                UnlockStyle(
                    unlockTitle = getStringById(R.string.ai_edit_enhance),
                    unlockMessage = getStringById(R.string.unlock_try_once),
                    cornerRadius = AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8),
                    textColor = Color.WHITE,
                    gradientColor = valueColorList,
                    gradientAdColor = backgroundDrawableColor,
                )
            }

            5 -> {
                val valueColorList = intArrayOf(Color.WHITE, Color.WHITE)
                val backgroundDrawableColor = intArrayOf(Color.WHITE, Color.WHITE)
                UnlockStyle(
                    unlockTitle = "",
                    unlockMessage = "",
                    cornerRadius = AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8),
                    textColor = Color.WHITE,
                    gradientColor = valueColorList,
                    gradientAdColor = backgroundDrawableColor,
                )
            }

            else -> UnlockStyle()
        }

        // Publishes the request through setMenuItem; the same scene string fills three of its
        // fields.
        styleViewModel.setMenuItem(RequestUnLockInfo(
            unlockType,
            scene,
            scene,
            scene,
            18,
            "R_REWARDED_UNLOCK_ENHANCE",
            unlockStyle,
        ))
    }

    /**
     * Does nothing while not ready or behind AiNotch. An existing compare operation is only
     * rebound; otherwise compare mode is created and the current result state applied.
     */
    private fun attachCompareView() {
        if (!isReady || FragmentNavigator.findFragment(hostActivity, AiNotch::class.java) != null) {
            return
        }
        val operation = GLTouchManager.getInstance().touchCallback?.getOperation()
        if (operation is MaskCompareView) {
            attachTouchCallback(operation)
        } else {
            enableCompareMode()
            applyCompareState()
        }
    }

    /**
     * Keeps one overlay at a time; the cancel listener is attached only when the returned fragment
     * has the expected type.
     */
    fun showProcessDialog() {
        if (FragmentNavigator.findFragment(hostActivity, AiEnhanceProcessingFragment::class.java) == null) {
            val bundle = Bundle()
            val fragment = FragmentNavigator.showFragment(hostActivity, AiEnhanceProcessingFragment::class.java, bundle, true)
            if (fragment is AiEnhanceProcessingFragment) {
                fragment.cancelListener = processListener
            }
        }
    }

    /**
     * Touch rect, bottom sheet layout and compare flag all follow whether an enhance result
     * exists.
     */
    private fun applyCompareState() {
        val hasEnhanceResult = aiEditViewModel.hasEnhanceResult()
        AIEnhanceViewModel.updateTouchRect(hasEnhanceResult)
        val activity = hostActivity
        activity.runOnUiThread(BottomSheetLayoutUpdater(activity, hasEnhanceResult))
        setCompareMode(hasEnhanceResult)
    }

    /**
     * A reward always clears the view model's reward flag. If an enhance is running nothing more
     * happens; otherwise the reward is marked claimed and the enhance re-requested without the
     * no-network toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent) {
        aiEditViewModel.updateReward(false)
        if (aiEditViewModel.enhanceProcessor.running) return
        rewardPending = false
        rewardClaimed = true
        requestEnhance(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CompareEvent) {
        if (isAdded) {
            (GLTouchManager.getInstance().touchCallback?.getOperation() as? MaskCompareView)?.run {
                recalculateViewport()
                if (compareEnabled) {
                    // Split fraction example: splitX 540, preview left 40 and width 1000 give (540
                    // − 40) / 1000 = 0.5.
                    notifySplit((splitX - previewRect.left) / previewRect.width(), true)
                }
            }
        }
    }

    override fun onSplitChanged(percent: Float, hasConfirm: Boolean) {
        // Values outside 0..1 are ignored. The percent always goes onto the crop item; when an
        // enhance result exists it also goes onto the current item's tint. A confirmed change
        // triggers a notify.
        if (!(percent < 0f || percent > 1f)) {
            val newProps = aiEditViewModel.enhanceController
            Logger2.log("AIEnhanceController", "updateComparePercent: $percent apply: $hasConfirm")
            if (TextUtils.isEmpty(newProps.cropItem.mEnhanceResult)) {
                newProps.cropItem.mEnhancePercent = percent
                if (hasConfirm) {
                    EventLogger.notify(true, EventBus.getInstance())
                }
            } else {
                newProps.cropItem.mEnhancePercent = percent
                val currentScene = newProps.getCurrentItem()
                currentScene?.tint?.mEnhancePercent = percent
                if (hasConfirm) {
                    EventLogger.notify(true, EventBus.getInstance())
                }
            }
        }
    }

    /**
     * Ignores updates missing bounds or size, or arriving while no compare operation is bound.
     */
    override fun onRegionChanged(newBounds: RectF?, containerSize: IntSize?) {
        if (containerSize == null || newBounds == null) {
            return
        }
        val compareView = GLTouchManager.getInstance().touchCallback?.getOperation() as? MaskCompareView ?: return
        val context = AppApplication.appContext
        val currentLayerList = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        compareView.onRegionUpdated(newBounds, containerSize, currentLayerList)
    }

    /** Lays the panel and the touch view out again after a size change (the re-layout is never animated). */
    fun refreshLayout(animate: Boolean) {
        view?.requestLayout()
        GLTouchManager.getInstance().view?.requestLayout()
    }

    companion object {
        /**
         * Acts on the global touch manager, so it needs no fragment instance. Enabling pushes the
         * current split fraction, and the state returns to Main whether enabling or disabling.
         */
        private fun setCompareMode(setEnable: Boolean) {
            (GLTouchManager.getInstance().touchCallback?.getOperation() as? MaskCompareView)?.run {
                compareEnabled = setEnable
                if (setEnable) {
                    notifySplit((splitX - previewRect.left) / previewRect.width(), true)
                }
                state = TouchEffectState.Main
            }
            GLTouchManager.getInstance().view?.requestLayout()
        }
    }
}
