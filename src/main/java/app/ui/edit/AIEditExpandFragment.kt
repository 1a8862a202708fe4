/*
 * Runs the bottom panel of the AI expand tool. It lists expand ratios, reacts to the shared seek
 * bar, and keeps the Go button, the unlock menu and the canvas in step with ExpandViewModel.
 * initView wires the ratio list, the seek bar listener and the view-model observers on every view
 * creation. On a fresh start it also resets state, posts setup events, starts the texture build
 * and asks the coordinator to show its Go page. Ratio, seek bar and region actions reach the crop
 * overlay through GLTouchManager's touch callback, and they only act when that operation is a
 * CropView. onDestroyView undoes the seek bar, coordinator page and touch-mode changes made while
 * the panel was open.
 */
package app.ui.edit

import com.afollestad.materialdialogs.callbacks.onCancel
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.callback.ItemPromptListener
import app.callback.RenderCallback
import app.collage.CollageNameOrDialogReset
import app.collage.CollageTabOrAppStateLoader
import app.compare.CompareMode
import app.container.ContainerMatrixState
import app.coordinator.CoordinatorExpandFragment
import touchmode.DrawMode
import app.edit.viewmodel.BuildTextureInfoCoroutine
import app.edit.viewmodel.ExpandViewModel
import app.types.EditMode
import app.editor.adapter.ExpandRatioAdapter
import app.events.EventBus
import app.events.model.ExpandEvent
import app.events.model.FaceMeshRequest
import app.events.model.ParamChangedEvent
import app.events.model.ProgressEvent
import app.events.model.ResetEvent
import app.geom.IntSize
import app.history.UndoRedoController
import image.MainHandler
import app.locale.LocaleUtils
import logging.Logger2
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.model.ExpandRatioItem
import app.purchase.ui.PermissionUtils
import app.history.graphics.HistoryController
import app.storage.prefs.PreferencesFactory
import app.ui.aiprocessing.AiExpandProcessingFragment
import app.ui.view.DimensionUtils
import app.util2.PrefsHelper
import app.util2.ResourceUtils
import app.viewmodel3.AIExpandCoordinatorViewModel
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel
import app.viewmodel3.ImageEditingViewModel2
import cloud.ai.CloudErrorHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomAiToolExpandBinding
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layout.CropRegionTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import sollelia.CropView

/**
 * Receives cloud prompt results (ItemPromptListener), undo/redo and editor changes
 * (RenderCallback), seek bar gestures, and crop-region changes, and routes each one into the
 * expand view model or the crop overlay.
 */
class AIEditExpandFragment : LoadingBaseFragment<FragmentBottomAiToolExpandBinding>(), ItemPromptListener, RenderCallback,
    BubbleSeekBar.OnProgressChangedListener, CropRegionTracker.RegionListener {

    /**
     * Fragment-scoped, so the expand state is dropped with this fragment; the activity-scoped
     * models below are shared with the rest of the edit screen.
     */
    val expandViewModel: ExpandViewModel by viewModels()
    val bottomEditViewModel: ImageEditingViewModel by activityViewModels()
    val controlViewModel: AIExpandCoordinatorViewModel by activityViewModels()
    private val commonViewModel: CoordinatorViewModel2 by activityViewModels()
    /** The unlock and compare-menu requests of the edit screen (as AiExpandFragment's editViewModel). */
    private val unlockViewModel: ImageEditingViewModel2 by activityViewModels()
    var ratioAdapter: ExpandRatioAdapter? = null
    /**
     * Shared holder: initView gives it a fresh HistoryController on every view creation and
     * registers this fragment as its uiCallback, so no earlier history is carried into this panel.
     */
    val editSession = UndoRedoController.HOLDER.getInstance()
    /**
     * Set to true by setAnimationLocked(true) and read by isClickable to block clicks and back
     * presses.
     */
    var isAnimating = false
    /**
     * Kept so that onItemPromptReady does not open a second retry dialog while one is still
     * showing.
     */
    var failureDialog: MaterialDialog? = null

    override fun createBinding(inflater: LayoutInflater): FragmentBottomAiToolExpandBinding {
        return FragmentBottomAiToolExpandBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        editSession.editSession = HistoryController()
        editSession.uiCallback = this
        // Resets, events, the texture build and the Go page run only on a fresh start; the ratio
        // list, listeners and observers are set up on every view creation, including restore.
        if (savedInstanceState == null) {
            ContainerMatrixState.resetFocusPoint()
            // Starts in the loading state; onBackPressed consumes back presses while loading is
            // set.
            setLoadingOnUi(true)

            // Turns on drawing and touch on the GL surface so the crop overlay gets gestures;
            // setAnimationLocked(true) later turns touch off again.
            GLTouchManager.getInstance().setDrawableEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)

            EventBus.getInstance()
                .post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.f))

            EventBus.getInstance().post(
                FaceMeshRequest(
                    DimensionUtils.dpToPixels(93f),
                    DimensionUtils.dpToPixels(93f),
                    true,
                    floatArrayOf(0f, 0f, 0.9f)
                )
            )

            // One-time help: when the flag is still false it is written as true and ProgressEvent
            // is posted, so later fresh starts skip the post.
            if (!PrefsHelper.readPrefBoolean(
                    AppApplication.mContext,
                    "AppData",
                    "getInstance(...)",
                    "HasShowExpandHelp",
                    false
                )
            ) {
                val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
                editor.putBoolean("HasShowExpandHelp", true)
                EventBus.getInstance().post(ProgressEvent(109, 109))
            }
        }
        run {
            ratioAdapter = ExpandRatioAdapter()
            // Requires the binding from createBinding to be present here; the !! throws otherwise.
            val expandRatioList = binding!!.expandRatioList
            expandRatioList.layoutManager =
                CenterLayoutManager(expandRatioList.context, 0, false)
            expandRatioList.adapter = ratioAdapter
            // The controller's lifecycle observer follows this fragment's lifecycle and reports to
            // the view model, which is set as its listener on the next line.
            lifecycle.addObserver(expandViewModel.expandController.lifecycleObserver)
            expandViewModel.expandController.lifecycleObserver.listener = expandViewModel
            ratioAdapter?.setOnItemClickListener(ExpandRatioItemClickListener(this))
            // The seek bar belongs to the host activity rather than this binding, so it is looked
            // up by id; onDestroyView restores its touch and drag settings.
            hostActivity.findViewById<BubbleSeekBar>(R.id.seekbar_control)
                .setOnProgressChangedListener(this)
            expandViewModel.listener = this
            expandViewModel.expandResultLiveData
                .observe(
                    viewLifecycleOwner
                ) { FragmentResultHandler2(this, 0).invoke(it) }
            // observeOnce handles only the first Go-button visibility value delivered to this
            // view.
            controlViewModel.goButtonVisible
                .observeOnce(viewLifecycleOwner) { StateObserver3(this, 0).onChanged(it) }
            lifecycleScope.launch { AiStateSubscription.subscribe(this@AIEditExpandFragment) }
            expandViewModel.uiStateLiveData.observe(
                viewLifecycleOwner
            ) { EditCallbackHandler(this, 0).invoke(it) }
            bottomEditViewModel.stateLiveData.observe(
                viewLifecycleOwner,
                EditStateObserver(this, 0)
            )
            bottomEditViewModel.touchOriginalState.observe(
                viewLifecycleOwner
            ) { MultiActionCallback3(this, 0).invoke(it) }
            bottomEditViewModel.needRefresh.observe(
                viewLifecycleOwner,
                RefreshObserver(this, 0)
            )
            bottomEditViewModel.cropState.observe(
                viewLifecycleOwner
            ) { ActionCallback6(this, 0).invoke(it) }
            bottomEditViewModel.filterState.observe(
                viewLifecycleOwner,
                FilterStateObserver(this, 0)
            )
        }
        // Runs after the observers are attached, so output from setExpandMode and the texture
        // build has observers in place.
        if (savedInstanceState == null) {
            expandViewModel.setExpandMode(EditMode.EXPAND)
            // Runs in viewModelScope, so the build is tied to the view model rather than to this
            // view and is not cut short by a view recreation.
            expandViewModel.viewModelScope.launch {
                BuildTextureInfoCoroutine(appContext, expandViewModel).invokeSuspend()
            }
            // The coordinator shows this page's Go button (removed again in onDestroyView).
            commonViewModel.launchShowCoordinatePage(CoordinatorExpandFragment::class.java)
        }
    }

    override fun onProgressChanged(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean,
    ) {
        // The activity's seek bar can still report after this fragment is detached; the guard
        // ignores those calls.
        if (!isAdded) {
            return
        }
        Logger2.log("AIEditExpandFragment", "onProgressChanged = $progressFloat")
    }

    override fun getProgressOnActionUp(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
    ) {
        if (!isAdded) {
            return
        }
        Logger2.log("AIEditExpandFragment", "getProgressOnActionUp = $progressFloat")
        // Only the release animates the scale; progressFloat uses the 0–100 range set in
        // updateSeekBarConfig. ImageRectListener receives each rect/image-rect pair, and the two
        // other callbacks are handed to animateScale.
        expandViewModel.animateScale(progressFloat, { rect, imageRect -> ImageRectListener(this).invoke(rect, imageRect) },
            { CollageTabOrAppStateLoader(this, 1).invoke() }, { CollageNameOrDialogReset(this, 1).invoke() }
        )
    }

    override fun onFinished() {
    }

    override fun onProgressStart(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed here while loading or while isClickable is false; otherwise it reaches
        // the default handling.
        if (loading || !isClickable) {
            // Returning true consumes the back press, so the panel cannot be left mid-load or
            // mid-animation.
            return true
        }
        return super.onBackPressed()
    }

    val isClickable: Boolean
        get() {
            // Clicks are blocked while this fragment animates, while an active CropView
            // animates or waits on its delay, or while the view model is removing or running a
            // task.
            var isDoAnimation = isAnimating
            // A missing callback or operation gives null, which fails the CropView check, so only
            // this fragment's own flag counts then.
            val aiTouch = GLTouchManager.getInstance().touchCallback?.operation
            if (aiTouch is CropView) {
                isDoAnimation = isDoAnimation || aiTouch.isAnimating || aiTouch.waitingUpDelay
            }
            Logger2.log(
                "checkClickable",
                "checkIsRemoving = " + expandViewModel.isRemoving + ";isDoAnimation = " + isDoAnimation + ";expandViewModel.isProcessing = " + expandViewModel.isTaskRunning()
            )
            // All three conditions must be clear. For example, a running task alone makes this
            // false, even with no animation.
            return (!expandViewModel.isRemoving) && (!isDoAnimation) && (!expandViewModel.isTaskRunning())
        }

    override fun onItemPromptReady(contentType: String, code: Int, info: PromptInfo?) {
        // Without a view there is no viewLifecycleOwner to launch on, so the callback is dropped.
        if (view == null) {
            return
        }
        // Bound to the view lifecycle and run on Main, so the UI work below is cancelled if the
        // view goes away first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Passes expand = resultDeferred while the controller is active, else true. The true
            // branch of updateRatioList shows Go with the reset icon.
            updateRatioList(
                1, if (expandViewModel.expandController.isActive)
                    expandViewModel.resultDeferred else true
            )
            val errorHandler = CloudErrorHandler()
            // When the shared cloud handler takes the error, no retry dialog is shown.
            if (errorHandler.handleCloudError(contentType, hostActivity, code, info)) return@launch
            // Skips the dialog if the activity is no longer usable or a retry dialog from an
            // earlier failure is still on screen.
            if (PermissionUtils.isActivityInvalid(hostActivity) || (failureDialog != null &&
                        failureDialog!!.isShowing)
            ) {
                return@launch
            }
            MaterialDialog(hostActivity).also { materialDialog ->
                materialDialog.message(
                    ResourceUtils.dialogTitle(R.dimen.dp_8, materialDialog, R.string.remove_failed_msg)
                )
                materialDialog.positiveButton(R.string.network_retry)
                materialDialog.cancelOnTouchOutside(false)
                // Retry is handled by OperationCallback, which is built with this fragment.
                materialDialog.positiveButton(click = OperationCallback(this@AIEditExpandFragment, 0) as (MaterialDialog) -> Unit)
                materialDialog.negativeButton(
                    R.string.cancel,
                    click = IgnoreResultLambdaAlt())
                materialDialog.onCancel(DialogIgnoreCallback())
                // Stored before show so that a failure arriving while this dialog is open sees it
                // and returns early.
                failureDialog = materialDialog
                val btn_yes = materialDialog.getActionButton(WhichButton.POSITIVE)
                val btn_no = materialDialog.getActionButton(WhichButton.NEGATIVE)
                btn_yes.updateTextColor(ContextCompat.getColor(materialDialog.getContext(), R.color.dialog_btn_black))
                btn_no.updateTextColor(ContextCompat.getColor(materialDialog.getContext(), R.color.dialog_btn_black))
                // Style 1 is Typeface.BOLD, so only the positive button is bold.
                btn_yes.setTypeface(btn_yes.getTypeface(), 1)
                materialDialog.show()
            }
        }
    }

    /**
     * Runs on the main thread. It redraws the ratio list, and for pro users it re-evaluates the Go
     * button without posting an unlock request.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        ratioAdapter?.notifyDataSetChanged()
        if (SubscriptionManager.getInstance(context).isPro) {
            updateRatioList(1, false)
        }
    }

    /**
     * On a true state it re-applies the selected ratio and syncs the overlay. A ratioType of 1
     * passes unlockType 2 (plain UnlockStyle); any other type passes 1. It then updates the seek
     * bar and requests a redraw.
     */
    override fun onStateChanged(state: Boolean, isRedo: Boolean) {
        if (state) {
            // Reads the container item; the value itself is not used
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem
            ratioAdapter?.let {
                // getOrNull turns an out-of-range selectedIndex, such as -1 with nothing selected,
                // into null, and then nothing is applied.
                val currentItem = it.items.getOrNull(it.selectedIndex)
                if (currentItem != null) {
                    val solleLia =
                        GLTouchManager.getInstance().touchCallback?.operation
                    if (solleLia is CropView) {
                        expandViewModel.applyBackForward(currentItem)
                        solleLia.syncExpandRect()
                        updateRatioList(if (currentItem.ratioType == 1) 2 else 1, false)
                        updateSeekBarConfig(currentItem)
                        postOnMain(true)
                    }
                }
            }
        }
    }

    override fun onEditorChanged(change: Pair<*, *>) {
        if (view == null) return
        // The cast is unchecked, so element types are only checked when the coroutine reads first
        // and second.
        @Suppress("UNCHECKED_CAST")
        val result = change as Pair<String, android.graphics.Bitmap>
        // launch queues the block, so postOnMain(true) below is requested without waiting for the
        // block to run.
        viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.Main,
            block = ExpandApplyCoroutine2(result, this)
        )
        postOnMain(true)
    }

    fun applyExpandItem(item: ExpandRatioItem) {
        val touch = GLTouchManager.getInstance().touchCallback?.operation
        // Nothing is applied unless the active touch is a CropView.
        if (touch !is CropView) return

        // The view model gets three callbacks built from this fragment, the chosen item and the
        // current CropView. updateSeekBarConfig then runs right away, not after those callbacks.
        expandViewModel.applyExpandRatio(
            item,
            ShowMeshAction(this, item, touch),
            RectUpdateHandler(this, touch),
            ToggleLoadingCallback(this, item, touch))
        updateSeekBarConfig(item)
    }

    /** Animation step of the applied expand result's ratio: the expand touch view follows (as applyExpandItem's RectUpdateHandler). */
    fun onSynchronizeSuccess(expandRect: RectF, previewRect: RectF) {
        val touch = GLTouchManager.getInstance().touchCallback?.operation
        // With any other operation active, this animation step is dropped.
        if (touch is CropView) RectUpdateHandler(this, touch)(expandRect, previewRect)
    }

    fun updateSeekBarConfig(item: ExpandRatioItem?) {
        val seekBar = hostActivity.findViewById<BubbleSeekBar>(R.id.seekbar_control)
        // Only ratioType 0 uses the slider. A null item or any other type switches the menu to
        // compare plus undo/redo and leaves the seek bar config as it was.
        if (item == null || item.ratioType != 0) {
            unlockViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
            return
        }
        unlockViewModel.requestMenuEvent(CompareMode.AllType)
        // Range 0–100, starting at the view model's current ratio. Dragging and autoAdjustSection
        // are turned on here and off again in onDestroyView.
        val config = seekBar.getConfigBuilder().apply {
            secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            valueTextColor = -1
            vibrateEnabled = false
            thumbFillColor = -1
            sectionLabelColor = -16777216
            textSize = 0
            showSectionText = false
            showThumb = true
            enabled = true
            rangeMin = 0f
            rangeMax = 100f
            progressValue = expandViewModel.getCurrentRatio()
            thumbColor = 4
            dragging = true
            autoAdjustSection = true
        }
        config.build()
        // The same progressConverter instance is set again on each call.
        seekBar.setOnConvertProgressListener(progressConverter)
    }

    fun setAnimationLocked(finished: Boolean) {
        // false schedules EditorInitTask after 400 ms on low-config devices and after 200 ms
        // otherwise; true locks the panel right away.
        if (!finished) {
            MainHandler.postDelayed(
                EditorInitTask(this, 0), if (DeviceConfigUtils.isLowConfigDevice(appContext)) 400L else 200L
            )
        } else {
            // Locking sets isAnimating, which makes isClickable false, and turns off both GL touch
            // and seek bar touch.
            isAnimating = true
            GLTouchManager.getInstance().setTouchEnabled(false)
            hostActivity.findViewById<BubbleSeekBar>(R.id.seekbar_control).setTouchAble(false)
        }
    }

    /**
     * Go visibility uses View constants: 0 is VISIBLE and 8 is GONE. expand=true shows Go with the
     * reset icon. Otherwise the Go icon is set and Go is hidden when nothing changed. A change
     * shows Go for pro users and raises an unlock request for everyone else.
     */
    fun updateRatioList(unlockType: Int, expand: Boolean) {
        val result = expandViewModel.editorSession.getExpandProperty()
        if (expand) {
            controlViewModel.setGoButtonVisible(0)
            controlViewModel.visibleState.postValue(R.mipmap.icon_remove_reset)
            bottomEditViewModel.resetTouchOriginal()
        } else {
            controlViewModel.visibleState.postValue(R.mipmap.icon_remove_go)
            // Nothing changed yet, so Go is hidden and the touch-original state is cleared before
            // returning.
            if (!result.isChanged()) {
                controlViewModel.setGoButtonVisible(8)
                bottomEditViewModel.resetTouchOriginal()
                return
            }
            if (!SubscriptionManager.getInstance(appContext).isPro) {
                controlViewModel.setGoButtonVisible(8)
                if (!SubscriptionManager.getInstance(appContext).isPro) {
                    // Only unlockType 1 gets the styled unlock card; any other value, such as 2
                    // from onStateChanged, uses the default UnlockStyle.
                    val data = if (unlockType == 1) {
                        val col = intArrayOf(
                            Color.parseColor("#FFCD30"),
                            Color.parseColor("#FFCD30")
                        )
                        val colAds = intArrayOf(
                            Color.parseColor("#66FFFFFF"), Color.parseColor(
                                "#66FFFFFF"
                            )
                        )
                        UnlockStyle(
                            LocaleUtils.getStringById(R.string.ai_edit_expand),
                            LocaleUtils.getStringById(
                                R.string.unlock_try_once
                            ),
                            AppApplication.mContext.resources.getDimension(
                                R.dimen.dp_8
                            ),
                            -1,
                            col,
                            colAds
                        )
                    } else {
                        UnlockStyle()
                    }
                    // The unlock request replaces the Go button for non-pro users after a change;
                    // the method returns without resetting the touch-original state.
                    unlockViewModel.setMenuItem(
                        RequestUnLockInfo(
                            unlockType, "expandRatioItem", "expandRatioItem",
                            "expandRatioItem", 19,
                            "R_REWARDED_UNLOCK_EXPAND", data
                        )
                    )
                    return
                }
                bottomEditViewModel.resetTouchOriginal()
                return
            }
            bottomEditViewModel.resetTouchOriginal()
            controlViewModel.setGoButtonVisible(0)
        }
    }

    override fun onVisibilityChanged(show: Boolean) {
    }

    override fun onRegionChanged(region: RectF?, size: IntSize?) {
        // A null region is ignored, and so is an empty original preview rect.
        if (region != null) {
                val editorSession =
                    expandViewModel.editorSession.getExpandProperty()
                val rect = editorSession.originalPreviewRect
                if (!rect.isEmpty) {
                    val matrix = Matrix()
                    // Shrinks the region to 90% about its centre. For example, a region of
                    // (0,0,100,100) maps to (5,5,95,95) before it is applied to the expand
                    // property.
                    matrix.postScale(0.9f, 0.9f, region.centerX(), region.centerY())
                    val businessRegion = RectF()
                    matrix.mapRect(businessRegion, region)
                    editorSession.applyRectTransform(rect, businessRegion)
                    val solleLia =
                        GLTouchManager.getInstance().touchCallback?.operation
                    if (solleLia is CropView) {
                        // The overlay is synced after the transform so that it draws the updated
                        // expand rect; postOnMain then asks for a redraw.
                        solleLia.syncExpandRect()
                    }
                    postOnMain(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the panel's setup: it removes the region listener and gives seek bar touch back.
        // It clears the drag settings from updateSeekBarConfig, removes the Go page added in
        // initView and sets the draw mode to None.
        CropRegionTracker.getInstance().removeListener(this)
        val seekBar = hostActivity.findViewById<BubbleSeekBar>(R.id.seekbar_control)
        seekBar.setTouchAble(true)
        val config = seekBar.getConfigBuilder()
        config.dragging = false
        config.autoAdjustSection = false
        config.build()
        commonViewModel.removeCoordinatePage(CoordinatorExpandFragment::class.java)
        bottomEditViewModel.resetTouchOriginal()
        GLTouchManager.getInstance().setMode(DrawMode.None)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExpandEvent) {
        // Each ExpandEvent starts a cloud expand with true.
        expandViewModel.performCloudExpand(true)
    }

    val cancelListener: AiExpandProcessingFragment.CancelCallback =
        object : AiExpandProcessingFragment.CancelCallback {
            // Makes the same Go/unlock update as a prompt failure, then resets the view model. The
            // order matters, because resultDeferred is read before reset runs.
            override fun onCancel() {
                updateRatioList(
                    1, if (expandViewModel.expandController.isActive)
                        expandViewModel.resultDeferred else true
                )
                expandViewModel.reset()
            }
        }

    /**
     * Formats the seek bar's progress labels; it is attached in updateSeekBarConfig.
     */
    val progressConverter = PercentLabelFormatter()

    /** Redraws the canvas; full redraws everything. */
    fun refreshCanvas(full: Boolean) = app.editor.EventLogger.requestRender(full, null)

}
