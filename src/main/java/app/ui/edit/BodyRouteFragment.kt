/*
 * Runs the skin editing panel: a horizontal menu of skin items, where choosing one publishes it to
 * resultLiveData and its child fragment is then looked up by class name. initView builds the
 * dialog, the model download controller, the toolbar clicks and the LiveData observers. On a fresh
 * start it also resets state and launches SkinTextureInfoJob. Page, scroll and compare touches go
 * to the active child fragment, or else to adjustParams and the history compare. Cancel, apply and
 * back go through commitSkin. onDestroyView undoes the listeners set in initView and releases the
 * view model.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ai.ModelDownloadController
import callback.ResultCallback
import app.collections.ActionFunction
import app.collections.ListUtils2
import androidx.core.content.ContextCompat
import app.curve.SkinItemLists
import app.edit.viewmodel.BitmapCaptureCallback2
import app.edit.viewmodel.ElementMapBuilder
import app.edit.viewmodel.RetouchViewModel
import app.edit.viewmodel.SkinTextureInfoJob
import app.editor.GraphicsItemCompareHelper
import app.editor.PlacementHelper
import app.editor.adapter.StickerTypeAdapter3
import app.events.EventBus
import app.events.model.ResetEvent
import app.events.model.ResetType
import app.facedetect.FaceDetectProcessorWrapper
import app.history.CommandHistoryManager
import app.image.ImageUtils
import app.network.NetworkUtils
import app.imagefilter.LogUtil
import app.listener.ActionListener
import app.capture2.AdWrapperListener
import app.render2.ImageTextureRender
import app.render3.FrameRenderer
import app.route.ActivityExtras
import app.net.throttleClicks
import app.skin.SkinModelPaths
import app.spacing.EdgeSpacingDecoration
import app.container.ContainerMatrixState
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.history.UndoRedoController
import app.actions.ActionHandler
import app.image.DisplayUtils
import app.util2.AnalyticsLogger
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.databinding.FragmentBottomSkinBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

/**
 * As a ResultCallback it is installed as editViewModel.hostCallback, and accept releases the view
 * model.
 */
class BodyRouteFragment : BaseEditFragment4<FragmentBottomSkinBinding>(), ResultCallback<Any?> {

    /**
     * Shared at activity scope, unlike editViewModel, which belongs to this fragment and is
     * released in onDestroyView and accept.
     */
    val skinViewModel: ImageEditingViewModel2 by activityViewModels()
    /**
     * The JvmName keeps this property's JVM getter from clashing with the explicit
     * getEditViewModel() below, which has the same name and signature.
     */
    @get:JvmName("getEditViewModelValue") private val editViewModel by viewModels<RetouchViewModel>()

    val menuAdapter = StickerTypeAdapter3()
    /**
     * selectedIndex and lastIndex are both set back to 0 by resetGuide.
     */
    var selectedIndex = 0
    var lastIndex = 0
    /**
     * While true, back presses are consumed without committing or discarding the edit.
     */
    var keepOpen = false

    var dialog: MaterialDialog? = null
    var modelDownloader: ModelDownloadController? = null
    /**
     * Holds the sub index from a routed selection, stored only when the detail item becomes ready
     * to open.
     */
    var pendingIndex: Int? = null

    /** The skin option rows take taps (off while an edit is processed); lastState is the last value set. */
    fun setOptionEnabled(enabled: Boolean) {
        binding.rvMenuList.isEnabled = enabled
    }

    var lastState = false

    /** Work waiting for the panel to be shown; run once the skin texture arrives (ActionFunction kind 3): the menu steps aside (rightCallback). */
    var pendingCallback: app.task.DispatchTask? = app.task.DispatchTask { rightCallback?.invoke() }
    var fadeInAnimator: ObjectAnimator? = null
    var fadeOutAnimator: ObjectAnimator? = null

    /** Compare touches count once the page is shown and until the edit finished. */
    val touchEnabled: Boolean get() = wasShown && !editViewModel.finished

    /** The host's exit animation callbacks (begin on an applied edit, finished on a cancel). */
    var animationCallbacks: app.animation2.AnimationCallbacks? = null

    /**
     * Only the end of an action matters here: it marks the view model inactive.
     */
    val touchListener: ActionListener = object : ActionListener {
        override fun onBegin() {}

        override fun onEnd() {
            editViewModel.setActive(false)
        }
    }
    val noOpListener: ActionListener = NoOpActionListener()

    /**
     * Both callbacks do nothing, for callers that need a listener but no reaction.
     */
    class NoOpActionListener : ActionListener {
        override fun onBegin() {}

        override fun onEnd() {}
    }

    fun getEditViewModel(): RetouchViewModel = editViewModel

    /**
     * The settings listener and the download callback are attached again on every initView, so
     * they must be detached here. Otherwise the SkinModelPaths singleton would keep the download
     * callback registered by this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        editViewModel.retouchSettings.listener = null

        val modelPaths = SkinModelPaths.getInstance()
        val downloadListener = modelDownloader?.downloadCallback
        if (downloadListener != null) {
            modelPaths.downloadListeners.remove(downloadListener)
        }
        editViewModel.release()
    }

    override fun onBackPressed(): Boolean {
        // A finished edit or keepOpen swallows back. Any other back press acts as cancel, and true
        // is returned in every case.
        if (editViewModel.finished || keepOpen) {
            return true
        }
        commitSkin(false)
        return true
    }

    override fun accept(t: Any?) {
        // Any value that is not a Boolean throws a ClassCastException here. After the cast the
        // value is ignored.
        t as Boolean
        editViewModel.release()
    }

    /**
     * The resets, session calls and skin capture run only on a fresh start; views, observers and
     * the download listener are set up on every view creation, including restore.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Only a fresh start resets the container matrix, shows loading and clears then stops the
        // retouch session; a restored view keeps its state.
        if (savedInstanceState == null) {
            ContainerMatrixState.resetContainerState()

            setLoading(true)
            editViewModel.retouchSettings.clearSession()
            editViewModel.retouchSettings.stopSession()
        }
        // The dialog is bound to this fragment's lifecycle and starts with only an OK button.
        val dialogBuilder = MaterialDialog(hostActivity)
            .also {
                it.lifecycleOwner(this)
                it.debugMode(false)
                it.cornerRadius(null, R.dimen.dp_24)
                it.positiveButton(R.string.ok)
            }
        dialog = dialogBuilder
        dialogBuilder.getActionButton(WhichButton.POSITIVE).setTextColor(ContextCompat.getColor(appContext, R.color.dialog_btn_black))

        resetGuide()
        // Menu taps within 1000 ms of the previous one are dropped by the debounce wrapper.
        menuAdapter.setOnItemClickListener(DebouncedClickListener(1000L, ItemClickListener(this)))
        menuAdapter.submitList(SkinItemLists.skinItems)

        val dp12 = DimensionUtils.dpToPx(12f)
        val rvMenuList: RecyclerView = binding.rvMenuList

        rvMenuList.layoutManager = CenterLayoutManager(appContext, 0, false)
        rvMenuList.addItemDecoration(EdgeSpacingDecoration(0, dp12.toInt()))
        rvMenuList.adapter = menuAdapter

        modelDownloader = ModelDownloadController(hostActivity).apply {
            this@apply.dimAmount = 0f
        }
        // Paired with the removal in onDestroyView. The controller's listener handles the download
        // dialog.
        SkinModelPaths.getInstance().downloadListeners.add(modelDownloader!!.downloadCallback)
        modelDownloader!!.listener = SkinDownloadDialogCallback()

        binding.layoutBottomToolbar.run {
            // Cancel and apply taps are throttled to one per 500 ms, which keeps commitSkin from
            // running twice from a double tap.
            throttleClicks(500L, ivBtnCancel)
                .subscribe(CallbackDispatcher2(FragmentActionHandler4(this@BodyRouteFragment, 0), 0))
            throttleClicks(500L, ivBtnApply)
                .subscribe(ForwardingConsumer(EyeFragmentActions(this@BodyRouteFragment, 0)))
            bottomGuideContainer?.setOnClickListener(ClickObserver(this@BodyRouteFragment))
        }

        // Observers use viewLifecycleOwner, so they stop with the view and are attached afresh
        // when the view is recreated.
        editViewModel.skinLiveData.observe(viewLifecycleOwner) { ActionFunction(this, 3).invoke(it) }
        editViewModel.bottomLiveData.observe(viewLifecycleOwner, GuideAnimationCallback(this, 1)::invoke)
        editViewModel.stateLiveData.observe(viewLifecycleOwner, ActionDispatcher2(this, 2))
        editViewModel.resultLiveData.observe(viewLifecycleOwner, FragmentCallback2(this, 2))
        editViewModel.progressLiveData.observe(viewLifecycleOwner) { EyelashDispatch(this, 2).invoke(it) }
        editViewModel.eventLiveData.observe(viewLifecycleOwner) { StateChangeCallback(this, 2).invoke(it) }
        editViewModel.messageLiveData.observe(viewLifecycleOwner) { DispatchFunction(this, 2).invoke(it) }

        editViewModel.hostCallback = this
        // Reattached here because both onDestroyView and finishEditing set it to null.
        editViewModel.retouchSettings.listener = editViewModel.settingsListener

        if (savedInstanceState == null) {
            // Runs in the view model's scope rather than the view's. It starts only on a fresh
            // start, so the texture info is not fetched again after a restore.
            editViewModel.viewModelScope.launch { SkinTextureInfoJob(editViewModel).run() }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomSkinBinding =
        FragmentBottomSkinBinding.inflate(inflater, null, false)

    /**
     * A visible child decides; without one, input counts as blocked only after editing has
     * finished.
     */
    override fun isInputBlocked(): Boolean {
        return findActiveChild()?.isInputBlocked() ?: editViewModel.finished
    }

    override fun getTouchHandler(): FrameRenderer? {
        return findActiveChild()?.getTouchHandler()
    }

    override fun getOverlayMenu(): ActionHandler? = editViewModel.retouchSettings

    /**
     * Routes from a path such as [item, sub]. The first segment is normalized and mapped to an
     * index into skinItems. An optional second segment is mapped to a sub index. An unknown first
     * or second segment, or an index outside the list, returns false before anything is selected.
     */
    override fun matchesPrimary(list: List<String>): Boolean {
        val typeName = ListUtils2.firstOrNull(list) ?: return false
        val itemIndex = ActivityExtras.itemIndexMap[ActivityExtras.normalizeSegment(typeName)] ?: return false
        val skin = ListUtils2.getOrNull(itemIndex, SkinItemLists.skinItems)
            ?: return false
        val subName = ListUtils2.getOrNull(1, list)
        val type = if (subName != null) {
            ActivityExtras.subIndexMap[ActivityExtras.normalizeSegment(subName)] ?: return false
        } else {
            null
        }
        selectItem(skin, type)
        return true
    }

    override fun matchesDetail(list: List<String>): Boolean {
        // Only checks whether matchCondition finds a match for kind 10. Nothing is selected.
        return ActivityExtras.matchCondition(10, list) != null
    }

    override fun getStartDimen(): Int = R.dimen.dp_143

    /**
     * Acts only while input is not blocked and attached. An active child takes the event; otherwise
     * adjustParams receives the page index.
     */
    override fun onPageChanged(
        progress: Float,
        byUser: Boolean,
        index: Int
    ) {
        if (!isInputBlocked()) {
            if (!isAdded) {
                return
            }
            val activeChildFragment = findActiveChild()
            if (activeChildFragment != null) {
                activeChildFragment.onPageChanged(progress, byUser, index)
                return
            } else {
                // With no child, the page index itself, not progress, goes to adjustParams. The
                // third flag is false here and the user flag is passed through, unlike
                // onPageScrolled.
                ParamUpdater.update(
                    0,
                    index.toFloat(),
                    false,
                    byUser,
                    editViewModel.adjustParams
                )
                return
            }
        }

    }

    override fun onPageScrolled(
        progress: Float,
        index: Int
    ) {
        if (!isInputBlocked()) {
            if (!isAdded) {
                return
            }

            val activeChildFragment = findActiveChild()
            if (activeChildFragment != null) {
                activeChildFragment.onPageScrolled(progress, index)
                return
            } else {
                // Live scroll passes the raw progress with both flags true.
                ParamUpdater.update(
                    0,
                    progress,
                    true,
                    true,
                    editViewModel.adjustParams
                )
                return
            }
        }
    }

    /**
     * Compare-to-original touches. A child gets them first. Otherwise they act only once history
     * reports done, and a value equal to the current flag is skipped, so repeated events don't
     * re-render. A change compares the newest history step (peekStep(0)) with the one before it
     * (peekStep(1)) using the current render params.
     */
    override fun onFocusChanged(showOriginal: Boolean) {
        if (!this.isAdded) return
        if (!this.touchEnabled) return
        findActiveChild()?.let { activeChildFragment ->
            activeChildFragment.onFocusChanged(showOriginal)
            return
        } ?: run {
            val enabledFlag = editViewModel.enabledFlag
            if (CommandHistoryManager.HOLDER.instance.isDone()) {
                val flagController = enabledFlag
                if (flagController.enabled == showOriginal) {
                    LogUtil.log(android.util.Log.DEBUG, "SkinController", "onTouchOriginal: " + showOriginal + " skip------ ")
                } else {
                    LogUtil.log(android.util.Log.DEBUG, "SkinController", "onTouchOriginal: " + showOriginal)
                    flagController.enabled = showOriginal
                    val secondHistoryItem =
                        CommandHistoryManager.HOLDER.instance.peekStep(1)
                    val lastHistoryItem =
                        CommandHistoryManager.HOLDER.instance.peekStep(0)
                    val flags = flagController.renderParams()
                    val singleton = GraphicsItemCompareHelper.getInstance()
                    singleton.compare(
                        flags,
                        showOriginal,
                        secondHistoryItem,
                        lastHistoryItem
                    )
                }
            }
        }
    }

    /**
     * The child's tag is the class name of the item in resultLiveData. The result is null when
     * detached, when there is no item or class, or when the tagged fragment is not a
     * BaseEditFragment4.
     */
    fun findActiveChild(): BaseEditFragment4<*>? {
        if (!isAdded) return null
        val currentState = editViewModel.resultLiveData.value ?: return null
        val fragmentClass = currentState.fragmentClass ?: return null
        val fragmentTag = fragmentClass.name
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)

        if (fragment is BaseEditFragment4<*>) {
            return fragment
        }
        return null
    }

    fun commitSkin(confirm: Boolean) {
        val currentState = editViewModel.resultLiveData.value
        // Outside a sub-item the whole skin edit is applied or discarded here.
        if (currentState == null || currentState.iconRes == -1 || currentState.nameRes == -1 || currentState.fragmentClass == null) {
            editViewModel.setLoadingDialog(false, false)
            editViewModel.finished = true
            if (!confirm) {
                editViewModel.clearRetouchState()
                return
            }
            val vm = editViewModel
            val bitmapToClean: Bitmap?
            synchronized(vm.lock) {
               bitmapToClean = vm.originalBitmap
                vm.originalBitmap = null
            }
            ImageUtils.recycleBitmap(bitmapToClean)
            val settings = vm.retouchSettings
            // A done session becomes one history step. The step is synced to the texture config,
            // pushed to history and placed as a layer. When createStep returns null nothing else
            // happens, and the retouch state is not cleared.
            if (settings.isDone()) {
                val finalStep = settings.createStep()
                if (finalStep != null) {
                    vm.syncTextureConfig(finalStep)
                    CommandHistoryManager.HOLDER.instance.addStep(finalStep)
                    // prepare runs before placeLayer for the same step.
                    PlacementHelper.getInstance().prepare()
                    PlacementHelper.placeLayer(
                        finalStep,
                        ElementMapBuilder(
                            vm
                        )
                    )
                }
                return
            }

            vm.clearRetouchState()
            return
        }
        // Inside a sub-item only the loading dialog call differs: confirm passes (true, false) and
        // cancel passes (false, true).
        if (confirm) {
            editViewModel.setLoadingDialog(true, false)
            return
        }
        editViewModel.setLoadingDialog(false, true)
    }

    /**
     * Tears the panel down: it detaches the settings listener before clearing the session, posts a
     * default reset and hides the panel and menu. Then it tells the host's animation callbacks,
     * with begin for an applied edit and finished otherwise. It does nothing once detached.
     */
    fun finishEditing(applied: Boolean) {
        if (!isAdded) return
        setLoading(true)
        editViewModel.retouchSettings.listener = null
        skinViewModel.createBusinessPage()
        editViewModel.retouchSettings.clearSession()
        EventBus.getInstance().post(
            ResetEvent(
                ResetType.DEFAULT
            )
        )
        setPanelVisible(false)
        hidePanel()
        postVisibility(
            binding.rvMenuList,
            false
        )
        if (applied) {
            val callbacks = animationCallbacks
            callbacks?.onAnimationBegin()
        } else {
            val callbacks = animationCallbacks
            callbacks?.onAnimationFinished()
        }
    }

    /**
     * Returns the guide to its idle state: indices at 0, guide tap off, the default skin title
     * sized to half the screen width, and no icon.
     */
    fun resetGuide() {
        selectedIndex = 0
        lastIndex = 0
        binding.layoutBottomToolbar.bottomGuideContainer.isEnabled =
            false
        binding.run {
            setAutoSizeText(
                layoutBottomToolbar.tvGuideName,
                (DisplayUtils.getScreenWidth(context).toFloat() / 2.0f),
                getString(R.string.bottom_item_node_makeup_skin)
            )
            layoutBottomToolbar.ivGuideIcon.hide()
        }
    }

    /**
     * Plain items are published at once. The detail item opens only through resultCallback, which
     * happens right after the engine is ready when no models are missing. Without a network it
     * gets false and shows a toast; otherwise it is wired to the download controller.
     */
    fun selectItem(item: SkinItemLists.SkinItem, subIndex: Int?) {
        if (item.fragmentClass == SkinDetailFragment::class.java) {
            // Only a true result shows loading, stores the sub index and publishes the item. A
            // false result leaves everything unchanged.
            val resultCallback = ResultCallback<Any?> { ready ->
                if (ready as Boolean) {
                    setLoading(true)
                    pendingIndex = subIndex
                    editViewModel.resultLiveData.value = (item)
                }
            }
            val releaseConsumer = BitmapReleaseConsumer(
                resultCallback,
                this@BodyRouteFragment
            )
            // The detail page can only open once its models are on the device.
            val missingModels = SkinModelPaths.getInstance().missingModels()
            LogUtil.log(
                3,
                "SkinDetailModelHelper",
                "checkModelAvailable: available:" + missingModels.isEmpty() + " missing:" + SkinModelPaths.formatMissing(missingModels)
            )
            if (missingModels.isEmpty()) {
                ensureEngineReady(releaseConsumer)
                return
            } else if (!NetworkUtils.isAvailable(hostActivity)) {
                ToastHelper.show(
                    getString(R.string.network_error_resource)
                )
                resultCallback.accept(false)
                return
            } else {
                // A null controller means nothing is shown or started. showProgress runs on every
                // tap, but a new download starts only when none is running.
                modelDownloader?.apply {
                    this.resultCallback = ConditionalCallback(
                        this@BodyRouteFragment,
                        releaseConsumer,
                        resultCallback
                    )
                    showProgress()
                    if (!SkinModelPaths.getInstance().downloading) {
                        SkinModelPaths.getInstance().download()
                    }
                }
            }
            return
        }
        setLoading(true)
        editViewModel.resultLiveData.value = (item)
    }

    /**
     * Shows loading, then waits for the face engine. An uninitialized engine gets an init listener
     * and the method returns early, so the render listener and the analytics call are skipped. A
     * ready engine has a capture callback set as the render's listener under the render's lock.
     * Failures while setting the listener are swallowed.
     */
    fun ensureEngineReady(consumer: BitmapReleaseConsumer) {
        setLoading(true)
        val makeupLoadingCallback = PostedVisibilityCallback(this, consumer)
        val engine = FaceDetectProcessorWrapper.getInstance()
        if (!engine.isInitialized) {
            engine.addInitListener(RetouchViewModel.InitListener(makeupLoadingCallback))
            return
        }
        val captureCallback = BitmapCaptureCallback2(makeupLoadingCallback, engine)
        try {
            val render = ImageTextureRender.instance
            if (render != null) {
                val listener = AdWrapperListener(captureCallback)
                synchronized(render) {
                    render.listener = listener
                }
            }
        } catch (th: Throwable) {
        }
        AnalyticsLogger.log(
            3,
            EventBus.getInstance()
        )
    }
}
