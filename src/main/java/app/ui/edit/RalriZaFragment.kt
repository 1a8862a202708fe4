/*
 * Runs the sticker picker of the editing page as two levels: a list of sticker types (Level1) and,
 * once a type is opened, a list of that type's package items (Level2). A tap on a type either
 * starts an asynchronous download of its package zip or, when the package is already on disk,
 * copies the first history step into a second slot, posts an unlock menu for uninstalled types and
 * loads the package info. exitStickerMode unwinds Level2 to Level1, or Level1 to Level0, and
 * schedules a recycle whose callback depends on the rollback and save flags. Selection is gated by
 * the flags wasShown, isDownloading, isRefreshing and the view model's isExiting, so a name stored
 * in pendingStickerName is applied only once the show animation has finished. initView must build
 * both adapters before fetchStickerList fills them.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventHistory
import analytics.EventLogger
import app.animation2.AnimationCallbacks
import explore.config.RalriZaBean
import app.billing2.SubscriptionManager
import app.ralriza.RalriZaInfoLoader
import app.ralriza.CallbackDownloadTask
import app.editor.GraphicsItemCompareHelper
import app.editor.EventLogger as RenderRequester
import app.edit.viewmodel.BodyAdjustViewModel
import app.edit.viewmodel.RalriZaViewModel
import app.edit.viewmodel.StateViewModel
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.editor.adapter.StickerPackageAdapter
import app.editor.adapter.StickerTypeAdapter2
import app.editor2.EditorManager
import app.events.EventBus
import app.events.FeatureAccessImpl
import app.events.model.ParamChangedEvent
import app.events.model.ResetEvent
import app.gl2.GlTextureInfo
import app.history.RalriZaHistoricalManager
import app.actions.ActionHandler
import logging.Logger2
import app.locale.LocaleUtils
import app.tips.TipsHelper
import touchmode.DrawMode
import touchmode.TouchMode
import app.coordinator.CoordinatorBodyFragment2
import app.coordinator.StickerApplyFragment
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.image.DisplayUtils
import app.image.FileUtils
import app.network.NetworkUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentRalriZaBinding
import com.alnolix.midaza.server.ApiFactory
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.ui.edit_bottom.data.preset.PresetHandlerLambda
import com.alnolix.midaza.ui.edit_bottom.data.preset.PresetMapperLambda
import com.alnolix.midaza.ui.edit_bottom.data.preset.PresetSelectorLambda
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ReportCallback
import com.alnolix.midaza.utils.normal.AdRevenueTracker
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import java.io.File
import java.util.Locale

/**
 * Three view models are shared with the activity. stickerViewModel is shared with the parent
 * fragment, and editViewModel belongs to this fragment alone, so state kept in editViewModel
 * (isExiting, hasResourceEvent) ends with the fragment.
 */
class RalriZaFragment : BaseEditFragment4<FragmentRalriZaBinding>() {

    val ralriZaViewModel by activityViewModels<ImageEditingViewModel2>()
    /**
     * Scoped to requireParentFragment(), so the parent and this fragment read and write the same
     * instance.
     */
    val stickerViewModel by viewModels<BodyAdjustViewModel>({ requireParentFragment() })
    val editViewModel by viewModels<RalriZaViewModel>()
    val presetViewModel by activityViewModels<CoordinatorViewModel2>()
    val bottomViewModel by activityViewModels<StateViewModel>()

    /**
     * One history manager taken from instanceProvider; it is also returned as the overlay menu by
     * getOverlayMenu, and its currentType switches between 1 and 2 as the levels change.
     */
    val undoRedoManager = RalriZaHistoricalManager.instanceProvider.getInstance()
    /**
     * Level1 is the type list; selectStickerItem moves to Level2, and exitStickerMode steps back
     * to Level1 or down to Level0.
     */
    var editLevel = EditLevel.Level1
    var mStickerTypeAdapter: StickerTypeAdapter2? = null
    var mStickerPackageAdapter: StickerPackageAdapter? = null

    var isDownloading = false
    /**
     * Set by animateListSwap and used there as a re-entry guard; while true, isSelectionAllowed is
     * false.
     */
    var isRefreshing = false
    /**
     * Set by showCallback when the page has finished appearing; tryApplyPendingSticker does
     * nothing until then.
     */
    var hasPendingSelection = false
    /**
     * Sticker name waiting to be selected; it is cleared only after selectStickerItem reports the
     * tap as handled, so a failed attempt keeps it for a later try.
     */
    var pendingStickerName: String? = null
    /**
     * Appended after sticker.count to form the count text of the unlock label.
     */
    var priceSuffix: String = ""
    /**
     * Passed to updateText with its line breaks removed when the page returns to Level1.
     */
    var descriptionText: String = ""
    // Set once the sticker groups have first filled the lists (StickerGroupConsumer2).
    var isInitialized = false

    /** The strength slider's last value per sticker type, set on release by the user. */
    val savedProgress = HashMap<Int, Float>()

    /** Set once a tapped sticker sits on the canvas with its rectangle handles (StickerItemClickListener); nothing reads it yet. */
    private var editingSticker = false

    fun setStickerEditing(editing: Boolean) {
        editingSticker = editing
    }

    /**
     * Emptied each time animateListSwap swaps the lists.
     */
    val pendingDownloads = LinkedHashMap<String, Any>()

    /**
     * All four conditions must hold: the page has been shown, no exit is in progress, no download
     * is running and no list swap is under way.
     */
    val isSelectionAllowed: Boolean
        get() = wasShown && !editViewModel.isExiting && !isDownloading && !isRefreshing

    /**
     * On finish, the flags are set before captureCompareTexture and tryApplyPendingSticker,
     * because the pending selection checks hasPendingSelection and wasShown and needs the first
     * history step to exist.
     */
    val showCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {}
        override fun onAnimationFinished() {
            hasPendingSelection = true
            wasShown = true
            // The photo as it stands is the sticker history's first step (selectStickerItem needs it).
            editViewModel.captureCompareTexture(1)
            stickerViewModel.setFlag(false)
            tryApplyPendingSticker()
        }
    }

    /**
     * On begin, the sticker view model gets a 200 ms animation and its flag set; on finish, the
     * coordinate page is always removed.
     */
    val hideCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            stickerViewModel.updateAnimation(200L, false)
            stickerViewModel.setFlag(true)
        }

        override fun onAnimationFinished() {
            presetViewModel.removeCoordinatePage(CoordinatorBodyFragment2::class.java)
            // The reset event and the fragment removal run only while the fragment is still
            // attached, because parentFragmentManager needs an attached fragment.
            if (isAdded) {
                stickerViewModel.sendEvent(ui.EditEvent.Reset())
                FragmentUtils.removeFragment(parentFragmentManager, RalriZaFragment::class.java)
            }
        }
    }

    /**
     * Returns true when the tap is taken care of: a download is already running, a download was
     * started, the second network check failed, the page is already at Level2, or the package info
     * load was started. Returns false for an index outside the list (index 3 with two items), a
     * null item, a failed first network check, or when the history has no first graphics step.
     */
    fun selectStickerItem(index: Int, retry: Boolean): Boolean {
        val adapter = mStickerTypeAdapter
        if (adapter != null && index >= 0 && index < adapter.items.size) {
            val sticker = adapter.items.getOrNull(index)
            if (sticker != null) {
                val fileName = sticker.packageId
                // A progressMap entry means this package is already downloading, so a repeat tap
                // is reported as handled without doing anything.
                if (RalriZaInfoLoader.holder.getInstance().config.progressState.progressMap[fileName] != null) {
                    return true
                }
                // The install checker is told about the tap, and the row is redrawn before any
                // download or level change happens.
                adapter.installChecker?.onTaskProgress(sticker.updateTimestamp, fileName)
                adapter.notifyItemChanged(index)
                val infoLoader = RalriZaInfoLoader.holder.getInstance()
                val isDownloaded = FileUtils.isFileValid(RalriZaInfoLoader.getStickerInfoPath(sticker))
                // The download path is taken only when the package's info file is not valid on
                // disk and no download of it is under way.
                if (!isDownloaded && infoLoader.config.progressState.progressMap[fileName] == null) {
                    if (retry) {
                        // Scrolls the tapped item to the middle of the list: with a 1080 px list
                        // and a 330 px item the offset is (1080 - 330) / 2 = 375; a list narrower
                        // than the item gives a negative offset, which is clamped to 0.
                        val itemWidth = resources.getDimensionPixelSize(R.dimen.dp_110)
                        var offset = (binding!!.stickerTypeList.width - itemWidth) / 2
                        if (offset < 0) {
                            offset = 0
                        }
                        val layoutManager = binding!!.stickerTypeList.layoutManager
                        (layoutManager as? LinearLayoutManager)
                            ?.scrollToPositionWithOffset(index, offset)
                    }
                    // Returns false here, so tryApplyPendingSticker keeps the pending name.
                    if (!NetworkUtils.isNetworkConnected(hostContext())) {
                        ToastHelper.showToast(hostContext().getString(R.string.no_network))
                        return false
                    }
                    val loader = RalriZaInfoLoader.holder.getInstance()
                    // This second check returns true, so a pending name is cleared even though
                    // nothing was downloaded.
                    if (!NetworkUtils.isNetworkConnected(AppApplication.mContext)) {
                        ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error))
                        return true
                    }
                    // Mark the package as started, notify listeners, then fetch its zip into the sticker folder
                    val downloader = loader.config
                    val callback = StickerDownloadCallback(loader)
                    val tracker = downloader.progressState
                    // The 0 entry is written before the listeners are told, so the progressMap
                    // check above already sees the package as in flight on a repeat tap.
                    tracker.progressMap[fileName] = 0
                    // The listeners are iterated over a copy, so a listener that unregisters
                    // during onStart2 cannot change the list being looped over.
                    for (listener in ArrayList(tracker.listeners)) {
                        listener?.onStart2(fileName)
                    }
                    // The sticker's subfolder is created when missing, because the zip is written
                    // inside it and unpacked there.
                    val stickerDir = File(AppPaths.getStickerSubPath(downloader.context, sticker.fileName))
                    if (!stickerDir.exists()) {
                        stickerDir.mkdirs()
                    }
                    val url = sticker.packageUrl
                    val zipFile = File(stickerDir, "/.zip")
                    Logger2.d("RemoteStickerDownloader", "downPackage: $url")
                    // The request is enqueued and runs asynchronously. CallbackDownloadTask gets
                    // the zip path, the target folder and the md5 to check the file against, and
                    // it reports to StickerDownloadCallback.
                    val call = ApiFactory.getService(downloader.context).downloadFile(url)
                    call.enqueue(
                        CallbackDownloadTask(
                            downloader,
                            downloader.context,
                            url,
                            zipFile.path,
                            stickerDir.path,
                            sticker.md5,
                            sticker,
                            callback
                        ) as app.net2.DownloadCallback<File>
                    )
                    return true
                }
                // A second type tap while a package list is open is swallowed.
                if (editLevel == EditLevel.Level2) {
                    return true
                }
                // The first graphics step (the photo captured by showCallback) is copied into slot
                // 2, and currentType is set to 2, so edits made at Level2 are recorded in their
                // own history.
                val currentStep = undoRedoManager.getFirstGraphicsStep()
                if (currentStep != null) {
                    editLevel = EditLevel.Level2
                    undoRedoManager.currentType = 2
                    undoRedoManager.replaceGraphicsStep(2, currentStep)
                    val isInstalled = RalriZaViewModel.isStickerInstalled(hostContext(), sticker)
                    var lastKeyPart = ""
                    // The unlock menu is posted only for types that RalriZaViewModel does not
                    // report as installed.
                    if (!isInstalled) {
                        val countText = "${sticker.count} $priceSuffix"
                        // Both gradient stops take labelColor, or black when it is empty;
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        val gradientColors = intArrayOf(
                            if (TextUtils.isEmpty(sticker.labelColor)) {
                                Color.parseColor("#000000")
                            } else {
                                Color.parseColor(sticker.labelColor)
                            },
                            if (TextUtils.isEmpty(sticker.labelColor)) {
                                Color.parseColor("#000000")
                            } else {
                                Color.parseColor(sticker.labelColor)
                            }
                        )
                        val floatColors = intArrayOf(
                            Color.parseColor("#66FFFFFF"),
                            Color.parseColor("#66FFFFFF")
                        )
                        // The title is empty when the adapter has no stickerRepository.
                        val currentPackage = adapter.stickerRepository
                        val title = if (currentPackage != null) currentPackage.title else ""
                        val descText = if (currentPackage != null) currentPackage.title else ""
                        val stickerKey = RalriZaViewModel.buildStickerKey(adapter.stickerRepository, sticker)
                        val freeText = getString(R.string.free_lock)
                        val textSize = resources.getDimension(R.dimen.dp_8)
                        ralriZaViewModel.setMenuItem(
                            RequestUnLockInfo(
                                sticker.activeType,
                                title,
                                descText,
                                stickerKey,
                                6,
                                "R_REWARDED_UNLOCK_BODY_STICKER",
                                UnlockStyle(
                                    countText,
                                    freeText,
                                    textSize,
                                    Color.WHITE,
                                    gradientColors,
                                    floatColors
                                )
                            )
                        )
                    }
                    if (fileName != null) {
                        // Keeps the last dot-separated segment that
                        // is not empty. For "a.b.c" this is "c".
                        val lastPart = fileName.splitToSequence('.')
                            .filter { it.isNotEmpty() }
                            .lastOrNull()
                        // lastKeyPart stays empty when fileName is null or consists only of dots;
                        // "a..b." gives "b".
                        if (lastPart != null) {
                            lastKeyPart = lastPart
                        }
                    }
                    // Each key is added once, in the order it was first picked; exitStickerMode
                    // later joins the list with underscores for the select-content event.
                    val selectedResources = EventHistory.eventHistory
                    if (!selectedResources.contains(lastKeyPart)) {
                        selectedResources.addLast(lastKeyPart)
                    }
                    val viewModel = editViewModel
                    // The consumer gets the sticker, the retry flag and the index, to act on the
                    // package info once loadStickerPackageInfo delivers it.
                    val loadCallback = StickerPackageListConsumer(this, sticker, retry, index)
                    val loader = RalriZaInfoLoader.holder.getInstance()
                    loader.loadStickerPackageInfo(sticker, loadCallback)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns false without side effects when there is no pending name, the page is not ready, the
     * adapter is missing or no item matches. Otherwise it returns whatever selectStickerItem
     * reports.
     */
    fun tryApplyPendingSticker(): Boolean {
        val name = pendingStickerName ?: return false
        return when {
            hasPendingSelection && isSelectionAllowed -> {
                val adapter = mStickerTypeAdapter
                if (adapter == null) {
                    false
                } else {
                    // A name matches an item when one of the item's keys normalizes to the same
                    // text, with or without underscores. "Cute Cats" becomes "cute_cats"; the key
                    // "cute-cats" matches directly, and "CuteCats" matches as "cutecats". A name
                    // with no letters or digits normalizes to an empty string and matches nothing.
                    val index = adapter.items.indexOfFirst { sticker ->
                        val normalized = toSafeKey(name)
                        if (normalized.isEmpty()) {
                            false
                        } else {
                            val normalizedNoUnderscore = normalized.replace("_", "")
                            // The keys compared are the file name, the package id and every title
                            // in textMap; null titles are skipped.
                            val keys = arrayListOf(sticker.fileName, sticker.packageId)
                            sticker.textMap?.values?.forEach { title ->
                                title?.let { keys.add(it.title) }
                            }
                            keys.any { key ->
                                val safeKey = toSafeKey(key)
                                safeKey == normalized ||
                                    safeKey.replace("_", "") == normalizedNoUnderscore
                            }
                        }
                    }
                    if (index >= 0) {
                        val handled = selectStickerItem(index, true)
                        if (handled) pendingStickerName = null
                        handled
                    } else {
                        false
                    }
                }
            }
            else -> false
        }
    }

    /**
     * Level0 and Level1 end the page through a level-1 recycle. Level2 returns to the type list
     * through a level-2 recycle. The callback depends on rollback and, at Level2, on save as well.
     */
    fun exitStickerMode(rollback: Boolean, save: Boolean) {
        when (editLevel) {
            EditLevel.Level0, EditLevel.Level1 -> {
                editLevel = EditLevel.Level0
                // Set before the recycle is scheduled, so isSelectionAllowed and isInputBlocked()
                // report the exit right away.
                editViewModel.isExiting = true
                if (rollback) {
                    // With rollback the recycle hands its result to BodyTabConsumer, otherwise to
                    // IntegrityRequestCallback.
                    RalriZaViewModel.scheduleRecycle(editViewModel, 1, BodyTabConsumer(this)::accept)
                } else {
                    RalriZaViewModel.scheduleRecycle(editViewModel, 1, IntegrityRequestCallback(this)::accept)
                }
            }
            EditLevel.Level2 -> {
                // The menu, tab, options and scroll state are reset directly; compareVisible is
                // posted, so it changes on a later main-thread pass.
                ralriZaViewModel.postRefreshEvent(0)
                val stateViewModel = bottomViewModel
                stateViewModel.menuVisible.value = false
                stateViewModel.tabVisible.value = false
                stateViewModel.compareVisible.postValue(false)
                stateViewModel.scrollOffset.value = -1
                stateViewModel.optionsVisible.value = false
                presetViewModel.removeCoordinatePage(StickerApplyFragment::class.java)
                // Report the resources picked in this session once the sticker is kept
                if (rollback && editViewModel.hasResourceEvent && EventHistory.currentEvent.length != 0) {
                    val selectedResources = EventHistory.eventHistory
                    if (!selectedResources.isNullOrEmpty()) {
                        val value = selectedResources.joinToString("_")
                        Logger2.d("ResourceEventHelper", "postEvent " + EventHistory.currentEvent + "_" + value)
                        EventLogger.logSelectContent(AppApplication.mContext, EventHistory.currentEvent, value)
                        // The history is trimmed after logging, so the same picks are not reported
                        // twice.
                        EventHistory.trimEventHistory(true)
                    }
                }
                // Cleared on every Level2 exit, whether or not the event was sent.
                editViewModel.hasResourceEvent = false
                editLevel = EditLevel.Level1
                stickerViewModel.updateText(
                    false,
                    descriptionText.replace("\n", ""),
                    6,
                    6
                )
                // The type list slides back in and the package list slides out; reset is false, so
                // the type list keeps its scroll position.
                animateListSwap(binding!!.stickerTypeList, binding!!.stickerPackageInfoList, false)
                TipsHelper.dismiss()
                // Rollback with save clears the current graphics and switches the history back to
                // type 1 before recycling; rollback alone confirms a reset; otherwise
                // ToggleResultConsumer takes the result.
                if (rollback && save) {
                    undoRedoManager.clearCurrentGraphics()
                    undoRedoManager.currentType = 1
                    RalriZaViewModel.scheduleRecycle(editViewModel, 2, IntegrityCheckCallback(this)::accept)
                } else if (rollback) {
                    RalriZaViewModel.scheduleRecycle(editViewModel, 2, ConfirmResetCallback(this)::invoke)
                } else {
                    RalriZaViewModel.scheduleRecycle(editViewModel, 2, ToggleResultConsumer(this)::accept)
                }
            }
            else -> {}
        }
    }

    /** Shows or hides the page's loading mask (as BodyEditFragment.postMaskEvent). */
    fun postMaskEvent(show: Boolean) {
        setLoading(show)
    }

    /**
     * Always hides the selection outline, resets the scroll offset and hides the activity's seek
     * bar; with flag set it also clears the editor selection and posts the loading state.
     */
    fun exitStickerModeReset(flag: Boolean) {
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        containerItem.drawSelection = false
        if (flag) {
            EditorManager.getInstance(hostContext()).clearSelection()
            postLoadingState(true)
        }
        bottomViewModel.scrollOffset.value = -1
        hostActivity().findViewById<BubbleSeekBar>(R.id.seekbar_control).visibility = View.GONE
    }

    /**
     * Slides incoming up from 85 dp below while outgoing slides down by 85 dp. Both use 450 ms and
     * the same interpolator, so the two lists move in step.
     */
    fun animateListSwap(
        incoming: RecyclerView,
        outgoing: RecyclerView,
        reset: Boolean
    ) {
        // A swap that is already under way blocks a new one; isRefreshing is not reset in this
        // method.
        if (isRefreshing) return
        isRefreshing = true
        ralriZaViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
        if (pendingDownloads.isNotEmpty()) pendingDownloads.clear()
        // When the package list comes in, its selection is cleared to -1, so no item from an
        // earlier package stays highlighted.
        if (incoming.id == binding!!.stickerPackageInfoList.id) {
            mStickerPackageAdapter?.setSelectedPosition(-1)
        }
        if (reset) incoming.scrollToPosition(0)
        val slideIn = ObjectAnimator.ofFloat(
            incoming,
            View.TRANSLATION_Y,
            DisplayUtils.dpToPx(hostContext(), 85f).toFloat(),
            0f
        ).apply {
            // The update and end listeners receive the list and the fragment, to handle alpha and
            // the end of the reveal.
            addUpdateListener(RecyclerAlphaUpdater(incoming))
            addListener(RecyclerRevealAnimator(incoming, this@RalriZaFragment))
            duration = 450L
            interpolator = AccelerateDecelerateInterpolator()
        }
        slideIn.start()
        // The loading mask is shown while the lists swap.
        setLoading(true)
        ObjectAnimator.ofFloat(
            outgoing,
            View.TRANSLATION_Y,
            0f,
            DisplayUtils.dpToPx(hostContext(), 85f).toFloat()
        ).apply {
            duration = 450L
            interpolator = AccelerateDecelerateInterpolator()
            // VisibilityEndListener receives the outgoing list and the fragment, to act when its
            // slide-out ends.
            addListener(VisibilityEndListener(outgoing, this@RalriZaFragment))
            addUpdateListener(RecyclerFadeListener(outgoing))
            start()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Touch, history and menu resets run only on a fresh creation; adapters, observers and the
        // list load are set up on every view creation, including restore.
        if (savedInstanceState == null) {
            TipsHelper.dismiss()
            GLTouchManager.getInstance().setTouchEnabled(false)
            GLTouchManager.getInstance().setDrawableEnabled(false)
            // Undo and redo place the history's step as the picture.
            undoRedoManager.listener = editViewModel.phase
            // The reset is posted on the EventBus before the menu item is cleared.
            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h))
            ralriZaViewModel.setMenuItem(null)
        }
        run {
            val typeAdapter = StickerTypeAdapter2(hostContext())
            mStickerTypeAdapter = typeAdapter
            typeAdapter.unlockChecker = AdRevenueTracker(this)
            typeAdapter.installChecker = FeatureAccessImpl()
            // Taps are debounced by 450 ms, the same length as the list swap animation.
            typeAdapter.setOnItemClickListener(DebouncedClickListener(450L, ItemClickHandler(this)))
            val stickerTypeList = binding!!.stickerTypeList
            stickerTypeList.layoutManager = CenterLayoutManager(hostContext(), 0, false)
            stickerTypeList.adapter = mStickerTypeAdapter
            val packageAdapter = StickerPackageAdapter()
            mStickerPackageAdapter = packageAdapter
            packageAdapter.setOnItemClickListener(DebouncedClickListener(450L, StickerItemClickListener(this)))
            val stickerPackageInfoList = binding!!.stickerPackageInfoList
            stickerPackageInfoList.layoutManager = CenterLayoutManager(hostContext(), 0, false)
            stickerPackageInfoList.adapter = mStickerPackageAdapter
            // Every observer is bound to viewLifecycleOwner, so each one stops when the view is
            // destroyed and is registered again on the next initView.
            editViewModel.packageListLiveData.observe(viewLifecycleOwner, Observer { PresetHandlerLambda(this, 2)(it) })
            ralriZaViewModel.unlockStateLiveData.observe(viewLifecycleOwner, Observer(FragmentActionHandler6(this, 1)))
            editViewModel.emptyLiveData.observe(viewLifecycleOwner, Observer(EmptyStateObserver(0)))
            editViewModel.captureState.observe(viewLifecycleOwner) { SwitchResultHandler(this, 0).invoke(it) }
            editViewModel.presetLiveData.observe(viewLifecycleOwner, Observer { PresetMapperLambda(1)(it) })
            editViewModel.downloadLiveData.observe(viewLifecycleOwner, Observer(DownloadStateObserver(this, 0)))
            stickerViewModel.bottomBarLiveData.observe(viewLifecycleOwner) { PresetsCallback(this, 1).invoke(it) }
            stickerViewModel.adjustStepLiveData.observe(viewLifecycleOwner) { StickerAdjustCallback(this, 0).invoke(it) }
            // The download state collector runs in lifecycleScope, which lasts for the fragment's
            // lifetime rather than the view's.
            lifecycleScope.launch { DownloadStateCollectorJob(this@RalriZaFragment).invokeSuspend() }
            bottomViewModel.tabVisible.observe(viewLifecycleOwner, Observer(BottomTabObserver(this)))
            // The page leaves once its Level0 exit (IntegrityRequestCallback / BodyTabConsumer) sets isLoading,
            // or, with no sticker kept, once ✕'s restartModel has rebuilt the preview.
            editViewModel.isLoading.observe(viewLifecycleOwner, Observer { StickerActionCallback(this, 0)(it) })
            editViewModel.previewState.observe(viewLifecycleOwner, Observer(FragmentActionHandler6(this, 1)))
            // Called last, after both adapters exist, because StickerGroupConsumer2 fills them.
            RalriZaInfoLoader.holder.getInstance().fetchStickerList(StickerGroupConsumer2(this))
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentRalriZaBinding {
        // Inflated without a parent and not attached here.
        return FragmentRalriZaBinding.inflate(inflater, null, false)
    }

    /**
     * Input stays blocked from the moment exitStickerMode sets isExiting.
     */
    override fun isInputBlocked(): Boolean {
        return editViewModel.isExiting
    }

    override fun getOverlayMenu(): ActionHandler {
        return undoRedoManager
    }

    /**
     * Clears the editor selection and sets both the touch operation and the draw mode to None when
     * the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EditorManager.getInstance(hostContext()).clearSelection()
        GLTouchManager.getInstance().apply { dispatchOperation(TouchMode.None) }.setMode(DrawMode.None)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        mStickerTypeAdapter?.notifyDataSetChanged()
        if (SubscriptionManager.getInstance(context).isPro()) {
            ralriZaViewModel.postRefreshEvent(0)
        }
    }

    /**
     * For history type 1, toggles the compare grid on layer 1 when that layer is active. For type
     * 2, it first switches compare mode on the first container sticker, hiding the selection
     * outline while comparing, then toggles the layer-2 grid and requests a render. An empty
     * sticker list returns early and skips both the grid and the render.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        val holder = EditorManager.getInstance(AppApplication.mContext)
        val container = editViewModel.modelManager
        when (container.currentType) {
            1 -> {
                if (container.isLayerActive(1)) {
                    val textureInfo = container.getStickerLayer(1)
                    val item = holder.getContainerItem()
                    GraphicsItemCompareHelper.getInstance().setGridAlignment(item, hasFocus, textureInfo, GlTextureInfo())
                }
            }
            2 -> {
                val hasGraphics = container.isLayerActive(2)
                if (EditorManager.getInstance(AppApplication.mContext).getSelectedItem() != null) {
                    val images = holder.getContainerItem().stickers
                    if (images != null && images.isEmpty()) return
                    if (hasFocus) {
                        if (images != null) {
                            val item = images[0]
                            if (item != null) {
                                item.isComparing = true
                                item.compareListener?.onCompareStart()
                                holder.getContainerItem().drawSelection = false
                            }
                        }
                    } else if (images != null) {
                        val item = images[0]
                        if (item != null) {
                            item.isComparing = false
                            item.compareListener.onCompareEnd()
                            holder.getContainerItem().drawSelection = true
                        }
                    }
                }
                if (hasGraphics) {
                    val textureInfo = container.getStickerLayer(2)
                    val item = holder.getContainerItem()
                    GraphicsItemCompareHelper.getInstance().setGridAlignment(item, hasFocus, textureInfo, GlTextureInfo())
                }
                RenderRequester.requestRender(true, EventBus.getInstance())
            }
        }
    }

    companion object {
        /**
         * Lowercases with Locale.US so the result does not depend on the device language, turns
         * each run of other characters into one underscore, and trims underscores at both ends:
         * "Hello, World!" gives "hello_world".
         */
        fun toSafeKey(text: String): String {
            return text
                .lowercase(Locale.US)
                .replace(Regex("[^a-z0-9]+"), "_")
                .trim('_')
        }
    }
}
