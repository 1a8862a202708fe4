/*
 * Runs the AI expand bottom panel, made up of a horizontal list of expand ratios, apply and cancel
 * buttons, a seek bar for the expand scale, and the Go/reset icon held in activity-scoped view
 * models. Ratio choices go through processExpand into the fragment-scoped ExpandViewModel. Crop
 * region changes arrive in onRegionChanged. Seek bar releases arrive in onPageScrolled. Cloud
 * results come back through onItemPromptReady for errors and onEditorChanged for result bitmaps.
 * The animating flag, the view model's isRemoving and task state, and the current CropView from
 * GLTouchManager are combined in isClickable, which gates back presses, focus changes and cloud
 * starts. initView has to run first, because it installs the history controller, listeners and
 * observers that the other methods depend on.
 */
package app.ui.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.callback.ItemPromptListener
import app.callback.RenderCallback
import app.belleria.EditBottomState
import app.editor.adapter.ExpandRatioAdapter
import app.container.ContainerMatrixState
import app.edit.viewmodel.BuildTextureInfoCoroutine
import app.edit.viewmodel.ExpandViewModel
import app.events.EventBus
import app.events.model.CloudExpandEvent
import app.events.model.ParamChangedEvent
import app.events.model.ResetEvent
import image.MainHandler
import app.history.UndoRedoController
import app.actions.ActionHandler
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.model.ExpandRatioItem
import app.purchase.ui.PermissionUtils
import app.render3.FrameRenderer
import app.viewmodel3.AIExpandCoordinatorViewModel
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import app.locale.LocaleUtils
import app.ui.aiprocessing.AiExpandProcessingFragment
import app.coordinator.CoordinatorExpandFragment
import cloud.ai.CloudErrorHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomExpandBinding
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.geom.IntSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layout.CropRegionTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import logging.Logger2
import app.types.EditMode
import touchmode.DrawMode
import sollelia.CropView
import app.compare.CompareMode
import app.image.DisplayUtils
import app.history.graphics.HistoryController

class AiExpandFragment : BaseEditFragment4<FragmentBottomExpandBinding>(), ItemPromptListener, RenderCallback,
    CropRegionTracker.RegionListener {

    /**
     * Scoped to this fragment, so its expand state is dropped with the fragment; the three view
     * models below are activity-scoped and shared with the activity's other fragments.
     */
    val expandViewModel: ExpandViewModel by viewModels()

    val editViewModel : ImageEditingViewModel2 by activityViewModels()
    val bottomViewModel : AIExpandCoordinatorViewModel by activityViewModels()
    val toolbarViewModel by activityViewModels<CoordinatorViewModel2>()
    /**
     * A process-wide instance; initView gives it a fresh HistoryController and makes this fragment
     * its UI callback, and getOverlayMenu hands it out.
     */
    val editorState = UndoRedoController.getInstance()
    var expandAdapter: ExpandRatioAdapter? = null
    /**
     * Installed on the shared seek bar only for type 0 ratios, and removed again in onDestroyView.
     */
    private val progressListener = PercentLabelFormatter()
    /**
     * Set at once by setBarLocked(true) and cleared 200 or 400 ms after an unlock; while it is
     * set, isClickable reports false.
     */
    private var animating = false

    /**
     * Returns null once the fragment is no longer added, so touch handling stops reaching this
     * fragment's view model.
     */
    override fun getTouchHandler(): FrameRenderer? =
        if (isAdded) expandViewModel.editorSession else null

    override fun getOverlayMenu(): ActionHandler = editorState

    /**
     * Input is blocked only while a removal is pending.
     */
    override fun isInputBlocked(): Boolean = expandViewModel.isRemoving

    override fun getStartColor(): FloatArray = floatArrayOf(0f, 0f, .9f)

    override fun getEndColor(): FloatArray = floatArrayOf(0f, 0f, 1f)

    override fun onFinished() {}
    private inner class CancelCallback : AiExpandProcessingFragment.CancelCallback {
        override fun onCancel() {
            // The second argument is true whenever the controller isn't ready; once it is ready it
            // follows resultDeferred, and false lets updateRatioState fall through to its change
            // and subscription checks.
            updateRatioState(
                1, if (expandViewModel.expandController.isReady) {
                    expandViewModel.resultDeferred
                } else true
            )
            // The reset runs after the ratio state is refreshed, so that refresh still reads the
            // pre-reset controller and result flag.
            expandViewModel.reset()
        }
    }

    val cancelCallback : AiExpandProcessingFragment.CancelCallback = CancelCallback()

    /**
     * Kept so that a second failure while the retry dialog is still showing doesn't open another
     * one.
     */
    var progressDialog: MaterialDialog? = null

    override fun onItemPromptReady(
        aiTag: String, errorCode: Int, promptInfo: PromptInfo?
    ) {
        // Reading viewLifecycleOwner without a view throws, and this callback can arrive after the
        // view is destroyed.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            updateRatioState(
                1, if (expandViewModel.expandController.isReady) {
                    expandViewModel.resultDeferred
                } else true
            )
            // The retry dialog is considered only when handleCloudError returns false and the
            // permission check below also fails.
            if (!CloudErrorHandler().handleCloudError(
                    aiTag,
                    hostActivity,
                    errorCode,
                    promptInfo
                )
            ) {
                if (!PermissionUtils.hasPermission(hostActivity)) {
                    if (progressDialog == null || progressDialog?.isShowing == false) {
                        val build = MaterialDialog(hostActivity).apply {
                            cornerRadius(res = R.dimen.dp_8)
                            message(R.string.remove_failed_msg)
                            // With noAutoDismiss the buttons don't close the dialog themselves;
                            // closing is left to the click handlers.
                            noAutoDismiss()
                            positiveButton(R.string.network_retry)
                            cancelOnTouchOutside(false)
                            positiveButton(click = DialogStateCallback(this@AiExpandFragment, 0))
                            negativeButton(R.string.cancel, click = { StateObserver(this@AiExpandFragment, 0)(it) })
                            onCancel(EmptyDialogAction())
                        }
                        progressDialog = build
                        val bu = build.getActionButton(WhichButton.POSITIVE)
                        val bn = build.getActionButton(WhichButton.NEGATIVE)
                        // Both buttons are recolored after the dialog is built and before it is
                        // shown, and only the positive one is made bold.
                        bu.updateTextColor(ContextCompat.getColor(build.context, R.color.dialog_btn_black))
                        bn.updateTextColor(ContextCompat.getColor(build.context, R.color.dialog_btn_black))
                        bu.setTypeface(bu.typeface, Typeface.BOLD)
                        build.show()
                    }
                }
            }
        }
    }

    /**
     * Always allows the back press. When clickable, it first marks a removal pending, which makes
     * both isInputBlocked and isClickable block further input, so a repeated back press doesn't
     * start a second expand.
     */
    override fun allowBack(): Boolean {
        if (isClickable) {
            expandViewModel.isRemoving = true
            expandViewModel.startExpand()
        }
        return true
    }

    /**
     * Skipped while anything is busy; otherwise the focus flag goes straight to the session's
     * onTouchOriginal.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        if (!isClickable) return
        expandViewModel.editorSession.onTouchOriginal(hasFocus)
    }

    /**
     * Shrinks the reported region to 90% about its own center before applying it. For example, a
     * region of (0,0,100,200) has its center at (50,100) and maps to (5,10,95,190).
     */
    override fun onRegionChanged(region: RectF?, imageSize: IntSize) {
        if (region == null) {
            return
        }
        val matrixProperty = expandViewModel.editorSession.getExpandProperty()
        val imageRect = matrixProperty.originalPreviewRect
        // An empty preview rect means there is nothing laid out to map the region onto.
        if (imageRect.isEmpty) {
            return
        }

        val matrix = Matrix().apply {
            postScale(0.9f, 0.9f, region.centerX(), region.centerY())
        }
        val dst = RectF()
        matrix.mapRect(dst, region)
        matrixProperty.applyRectTransform(imageRect, dst)
        // Only a CropView that is the current touch operation is resynced, so its expand mask
        // matches the new rect.
        val currentView = GLTouchManager.getInstance().touchCallback?.operation
        if (currentView is CropView) {
            currentView.syncExpandRect()
        }
        postLoadingState(true)
    }

    /**
     * False while a removal is pending, while any animation runs (this fragment's flag, the
     * CropView's animation or its waiting-up delay), or while the view model reports a running
     * task.
     */
    val isClickable: Boolean
        get() {
            val removing = expandViewModel.isRemoving
            val view = GLTouchManager.getInstance().touchCallback?.operation
            var isDoAnimation = animating
            if (view is CropView) {
                isDoAnimation = isDoAnimation || view.isAnimating || view.waitingUpDelay
            }
            Logger2.log(
                "checkClickable",
                "checkIsRemoving = $removing;isDoAnimation = $isDoAnimation;expandViewModel.isProcessing = ${expandViewModel.isTaskRunning()}"
            )
            return !removing && !isDoAnimation && !expandViewModel.isTaskRunning()
        }

    override fun initView(savedInstanceState: Bundle?) {
        // A new history controller on every view creation, including restores.
        editorState.editSession = HistoryController()
        editorState.uiCallback = this
        // Resets and the texture build run only on a fresh start; the list, listeners and observers
        // are set up on every view creation, including restore.
        if (savedInstanceState == null) {
            ContainerMatrixState.resetFocusPoint()
            GLTouchManager.getInstance().setDrawableEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            EventBus.getInstance().post(ResetEvent(ResetEvent.Token.REMOVE))
        }
        run {

            val removeList = binding.expandRatioList
            expandAdapter = ExpandRatioAdapter()
            removeList.layoutManager =
                CenterLayoutManager(removeList.context, RecyclerView.HORIZONTAL, false)
            removeList.adapter = expandAdapter
            // Apply stays disabled until onStateChanged finds the edit done; the guide container
            // is disabled and its icon hidden.
            setApplyEnabled(false)
            binding.layoutBottomToolbar.bottomGuideContainer.isEnabled = false
            // The title text is sized to fit half the screen width.
            BaseEditFragment4.setAutoSizeText(
                binding.layoutBottomToolbar.tvGuideName, DisplayUtils.getScreenWidth(context) / 2.0f, getString(R.string.expand)
            )
            binding.layoutBottomToolbar.ivGuideIcon.visibility = View.GONE

            // Let the expand controller follow this fragment's lifecycle and report to the view model
            val lifecycleObserver = expandViewModel.expandController.lifecycleObserver
            lifecycle.addObserver(lifecycleObserver)
            lifecycleObserver.callback = expandViewModel
            // Ratio taps, cancel and apply are wired through helper listeners that capture this
            // fragment.
            expandAdapter?.setOnItemClickListener(ExpandRatioClickListener(this@AiExpandFragment))
            binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(ToggleClickListener(this@AiExpandFragment ))
            binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(CaptureClickListener(this@AiExpandFragment))
            expandViewModel.listener = this
            // All of these observers use viewLifecycleOwner, so they stop when the view is
            // destroyed even if the fragment survives.
            expandViewModel.saveState.observe(viewLifecycleOwner) { ObserverCallback(this@AiExpandFragment, 0).invoke(it) }
            expandViewModel.expandResultLiveData.observe(viewLifecycleOwner) { EditToolsEventHandler(this@AiExpandFragment, 0).invoke(it) }
            expandViewModel.finished.observe(viewLifecycleOwner) { MultiActionHandler2(this@AiExpandFragment, 0).invoke(it) }
            expandViewModel.showDialog.observe(viewLifecycleOwner) { ExpandActionHandler(0, this@AiExpandFragment).invoke(it) }
            bottomViewModel.pageFlow.observe(viewLifecycleOwner, BindingActionHandler(this@AiExpandFragment, 0))
            // The Go page (CoordinatorExpandFragment, shown by LayoutPostRunnable) posts goButtonVisible; as the AI editor's page (StateObserver3).
            bottomViewModel.goButtonVisible.observe(viewLifecycleOwner) {
                // Any emitted value, visible or gone, can start a non-forced cloud expand, but
                // only when no AiExpandProcessingFragment is found and isClickable holds.
                if (app.navigation.FragmentNavigator.findFragment(hostActivity, AiExpandProcessingFragment::class.java) == null && isClickable) expandViewModel.performCloudExpand(false)
            }
            // Uses the fragment's lifecycleScope, not the view's, so this subscription lasts until
            // the fragment itself is destroyed.
            lifecycleScope.launch { subscribeAiProcessingState() }
            expandViewModel.uiStateLiveData.observe(viewLifecycleOwner, ActionLambda(this@AiExpandFragment, 0))
            editViewModel.dialogState.observe(viewLifecycleOwner) { ResultCallback(0, this@AiExpandFragment).invoke(it) }
            editViewModel.panelState.observe(viewLifecycleOwner) { DownloadStateHandler(this@AiExpandFragment, 0).invoke(it) }
        }
        if (savedInstanceState == null) {
            // The mode is set before the texture build is launched.
            expandViewModel.setExpandMode(EditMode.NORMAL)
            val context = appContext
            // Launched in viewModelScope, so the build can outlive this view; the context is read
            // once into a local before launch.
            expandViewModel.viewModelScope.launch { BuildTextureInfoCoroutine(context, expandViewModel).invokeSuspend() }
        }
    }

    /**
     * Acts only on expansion, and only when a ratio is selected and a CropView is the current
     * operation. Type 1 ratios refresh the state with mode 2 and all others with mode 1, always
     * with enabled false, so the Go button follows the change and subscription checks.
     */
    override fun onStateChanged(expanded: Boolean, animate: Boolean) {
        if (expanded) {
            expandAdapter?.let { adapter ->
                adapter.items.getOrNull(adapter.selectedIndex)?.let { ratio ->
                    val touchCallback = GLTouchManager.getInstance().touchCallback
                    val view = touchCallback?.operation
                    if (view is CropView) {
                        expandViewModel.applyBackForward(ratio)
                        view.syncExpandRect()
                        updateRatioState(if (ratio.type == 1) 2 else 1, false)
                        updateSeekBarConfig(ratio)
                        // The apply button follows whether the undo/redo controller reports the
                        // edit done.
                        setApplyEnabled(editorState.isDone())
                        postLoadingState(true)
                    }
                }
            }
        }
    }

    /**
     * The preview rect moved (the scale animation): the expand mask follows it and, when [loading],
     * the loading state is posted again.
     */
    fun refreshExpandState(loading: Boolean) {
        val view = GLTouchManager.getInstance().touchCallback?.operation
        if (view is CropView) {
            view.syncExpandRect()
        }
        if (loading) postLoadingState(true)
    }

    /** Asks for a preview render (full when [force]), as the expand controller does. */
    fun requestRender(force: Boolean) = app.editor.EventLogger.requestRender(force, null)

    /**
     * Does nothing unless a CropView is the current operation. The three callbacks capture this
     * ratio and view, and when they run is up to the view model.
     */
    fun processExpand(ratioItem: ExpandRatioItem) {
        val view = GLTouchManager.getInstance().touchCallback?.operation
        if (view !is CropView) return

        expandViewModel.applyExpandRatio(
            ratioItem, { ApplyAndResetAction(
                this@AiExpandFragment,
                ratioItem,
                view
            ).invoke() }, ImageRectUpdater(this, view), { SwitchAndApplyAction(
                this@AiExpandFragment,
                ratioItem,
                view
            ).invoke() }
        )
        // Runs right away, without waiting for any of the callbacks above.
        updateSeekBarConfig(ratioItem)
    }

    override fun onEditorChanged(event: Pair<*, *>) {
        if (view == null) {
            return
        }
        // Because of generic erasure, only the Pair type is checked here; a wrong element type
        // fails later, when the element is read.
        @Suppress("UNCHECKED_CAST")
        val result = event as Pair<String, android.graphics.Bitmap>
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { applyExpandResult(result, this@AiExpandFragment) }
        // Dispatchers.Main doesn't dispatch immediately, so when this is called on the main
        // thread, postLoadingState runs before applyExpandResult.
        postLoadingState(true)
    }

    /**
     * A disabled apply button is shown at 20% opacity.
     */
    public fun setApplyEnabled(isDone: Boolean) {
        if (isDone) {
            binding.layoutBottomToolbar.ivBtnApply.isEnabled = true
            binding.layoutBottomToolbar.ivBtnApply.alpha = 1.0f
        } else {
            binding.layoutBottomToolbar.ivBtnApply.isEnabled = false
            binding.layoutBottomToolbar.ivBtnApply.alpha = .2f
        }
    }

    /** The seek bar (or the compare/undo menu) follows the selected ratio, as after a ratio change. */
    fun updateProgress() {
        val adapter = expandAdapter
        updateSeekBarConfig(adapter?.items?.getOrNull(adapter.selectedIndex))
    }

    /**
     * For a type 0 ratio, the seek bar is rebuilt as a float slider from 0 to 100 with no thumb,
     * starting at the view model's current ratio, and the full compare menu is requested. For any
     * other type, or null, only the compare and undo/redo menu is requested and the seek bar
     * config is left as it is.
     */
    private fun updateSeekBarConfig(item: ExpandRatioItem?) {
        val seekBar = EditBottomState.belleRiaTransaction.getSeekBar()
        if (item != null && item.type == 0) {
            editViewModel.requestMenuEvent(CompareMode.AllType)
            seekBar.getConfigBuilder().apply {
                secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                thumbColor = -1
                drawThumb = false
                bubbleColor = -1
                sectionTextColor = -16777216
                sectionCount = 0
                showSectionText = false
                enabled = true
                setFloatType(true)
                min = 0f
                max = 100f
                progress = expandViewModel.getCurrentRatio()
                trackHeight(4)
                dragging = true
                autoAdjustSectionMark = true
                build()
            }
            seekBar.setOnConvertProgressListener(progressListener)
        } else {
            editViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
        }
    }

    /** The ratio list takes taps again (off while an expand runs). */
    fun setInteractionEnabled(enabled: Boolean) {
        binding.expandRatioList.isEnabled = enabled
    }

    /** The ratio rows are rebound (selection and lock state after a reset). */
    fun refreshBottomList() {
        expandAdapter?.notifyDataSetChanged()
    }

    /**
     * Locking takes effect at once and also disables the seek bar's touch. Unlocking waits 400 ms
     * on low-config devices and 200 ms otherwise, and turns only GL touch back on; the seek bar's
     * touch is turned back on in onDestroyView.
     */
    fun setBarLocked(lock: Boolean) {
        if (!lock) {
            MainHandler.postDelayed({
                GLTouchManager.getInstance().setTouchEnabled(true)
                animating = false
            }, if (DeviceConfigUtils.isLowConfigDevice(appContext)) 400L else 200L)
        } else {
            animating = true
            GLTouchManager.getInstance().setTouchEnabled(false)
            EditBottomState.belleRiaTransaction.getSeekBar().setTouchAble(false)
        }
    }

    /**
     * The checks run in a fixed order: enabled shows the reset icon with Go visible; an unchanged
     * expand property shows the go icon with Go hidden; a non-subscriber gets Go hidden plus an
     * unlock request tagged with mode; a subscriber gets Go visible. For example, mode 2 from
     * onStateChanged for a changed, non-subscribed edit posts an unlock request with the default
     * UnlockStyle.
     */
    fun updateRatioState(mode: Int, enabled: Boolean) {
        // Despite its name, this holds the expand property; only its isChanged flag is read.
        val enabled2 = expandViewModel.editorSession.getExpandProperty()
        if (enabled) {
            bottomViewModel.setGoButtonVisible(View.VISIBLE)
            bottomViewModel.visibleState.value = R.mipmap.icon_remove_reset
            editViewModel.hideLayerAnimated()
        } else if (!enabled2.isChanged) {
            bottomViewModel.visibleState.value = R.mipmap.icon_remove_go
            bottomViewModel.setGoButtonVisible(View.GONE)
            editViewModel.hideLayerAnimated()
        } else if (!SubscriptionManager.getInstance12(appContext).isPro) {
            bottomViewModel.visibleState.value = R.mipmap.icon_remove_go
            bottomViewModel.setGoButtonVisible(View.GONE)
            if (!SubscriptionManager.getInstance12(appContext).isPro) {
                editViewModel.setMenuItem(
                    RequestUnLockInfo(
                        mode,
                        "expandRatioItem",
                        "expandRatioItem",
                        "expandRatioItem",
                        modelFrom = 19,
                        rewardId = "R_REWARDED_UNLOCK_EXPAND",
                        unlockStyle = if (mode == 1) UnlockStyle(
                            unlockTitle = LocaleUtils.getStringById(R.string.expand),
                            unlockMessage = LocaleUtils.getStringById(R.string.unlock_try_once),
                            cornerRadius = AppApplication.mContext.resources.getDimension(R.dimen.dp_8),
                            textColor = Color.WHITE,
                            gradientColor = intArrayOf(Color.parseColor("#FFCD30"), Color.parseColor("#FFCD30")),
                            gradientAdColor = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF")),
                        ) else UnlockStyle()
                    )
                )
            } else {
                editViewModel.hideLayerAnimated()
            }
        } else {
            bottomViewModel.visibleState.value = R.mipmap.icon_remove_go
            editViewModel.hideLayerAnimated()
            bottomViewModel.setGoButtonVisible(View.VISIBLE)
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomExpandBinding {
        // Inflated without a parent; the base class decides where the root is attached.
        return FragmentBottomExpandBinding.inflate(inflater,null,false)
    }

    /**
     * Undoes what this fragment set on shared objects: the region listener, the seek bar's touch,
     * dragging and convert listener, the coordinator page, the layer, and the GL draw mode.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CropRegionTracker.getInstance().removeListener(this)
        val bar = EditBottomState.belleRiaTransaction.getSeekBar()
        bar.setTouchAble(true)
        bar.getConfigBuilder().apply {
            dragging = false
            autoAdjustSectionMark = false
            build()
        }
        bar.setOnConvertProgressListener(null)
        toolbarViewModel.removeCoordinatePage(CoordinatorExpandFragment::class.java)
        editViewModel.hideLayerAnimated()
        GLTouchManager.getInstance().mode = DrawMode.None
    }

    /**
     * A greenrobot EventBus handler delivered on the main thread. Rows are always rebound, but
     * only subscribers get a ratio state refresh, with mode 1 and enabled false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: ParamChangedEvent) {
        expandAdapter?.notifyDataSetChanged()
        if (SubscriptionManager.getInstance12(context).isPro) {
            updateRatioState(1, false)
        }
    }

    /**
     * Intermediate seek bar values are only logged; the scale is applied in onPageScrolled.
     */
    override fun onPageChanged(value: Float, fromUser: Boolean, parameter: Int) {
        if (!isAdded) return
        Logger2.log("AIExpandFragment", "onProgressChanged = $value")
    }

    override fun onPageScrolled(value: Float, parameter: Int) {
        if (!isAdded) return
        Logger2.log("AIExpandFragment", "onProgressFinallyChanged = $value")
        // The final seek bar value drives the scale animation; the rect listener and the two
        // actions are handed to the view model, which calls them.
        expandViewModel.animateScale(value, ImageRectListener2(this), { NetworkAction(this, 0).invoke() }, { SwitchAction(this, 0).invoke() })
    }

    /**
     * Starts a forced cloud expand without the isClickable and processing-page checks that the
     * Go-button path applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloudExpandEvent) {
        expandViewModel.performCloudExpand(true)
    }
}
