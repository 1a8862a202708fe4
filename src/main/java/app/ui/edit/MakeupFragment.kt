/*
 * Runs the makeup editing panel. On a fresh start it builds a tool list, a pager of makeup
 * category tabs and a floating preset button, and connects the view model's LiveData to handlers.
 * The panel has two levels: Level1 shows the category tabs, and a PreviewEvent moves to Level2,
 * which zooms the preview onto the selected face, swaps the tool list in for the pager and opens a
 * new history session; exitLevel2, reached from allowBack, swaps them back. Every bus handler
 * returns early while the view model is loading or the fragment is detached, and isRestore doubles
 * as an animating flag that blocks back, focus and preview handling until an animation ends.
 * onDestroy recycles cached bitmaps and clears view-model and process-wide caches.
 */
package app.ui.edit

import app.editor.adapter.BottomResTextAdapter
import app.editor.adapter.EditTabPagerAdapter
import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.animation2.AnimationEndCallback
import app.animation2.PreviewMatrixAnimator
import app.animation2.AnimatorListenerBase
import app.events.EventBus
import app.capture2.AdWrapperListener
import app.capture2.CaptureHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomMakeupBinding
import com.alnolix.midaza.databinding.FragmentMakeupTabLayoutBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.MakeupPresetView
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.GLTouchView
import doodle.PreviewTouchController
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.google.android.material.tabs.TabLayoutMediator
import app.edit2.AdjustValueStore
import app.edit2.MakeupContourBlushInfoManager
import app.edit2.EnhanceCache
import app.edit2.FaceFeatureCache
import app.edit2.FeatureValueCache
import app.edit2.EffectReset
import app.edit2.MakeupToolCatalog
import app.edit2.TextCache
import app.loader.MakeupCache
import app.dialog4.BaseDialog
import app.editor2.EditorManager
import app.edit2.FaceEngine
import app.events.model.FaceMeshEvent
import app.events.model.FaceMeshRequest
import app.events.model.FaceSelectedEvent
import app.events.model.PanelAnimationEvent
import app.events.model.PointsUpdatedEvent
import app.events.model.PreviewEvent
import app.events.model.ResetEvent
import event.TabChangedEvent
import app.ui.view.DimensionUtils
import app.ui.view.hide as gone
import app.ui.view.show as visible
import app.facedetect.FaceDetectProcessorWrapper
import filter.FilterType
import app.geom.IntSize
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import touchmode.DrawMode
import touchmode.GestureMode
import app.util2.AnalyticsLogger
import app.util2.PrefsHelper
import app.history.graphics.HistoryController
import kotlinx.coroutines.launch
import app.executor.DeferredTaskQueue
import app.itemtype.EditLevel
import layout.CropRegionTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.billing2.SharedPrefsWriter
import app.actions.ActionHandler
import app.route.ActivityExtras
import app.route.RouteMatcher
import app.viewmodel3.ImageEditingViewModel2
import app.compare.CompareMode
import touchmode.ToolMode
import touchmode.TouchMode
import app.history.UndoRedoController
import app.image.DisplayUtils
import app.image.FaceBoundsCalculator
import app.image.ImageUtils
import app.edit.viewmodel.MakeupViewModel2
import app.edit.viewmodel.MatrixAnimationJob
import viewmodel.MakeupCaptureCallback
import app.edit.viewmodel.FaceSwitchCoroutine
import kotlin.math.abs

/**
 * Acts as GLTouchView.GLTouchListener for focus and touch callbacks and as
 * CropRegionTracker.RegionListener for region changes. It registers with the tracker in initView
 * and unregisters in onDestroyView.
 */
class MakeupFragment : BaseEditFragment4<FragmentBottomMakeupBinding>(), GLTouchView.GLTouchListener, CropRegionTracker.RegionListener {

    var pendingRefresh: Boolean = false
    /**
     * Last panel height sent in a FaceMeshRequest. It starts at 0, so the first request reports 0
     * as the previous height. notifyPanelHeight reads it as the start height.
     */
    private var panelHeight = 0
    var bottomNavigationAdapter: EditTabPagerAdapter? = null
    var bottomPageAdapter: BottomResTextAdapter? = null
    private var makeupPresetView: MakeupPresetView? = null
    val presetView: MakeupPresetView? get() = makeupPresetView
    /**
     * This view and layoutChangeListener are kept as a pair. removeLayoutListener detaches the
     * listener only when both are set, then nulls both, so a second call does nothing.
     */
    var touchOutsideRecommendation: View? = null
    var layoutChangeListener: MakeupTabScrollListener? = null
    /** Told when the panel's exit animation ends (FragmentLambdaDispatcher). */
    var listener: AnimationEndCallback? = null
    @set:JvmName("setIsPanelVisibleValue") var isPanelVisible = false

    private val editManager = EditorManager.getInstance(AppApplication.mContext)

    val editSession by activityViewModels<ImageEditingViewModel2>()

    val makeupViewModel: MakeupViewModel2 by viewModels()

    /**
     * Process-wide undo controller. getOverlayMenu and getOverlayProvider return it, and a new
     * session starts on each level change.
     */
    val undoManager = UndoRedoController.getInstance()
    /**
     * Level1 means the category pager is shown; Level2 means the tool list is editing one face.
     * onEvent(PreviewEvent) sets Level2 and exitLevel2 sets Level1.
     */
    var editLevel: EditLevel = EditLevel.Level1
    var tabIndex: Int = -1
    /**
     * Starts true, so allowBack, onFocusChanged and onEvent(PreviewEvent) ignore input until
     * setAnimating(false) runs, for example at the end of animateSwap or a matrix reset.
     */
    private var isRestore: Boolean = true
    /**
     * Starts at -1, which is not a valid page position, so the first setCurrentTab call always
     * goes through.
     */
    @JvmField var currentTab: Int = -1

    /**
     * Guide dialog shown only on the first entry into Level2, tracked by the
     * hasShownMakeupEditAnimation preference.
     */
    private val guideDialog = app.dialog4.MakeupEditDialogFragment()

    var guideSize = 0

    /**
     * Read when the fragment is constructed; the !! throws if appContext has not been set by then.
     */
    val themeColor: Int =
        AppApplication.appContext!!.getColor(R.color.text_primary_alpha)

    /**
     * Passed to PreviewMatrixAnimator by onEvent(PointsUpdatedEvent). At begin it disables apply
     * and cancel and hides the tab strip; at end it clears the animating flag, which also ends
     * loading, and restores the controls.
     */
    private val containerAnimationListener = object : AnimationEndCallback {
        override fun onProgressChanged() {
        }

        override fun onAnimationEnd() {
            setAnimating(false)
            setControlsEnabled(true)
        }

        override fun onAnimationBegin() {
            setControlsEnabled(false)
        }
    }

    /**
     * Inflated without a parent; attaching the root is left to the base fragment.
     */
    override fun createBinding(inflater: LayoutInflater): FragmentBottomMakeupBinding = FragmentBottomMakeupBinding.inflate(inflater, null, false)

    /**
     * Posted so the scroll runs after the tab layout has been laid out and the target tab has a
     * position on screen.
     */
    fun scrollTabsTo(position: Int) {
        binding.textTabLayout.post(ScrollTabRunnable(this, position))
    }

    fun isLevel2(): Boolean {
        return editLevel == EditLevel.Level2
    }

    fun removeLayoutListener() {
        val view = touchOutsideRecommendation
        val listener = layoutChangeListener
        if (view != null && listener != null) {
            view.removeOnLayoutChangeListener(listener)
        }
        touchOutsideRecommendation = null
        layoutChangeListener = null
    }

    /**
     * On a fresh start the whole panel is built here. On a restore it only removes the restored
     * child fragments, using commitAllowingStateLoss so the commit does not throw if state was
     * already saved, and builds nothing else.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            setLoading(true)
            // Touch and drawing stay off in Level1; they are only toggled again in Level2 by
            // onFocusChanged.
            GLTouchManager.getInstance().setTouchEnabled(false)
            GLTouchManager.getInstance().setDrawableEnabled(false)
            FaceEngine.reset()
            EffectReset.instance().reset()
            GLTouchManager.getInstance().setMode(DrawMode.Mask)
            GLTouchManager.getInstance().bindTouchOperation(TouchMode.None, PreviewTouchHandler.ConfigParams())
            binding.layoutBottomToolbar.let { bar ->
                bar.bottomGuideContainer.gone()
                bar.bottomGuideContainer.setOnClickListener(ClickHandler4(this, 1))
            }
            binding.layoutBottomToolbar.tvGuideName.text = getString(R.string.bottom_navigation_edit_makeup)
            binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(ClickActionListener3(this, 1))
            binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(ClickHandler6(this, 1))
            val activity = getHostActivity()
            val rootView = (activity as ImageEditActivity).getContentContainer()
            // The preset view lives in the activity's content container, not in this fragment's
            // view. It is inflated once and added only when it has no parent, pinned to the
            // bottom-start corner, and onDestroyView removes it again.
            if (makeupPresetView == null) {
                makeupPresetView = LayoutInflater.from(activity).inflate(R.layout.makeup_preset_button, rootView, false) as MakeupPresetView
            }
            if (makeupPresetView?.parent == null) {
                val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                rootView.addView(makeupPresetView, layoutParams)
            }
            makeupPresetView?.setOnSaveClickListener(MakeupPresetClickListener2(this))

            val data = MakeupToolCatalog.tools
            val bottomPageAdapter = BottomResTextAdapter(data)
            this.bottomPageAdapter = bottomPageAdapter
            // Tool clicks closer together than 500 ms are dropped by the debouncing wrapper.
            bottomPageAdapter.setOnItemClickListener(DebouncedClickListener(500L, MakeupToolClickListener(this)))

            // layoutEdit is nullable in the binding, so the list is only set up when the layout
            // has it.
            binding.layoutEdit?.let { recyclerView ->
                val context = hostContext()
                recyclerView.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
                recyclerView.adapter = this.bottomPageAdapter
            }

            makeupViewModel.busyLiveData.observe(viewLifecycleOwner, BusyStateHandler(this))
            makeupViewModel.intLiveData.observe(viewLifecycleOwner, ProgressHandler(this, 1))
            makeupViewModel.faceResultLiveData.observe(viewLifecycleOwner) { MakeupStateHandler(this).invoke(it) }

            // The preset edit-button state (ControlState, set through setHistoryState) drives the save button.
            lifecycleScope.launch { subscribeEditButton() }

            val viewModel = makeupViewModel
            // While face detection is still running, a capture callback is queued on the shared
            // renderer under the renderer's own lock. Any failure while queuing is ignored, and an
            // analytics event is posted afterwards.
            if (FaceDetectProcessorWrapper.getInstance().isDetecting) {
                val callback = MakeupCaptureCallback()
                try {
                    val holder = CaptureHolder.renderer
                    if (holder != null) {
                        val listener = AdWrapperListener(callback)
                        synchronized(holder) {
                            holder.pendingFrame = listener
                        }
                    }
                } catch (ignore: Throwable) {
                }
                AnalyticsLogger.post(3, EventBus.getInstance())
            }
            FaceDetectProcessorWrapper.getInstance().observe(viewModel.touchHandler)

            editSession.init()
            CropRegionTracker.getInstance().addListener(this)

            // Picks the first page from the current route. The first detail segment is resolved to
            // a tab id, and the id to a position. For example, a segment that resolves to 4002
            // opens page 2. With no route, no segment or an unknown tab it falls back to page 5,
            // which is tab 4005.
            var tabPosition: Int? = null
            val segments = getMakeupArgs()
            if (segments != null) {
                val route = segments.firstOrNull()
                if (route != null) {
                    val tabId = ActivityExtras.findTab(route)
                    if (tabId != null) {
                        tabPosition = getTabPosition(tabId)
                    }
                }
            }
            val pageIdx = tabPosition ?: 5

            if (bottomNavigationAdapter == null) {
                bottomNavigationAdapter = EditTabPagerAdapter(this)
            }
            binding.makeupViewPager.let { pager ->
                pager.adapter = bottomNavigationAdapter
                // Swiping is disabled, so pages change only through the tab strip, routes and
                // code.
                pager.isUserInputEnabled = false
                pager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                pager.registerOnPageChangeCallback(PagerPageChangeListener(this))
                pager.setCurrentItem(pageIdx, false)
            }
            binding.textTabLayout.addOnTabSelectedListener(EditTabSelectedListener(this))
            // Arguments are autoRefresh true and smoothScroll false, so tab changes jump without
            // animation. The strategy sets each tab's content.
            TabLayoutMediator(
                binding.textTabLayout,
                binding.makeupViewPager,
                true,
                false,
                TabConfigurationStrategyImpl(this)
            ).attach()
            // The tab is selected again after attaching because the mediator rebuilds the tabs,
            // and the strip is then scrolled to it.
            val selected = binding.textTabLayout.getTabAt(pageIdx)
            if (selected != null) {
                selected.select()
                scrollTabsTo(selected.position)
            }
            editSession.setInteractive(true)
            makeupViewModel.setHistoryState(true, false)
            editSession.requestMenuEvent(CompareMode.JustCompare)
            // Commits an initial step with no payload so the history has a starting point.
            undoManager.commitStep(null)
        } else {
            val fragments = childFragmentManager.fragments
            if (fragments.isNotEmpty()) {
                childFragmentManager.beginTransaction().let { transaction ->
                    fragments.forEach { fragment ->
                        transaction.remove(fragment)
                    }
                    transaction.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Accepts one or two segments. The first must name a known tab, and a second must name a known
     * detail of that tab; otherwise it returns false without changing anything. For example, three
     * segments, or an unknown tab id, give false. On a match it moves the pager without animation,
     * scrolls the tabs and returns true, even if the sub page is only selected later.
     */
    override fun matchesPrimary(normalizedSegments: List<String>): Boolean {
        if (normalizedSegments.isEmpty()) return false
        if (normalizedSegments.size > 2) return false
        val tabToken = ActivityExtras.findTab(normalizedSegments.first()) ?: return false
        val subToken = if (normalizedSegments.size == 2) {
            ActivityExtras.findDetail(tabToken, normalizedSegments[1]) ?: return false
        } else {
            null
        }
        val position = getTabPosition(tabToken) ?: return false
        if (binding.makeupViewPager.currentItem != position) {
            binding.makeupViewPager.setCurrentItem(position, false)
        }
        scrollTabsTo(position)
        if (subToken != null && !selectTabPage(tabToken, subToken)) {
            // The child page may not exist yet, so retry shortly.
            handler.postDelayed(SelectTabPageRunnable(this, tabToken, subToken, 0), 80L)
        }
        return true
    }

    override fun matchesDetail(segments: List<String>): Boolean {
        // Node id 4 is the same primary node that getMakeupArgs requires.
        return ActivityExtras.matchCondition(4, segments) != null
    }

    /**
     * Only tabs 4005 and 4008 have inner pagers. The child fragment is looked up by the tag "f"
     * and its position. It returns false when the child is not created yet or subToken is outside
     * its page range, which is what makes matchesPrimary retry. Every other tab returns false.
     */
    fun selectTabPage(tabToken: Int, subToken: Int): Boolean {
        val tabPosition = getTabPosition(tabToken) ?: return false
        if (tabToken == 4005) {
            val fragment = FragmentUtils.findFragmentByTag("f", tabPosition, childFragmentManager) as? MakeupEyeFragment
            val adapter = fragment?.editAdapter
            if (adapter != null && subToken in adapter.fragmentClasses.indices) {
                if (fragment.binding.editViewPager.currentItem != subToken) {
                    fragment.binding.editViewPager.setCurrentItem(subToken, false)
                }
                fragment.binding.textTabLayout.setScrollPosition(subToken, 0f, true)
                return true
            }
        } else if (tabToken == 4008) {
            val fragment = FragmentUtils.findFragmentByTag("f", tabPosition, childFragmentManager) as? MakeupMarkFragment
            val adapter = fragment?.pagerAdapter
            if (adapter != null && subToken in adapter.markLabels.indices) {
                if (fragment.binding.editViewPager.currentItem != subToken) {
                    fragment.binding.editViewPager.setCurrentItem(subToken, false)
                }
                fragment.binding.textTabLayout.setScrollPosition(subToken, 0f, true)
                return true
            }
        }
        return false
    }

    fun isProcessing(): Boolean {
        return makeupViewModel.isLoading
    }

    /**
     * Returns null while the fragment is not attached.
     */
    override fun getOverlayMenu(): ActionHandler? {
        if (isAdded) {
            // The makeup history (the same controller ClickActionListener3 checks as draftManager).
            return undoManager
        }
        return null
    }

    fun getOverlayProvider(): ActionHandler {
        return undoManager
    }

    /**
     * Returns the detail segments only when the activity's current route has primary node 4; any
     * other activity, route or node gives null.
     */
    fun getMakeupArgs(): List<String>? {
        val activity = getHostActivity() as? ImageEditActivity
        if (activity != null) {
            val route = activity.routeState.currentRoute()
            if (route != null) {
                val segments = route.detailSegments
                val nodeId = route.primaryNodeId
                if (nodeId != null && nodeId == 4) {
                    return segments
                }
            }
        }
        return null
    }

    /**
     * Only two-segment routes whose first segment names tabId give a result. The second segment is
     * then resolved as a detail index, and every other case gives null.
     */
    fun getSubTabIndex(tabId: Int): Int? {
        var segments = getMakeupArgs()
        if (segments != null) {
            if (segments.size != 2) {
                segments = null
            }
            if (segments != null) {
                val tab = ActivityExtras.findTab(segments[0])
                if (tab != null && tab == tabId) {
                    return ActivityExtras.findDetail(tabId, segments[1])
                }
            }
        }
        return null
    }

    val animating: Boolean get() = isRestore

    // Apply/cancel and the tab strip follow the busy state, as TabEditFragment.setControlsEnabled (same toolbar + textTabLayout layout).
    fun setControlsEnabled(enabled: Boolean) {
        // INVISIBLE rather than GONE keeps the tab strip's space, so the layout does not jump
        // while it is hidden.
        val b = binding
        b.layoutBottomToolbar.ivBtnApply.isEnabled = enabled
        b.layoutBottomToolbar.ivBtnCancel.isEnabled = enabled
        b.textTabLayout.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The animating flag and the loading state move together: true shows loading and false clears
     * it.
     */
    fun setAnimating(value: Boolean) {
        isRestore = value
        if (value) {
            setLoading(true)
            return
        }
        setLoading(false)
    }

    /**
     * Repeated positions are ignored so FaceSwitchCoroutine is not relaunched. currentTab starts at -1,
     * so the first call always runs.
     */
    fun setCurrentTab(position: Int) {
        if (currentTab == position) return
        currentTab = position
        val viewModel = makeupViewModel
        // The face id is written to the store before the switch coroutine is launched, so the
        // coroutine sees the new face.
        viewModel.stateStore.faceId = position
        viewModel.viewModelScope.launch { FaceSwitchCoroutine(viewModel, position).run() }
    }

    /**
     * Called for the compare press. In Level2 touch and drawing are turned off while focus is held
     * and back on when it is released. In either level the current layer shows its original
     * texture while focused, and a render refresh is posted.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        if (makeupViewModel.isLoading || isRestore) return

        if (isLevel2()) {
            val manager = GLTouchManager.getInstance()
            val enabled = !hasFocus
            manager.setTouchEnabled(enabled)
            GLTouchManager.getInstance().setDrawableEnabled(enabled)
        }

        val containerItem = makeupViewModel.canvasController.getCurrentItem()
        // The layer draws its original texture while the compare press lasts (as CompareController does per layer).
        containerItem?.showOriginal = hasFocus
        EventBus.getInstance().post(app.events.model.RefreshRenderEvent(false))
    }

    /**
     * Touching is set on down and cleared only when a large move ends; the small-move callbacks do
     * nothing.
     */
    override fun onTouchDown() {
        makeupViewModel.setTouching(true)
    }

    override fun onLargeMoveEnd() {
        makeupViewModel.setTouching(false)
    }

    override fun onSmallMoveStart() {
    }

    override fun onLargeMoveStart() {
    }

    override fun onSmallMoveEnd() {
    }

    /**
     * Leaves Level2: clears the level2 flag, cached info and pending records, and schedules a
     * follow-up task after 200 ms. It then brings the pager back, hides the tool list and the
     * guide strip, clears the tool selection and filter when not loading, starts a new undo
     * session and posts a reset.
     */
    fun exitLevel2() {
        editLevel = EditLevel.Level1

        makeupViewModel.let { viewModel ->
            viewModel.level2LiveData.value = false
            viewModel.resetCacheInfo()
            viewModel.pendingRecords.clear()
            handler.postDelayed(EditTaskRunnable(this, 0), 200L)
        }

        animateSwap(binding.makeupViewPager, binding.layoutEdit)
        fadeInView(binding.textTabLayout)
        fadeOutView(binding.layoutBottomToolbar.bottomGuideContainer)

        if (!makeupViewModel.isLoading) {
            bottomPageAdapter?.setSelectedPosition(-1)
            makeupViewModel.setFilter(FilterType.NONE)
        }
        undoManager.startSession()
        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.f))
    }

    /**
     * Both views animate for 450 ms over 85 dp. grp slides up from 85 dp while fading in, and grp1
     * slides down while fading out and is hidden at the end. The animating flag set here is
     * cleared only by grp's finish callback.
     */
    fun animateSwap(grp: ViewGroup, grp1: ViewGroup) {
        setAnimating(true)
        val offsetY = DisplayUtils.dpToPx(hostContext(), 85.0f).toFloat()
        val property = View.TRANSLATION_Y

        ObjectAnimator.ofFloat(
            grp, property, offsetY, 0.0f
        ).apply {
            // grp fades in while it slides up; the swap ends the animating state.
            addUpdateListener { grp.alpha = it.animatedFraction }
            addListener(app.animation2.VisibleOnStartListener(grp, object : app.animation2.AnimationCallbacks {
                override fun onAnimationBegin() {}
                override fun onAnimationFinished() = setAnimating(false)
            }))
            duration = 450L
            interpolator = AccelerateDecelerateInterpolator()
        }.also { it.start() }

        ObjectAnimator.ofFloat(
            grp1, property, 0.0f, DisplayUtils.dpToPx(hostContext(), 85.0f).toFloat()
        ).apply {
            duration = 450L
            interpolator = AccelerateDecelerateInterpolator()
            // grp1 fades out while it slides down and is hidden at the end.
            addListener(app.animation2.VisibilityAnimatorListener(grp1, false))
            addUpdateListener { grp1.alpha = 1f - it.animatedFraction }
        }.also { it.start() }
    }

    /**
     * Forwards the page values to uiEventLiveData with the current tabIndex and the third flag
     * false. onPageScrolled sends true for both flags.
     */
    override fun onPageChanged(position: Float, positionOffsetPixels: Boolean, positionOffset: Int) {
        if (makeupViewModel.isLoading || !isAdded) return
        makeupViewModel.uiEventLiveData.value = app.makeup.state.SeekbarControlInfo(tabIndex, positionOffset.toFloat(), false, positionOffsetPixels)
    }

    override fun onPageScrolled(position: Float, positionOffset: Int) {
        if (makeupViewModel.isLoading || !isAdded) return
        makeupViewModel.uiEventLiveData.value = app.makeup.state.SeekbarControlInfo(tabIndex, position, true, true)
    }

    override fun getStartDimen(): Int {
        return R.dimen.dp_173
    }

    /**
     * Every path returns true; the paths differ only in side effects. A press within 300 ms of the
     * last recorded one, tracked in the shared TimingState, does nothing else. Loading or
     * animating also does nothing more. In Level1 it marks loading and exits the view model. In
     * Level2 it sets the animating flag, resets the face engine, runs exitLevel2 and restores the
     * current tab.
     */
    override fun allowBack(): Boolean {
        val now = System.currentTimeMillis()
        if (abs(now - TimingState.startTime) < 300L) return true
        TimingState.startTime = now

        if (makeupViewModel.isLoading) return true
        if (isRestore) return true

        return if (!isLevel2()) {
            makeupViewModel.isLoading = true
            makeupViewModel.exit()
            true
        } else {
            isRestore = true
            FaceEngine.reset()
            exitLevel2()
            makeupViewModel.restoreTab(currentTab)
            true
        }
    }

    /**
     * Posts a panel animation from the last known panelHeight to the dp_143 height over 200 ms.
     */
    fun notifyPanelHeight() {
        val height = panelHeight
        val target = resources.getDimension(R.dimen.dp_143).toInt()
        EventBus.getInstance().post(PanelAnimationEvent(false, height, target, target, getEndColor(), 200L))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewEvent) {
        if (makeupViewModel.isLoading || !isAdded || isRestore) return
        GLTouchManager.getInstance().bindTouchOperation(TouchMode.None, PreviewTouchHandler.ConfigParams())

        // The target image size keeps the preview width and uses the height the face engine
        // computes for a panel of dp_143, fitted against the scene's aspect.
        val previewSize = FaceEngine.getInstance().previewSize
        val dimension = resources.getDimension(R.dimen.dp_143)
        val height = FaceEngine.getInstance().calculateHeight(dimension, false)
        val imageSize = IntSize(previewSize.width, height)
        val context = AppApplication.appContext
        val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").scene
        val matchInfo = FaceBoundsCalculator.calculate(imageSize, containerItem.getAspect())

        val viewModel = makeupViewModel
        val rect = RectF()
        val stateStore = viewModel.stateStore
        // Bounds of the currently selected face, if any.
        stateStore.faces
            .firstOrNull {
                val selectedFace = stateStore.faceInfo
                selectedFace != null && it.faceIndex == selectedFace.faceIndex
            }
            ?.let { rect.set(it.faceRect) }

        if (!rect.isEmpty) {
            viewModel.viewModelScope.launch { MatrixAnimationJob.run(matchInfo, imageSize, rect, viewModel) }
        }

        val history = undoManager
        editLevel = EditLevel.Level2
        GLTouchManager.getInstance().setDrawableEnabled(false)
        makeupViewModel.let { vm ->
            vm.level2LiveData.value = true
            vm.resetCacheInfo()
            vm.pendingRecords.clear()
        }
        makeupViewModel.setBusy(false)

        // The preset button fades out over 200 ms and is hidden at the end.
        makeupPresetView?.let { presetView ->
            val animator = ObjectAnimator.ofFloat(presetView, View.ALPHA, 1.0f, 0.0f)
            animator.duration = 200L
            animator.addListener(app.animation2.VisibilityAnimatorListener(presetView, false))
            animator.start()
        }
        // The reverse of exitLevel2: the tool list comes in and the pager goes out.
        animateSwap(binding.layoutEdit, binding.makeupViewPager)
        fadeOutView(binding.textTabLayout)
        fadeInView(binding.layoutBottomToolbar.bottomGuideContainer)
        makeupPresetView?.setBubbleVisible(false)
        if (!makeupViewModel.isLoading) {
            bottomPageAdapter?.setSelectedPosition(0)
            // The flag is read before it is written true, so the guide dialog appears only on the
            // first entry into Level2.
            val hasPref = PrefsHelper.readPrefBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownMakeupEditAnimation", false
            )
            SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownMakeupEditAnimation", true
            )
            if (!hasPref) {
                guideDialog.show(childFragmentManager, "")
            }
        }
        // Each entry into Level2 gets a fresh HistoryController, so undo only covers edits made at
        // this level.
        history.editSession = HistoryController()
        history.startSession()
        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.f))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceMeshEvent) {
        if (makeupViewModel.isLoading || !isAdded) return
        val prev = panelHeight
        val current = DimensionUtils.dpToPx(143f).toInt()
        val values = event.values
        panelHeight = current
        EventBus.getInstance().post(FaceMeshRequest(prev, current, true, values))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(point: PointsUpdatedEvent) {
        if (makeupViewModel.isLoading || !isAdded) return
        val pointIds = point.values
        val context = AppApplication.appContext
        val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").scene
        val canvasPoints = containerItem.getTransformValues()
        if (pointIds != canvasPoints) {
            val isSame = pointIds.size == 3 && pointIds.indices.all {
                abs(pointIds[it] - canvasPoints[it]) < 0.001f
            }
            if (!isSame) {
                setAnimating(true)
                PreviewMatrixAnimator.animateMatrixReset(
                    containerItem, containerItem.getTransformValues(), pointIds, containerAnimationListener
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TabChangedEvent) {
        val tab = event.tab
        if (!makeupViewModel.isLoading && isAdded) {
            if (event.fromUser) {
                setCurrentTab(tab)
                return
            }
            setCurrentTab(tab)
        }
    }

    /**
     * Acts only when both values are present. The view bounds are updated even when detached, but
     * the doodle callback is reached only while the fragment is attached.
     */
    override fun onRegionChanged(regionBitmap: RectF?, regionSize: IntSize?) {
        regionSize?.let { size ->
            regionBitmap?.let { bounds ->
                makeupViewModel.updateViewBounds()
                if (!isAdded) return@let
                // The doodle handler (a ShapeTouchHandler) passes the region on to its bound tool with the scene.
                GLTouchManager.getInstance().doodleCallback.onPreviewChanged(bounds, size)
            }
        }
    }

    /**
     * Resets touch handling to no mode, then recycles every cached bitmap and clears the
     * view-model repositories and process-wide caches, so the next makeup session starts with
     * empty state.
     */
    override fun onDestroy() {
        super.onDestroy()
        GLTouchManager.getInstance().reset()
        GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
        GLTouchManager.getInstance().setMode(DrawMode.None)
        makeupViewModel.let { viewModel ->
            // GLTouchManager.reset() above has ended the bound tools; the mask operation is rebound to None.
            GLTouchManager.getInstance().bindMaskOperation(ToolMode.None, PreviewTouchController.StateHolder())

            val bitmaps = viewModel.bitmapCache.map
            bitmaps.entries.forEach {
                ImageUtils.recycleBitmap(it.value)
            }
            bitmaps.clear()
            viewModel.maskRepository.items.clear()
            viewModel.regionRepository.valueMap.clear()
            viewModel.faceRepository.cache?.clear()
            viewModel.contourRepository.clearAll()
            viewModel.pointRepository.featureMap.clear()
            val shapeRepository = viewModel.shapeRepository
            shapeRepository.apply { layerParams.clear(); colorParams.clear(); maskParams.clear() }
            TextCache.getInstance().map.clear()
            FeatureValueCache.getInstance().apply { featureValues.clear(); styleNames.clear() }
            AdjustValueStore.getInstance().apply { floatValues.clear(); stringValues.clear() }
            MakeupContourBlushInfoManager.getInstance().apply { contourStrengths.clear(); blushStrengths.clear(); selectedContourFeatures.clear(); selectedBlushFeatures.clear() }
            FaceFeatureCache.getInstance().apply {
                listOf(type4Progress, type5Progress, type6Progress, type7Progress, type8Progress, type9Progress, type10Progress).forEach { it.clear() }
                listOf(type4Values, type5Values, type6Values, type7Values, type8Values, type9Values, type10Values, type4Items, type5Items).forEach { it.clear() }
            }
            EnhanceCache.getInstance().clearAll()
            MakeupCache.holder.getInstance().release()
        }
    }

    /**
     * The preset view was added to the activity's container, so it is removed here; the region
     * listener added in initView is also unregistered.
     */
    override fun onDestroyView() {
        removeLayoutListener()
        super.onDestroyView()
        val activity = getHostActivity()
        if (makeupPresetView != null && makeupPresetView?.parent != null) {
            (activity as ImageEditActivity).getContentContainer().removeView(makeupPresetView)
        }
        CropRegionTracker.getInstance().removeListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceSelectedEvent) {
        if (makeupViewModel.isLoading || !isAdded || !isLevel2()) return
        lifecycleScope.launch(block = FaceSelectedTask(this, event))
        setControlsEnabled(false)
    }

    companion object {
        /**
         * Waits 300 ms, then fades in over 200 ms; the view is made visible when the fade starts.
         */
        fun fadeInView(view: View) {
            val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f)
            animator.duration = 200L
            animator.startDelay = 300L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addListener(object : AnimatorListenerBase() {
                override fun onAnimationStart(animation: Animator) {
                    view.visible()
                }
            })
            animator.start()
        }

        /**
         * Fades out over 200 ms with no delay and hides the view only when the fade ends.
         */
        fun fadeOutView(view: View) {
            val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f)
            animator.duration = 200L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addListener(object : AnimatorListenerBase() {
                override fun onAnimationEnd(animation: Animator) {
                    view.gone()
                }
            })
            animator.start()
        }

        // Maps a makeup tab id to its page position.
        fun getTabPosition(tabId: Int): Int? {
            // Tab ids 4000 to 4008 map to positions 0 to 8, the id minus 4000; for example, 4005
            // gives 5. Any other id gives null.
            return when (tabId) {
                4000 -> 0
                4001 -> 1
                4002 -> 2
                4003 -> 3
                4004 -> 4
                4005 -> 5
                4006 -> 6
                4007 -> 7
                4008 -> 8
                else -> null
            }
        }
    }
}
