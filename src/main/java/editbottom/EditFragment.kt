/*
 * Runs the background blur editing screen, which has two levels: a tab strip with a ViewPager of
 * blur options, and a brush/eraser layout for painting a mask on the GL canvas. initView clears
 * the draw controller's undo log and the matting state, reads the tab from a pending route, and
 * wires the pager, tabs, throttled buttons and LiveData observers. It then shows the panels and
 * requests a mask. Apply hides the pager and menu through enterEditMode, while backToLevel1 slides
 * the pager back and resets the touch mode. Cancel and back go through exitLevel2, which either
 * returns to level 1 or tears the editor down. editLevel and isAnimating are shared state, and the
 * activity-scoped view models carry the events that link this screen to its panel pages.
 */
package editbottom

import app.ui.edit.BaseEditFragment4
import app.ui.edit.FragmentPageChangeListener
import app.editor.adapter.EditPagerAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.curve.BlurItemLists
import app.edit.BrushProperty
import app.net.throttleClicks
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBgBlurBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.editor4.ClearLogCache
import app.coordinator.CoordinatorBgBlurFragment
import doodle.DoodleTouchHandler
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.edit.viewmodel.BgBlurViewModel
import app.edit2.FaceEngine
import app.events.model.ResetEvent
import app.events.EventBus
import app.executor.ThreadSchedule
import app.geom.IntSize
import app.animation2.AnimationHelper
import app.animation2.PreviewMatrixAnimator
import app.actions.ActionHandler
import app.history.graphics.HistoryController
import app.history.ProxyHistoryManager
import app.container.ContainerMatrixState
import midaza.bodyeditor.faceapp.R
import app.editor.CompareController
import app.editor.TouchUtils
import app.render3.FrameRenderer
import app.route.ActivityExtras
import app.billing2.SubscriptionManager
import app.background.ColorCacheHolder
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode
import app.image.DisplayUtils
import app.image.FaceBoundsCalculator
import app.image.ImageUtils
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.ResultViewModel

/**
 * BG Blur编辑Fragment
 */
class EditFragment : BaseEditFragment4<FragmentBgBlurBinding>() {

    /**
     * Branches in exitLevel2, onResume and updateBannerVisibility read this; in this class only
     * backToLevel1 assigns it, always to Level1.
     */
    var editLevel = EditLevel.Level1
    /**
     * Kept on the fragment, so a recreated view reuses the same adapter; matchesPrimary
     * range-checks tabs against its itemCount.
     */
    var pagerAdapter: EditPagerAdapter? = null
    val historyManager: ProxyHistoryManager = ProxyHistoryManager.instanceProvider.getInstance()

    /**
     * Read once at construction; updateToolColors fetches the dominant color again on every call
     * instead of using this.
     */
    val primaryColor = ColorCacheHolder.getInstance().dominantColor

    val textPrimaryAlphaColor = AppApplication.mContext.getColor(R.color.text_primary_alpha)

    /**
     * True from the start of slideOutPanels until the pager animation ends; exitLevel2 returns at
     * once while it is set, so cancel cannot cut into the transition.
     */
    var isAnimating = false

    // 是否从保存的状态重建，重建后 onResume 不再重复通知面板
    var restoredState = false

    // 初始 Tab Index（从 ImageEditActivity 待处理的路由参数读取）
    var initialTabIndex = 0

    // 路由是否指定了 Tab（用于滚动到对应的 Tab）
    var hasSavedTab = false

    /**
     * Holds the last tab index that matchesPrimary accepted and applied.
     */
    var pendingTab: Int? = null

    /**
     * Scoped to this fragment, while the three view models below are scoped to the activity and
     * shared with the panel pages and the coordinator.
     */
    val editViewModel: BgBlurViewModel by viewModels()
    val bgViewModel: ImageEditingViewModel2 by activityViewModels()
    fun getImageEditingViewModel() = bgViewModel
    /**
     * Duration in milliseconds of both slide animations in slideOutPanels.
     */
    val animDuration = 450L
    /**
     * The JvmName keeps this property's getter from clashing with the explicit getPanelViewModel()
     * function, which would otherwise compile to the same JVM name.
     */
    @get:JvmName("getPanelViewModelValue") val panelViewModel: ResultViewModel by activityViewModels()
    val sharedViewModel: CoordinatorViewModel2 by activityViewModels()

    /**
     * Animates the bottom margin of the activity's operation menu between 0 and 45dp: showing runs
     * 0 to offset in 300ms, hiding runs offset to 0 in 200ms. At a density of 3, offset is 135px.
     */
    fun animateOperationMenu(show: Boolean, listener: Animator.AnimatorListener?) {
        val menuView = hostActivity().findViewById<LayoutOperationMenuView>(R.id.edit_operation_menu)
        val offset = DisplayUtils.dpToPx(hostContext(), 45f)
        val animator = if (show) {
            ValueAnimator.ofFloat(0f, offset.toFloat())
        } else {
            ValueAnimator.ofFloat(offset.toFloat(), 0f)
        }
        // The same LayoutParams object is changed on every frame and assigned back, so the menu is
        // laid out again with the new margin.
        val layoutParams = menuView.layoutParams as ConstraintLayout.LayoutParams
        animator.addUpdateListener { animation ->
            layoutParams.bottomMargin = (animation.animatedValue as Float).toInt()
            menuView.layoutParams = layoutParams
        }
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.duration = if (show) 300L else 200L
        animator.start()
    }

    /**
     * At Level2 this clears the brush bitmap, checks whether the chosen style needs unlocking and
     * slides back to level 1. Otherwise it leaves the editor: it marks the view model exited,
     * which blocks input and focus handling, clears the change flag and undo log, and releases
     * matting.
     */
    fun exitLevel2() {
        if (isAnimating) {
            return
        }
        if (editLevel == EditLevel.Level2) {
            val handler = GLTouchManager.getInstance().doodleCallback.shape
            if (handler is DoodleTouchHandler) {
                handler.loadBitmap(null)
            }
            applyPresetIfNeeded()
            backToLevel1()
            return
        }
        // Exit sequence: reset focus and the menu item first, then mark exited so isInputBlocked
        // and onFocusChanged stop acting before teardown continues.
        panelViewModel.mEvent.mResetFocus.postValue(true)
        bgViewModel.setMenuItem(null)
        editViewModel.isExited = true
        val viewModel = editViewModel
        val editController = viewModel.drawController
        TouchUtils.performEditAction(7)
        editController.getContainerItem4().isChanged = false
        editController.undoCallback(ClearLogCache() as () -> Unit)
        // Matting is released on a worker thread, so the main thread does not wait on it.
        ThreadSchedule.runOnThread { viewModel.releaseMatting() }
        viewModel.finished.value = true
        hidePanel()
        leftCallback?.invoke()
        ContainerMatrixState.refreshContainerMatrix()
    }

    /**
     * Despite its name, this returns the transform from computeTransform. It keeps the preview
     * width, computes a height that leaves dp_143 for the bottom panel, and fits a rect of the
     * container's ratio into that size.
     */
    override fun getEndColor(): FloatArray {
        val engine = FaceEngine.getInstance()
        val previewSize = engine.previewSize
        val context = AppApplication.mContext
        val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        val ratio = containerItem.ratio
        val height = FaceEngine.getInstance().computeHeight(
            hostActivity().resources.getDimension(R.dimen.dp_143),
            true
        )
        val size = IntSize(previewSize.width, height)
        val bounds = FaceBoundsCalculator.fitRect(size, ratio)
        val sceneContext = AppApplication.mContext
        val scene = com.applovin.impl.sdk.CheckUtils.requireEditorManager(sceneContext, "mContext", sceneContext, "getInstance(...)").containerItem
        return PreviewMatrixAnimator.computeTransform(size.width, size.height, bounds, scene)
    }

    /**
     * Builds a fresh history session and resets the editor before any UI is wired, so every view
     * creation starts from an empty undo log and no matting mask.
     */
    override fun initView(savedInstanceState: Bundle?) {

        historyManager.controller = HistoryController()
        historyManager.resetSession()
        historyManager.controller?.active = true

        // Setup runs on every view creation, so a recreated view also gets its pager, listeners
        // and observers.
        run {
            val viewModel = editViewModel
            val editController = viewModel.drawController
            TouchUtils.performEditAction(7)
            editController.getContainerItem4().isChanged = false
            editController.undoCallback(ClearLogCache() as () -> Unit)
            // The old mask bitmap is recycled and nulled, and the engine's matting released, so
            // the requestMask call at the end starts from an empty state.
            val mattingProcessor = viewModel.mattingProcessor
            ImageUtils.recycleBitmap(mattingProcessor.mattingMask)
            mattingProcessor.mattingMask = null
            mattingProcessor.matchingEngine.matting?.release()
            mattingProcessor.ready = false

            // 检查 ImageEditActivity 待处理的路由是否指定了 Tab
            val act = hostActivity() as? ImageEditActivity
            val pendingRouteValue = act?.routeManager?.pendingRoute()
            var tabIndex = 0
            // Only routes whose primary node is 7 target this screen; the same 7 is passed to
            // consumePendingRoute and to RequestUnLockInfo.
            if (pendingRouteValue != null && pendingRouteValue.primaryNodeId == 7) {
                // The stored value must be an Int or null.
                val routeTab = ActivityExtras.resolveValue(pendingRouteValue.detailSegments, ActivityExtras.tabKeys)
                if (routeTab != null) {
                    tabIndex = routeTab
                    hasSavedTab = true
                }
            }
            // Stays 0 when there is no pending route, the node differs, or no tab value resolves.
            initialTabIndex = tabIndex

            if (pagerAdapter == null) {
                pagerAdapter = EditPagerAdapter(this)
            }
            binding.bgPager.registerOnPageChangeCallback(FragmentPageChangeListener(this))
            binding.bgPager.adapter = pagerAdapter
            // Swiping is disabled, so pages change only through tab selection or routing.
            binding.bgPager.isUserInputEnabled = false
            binding.bgPager.offscreenPageLimit = -1
            // Set without animation before the mediator attaches, so the tabs open on the routed
            // page.
            binding.bgPager.setCurrentItem(initialTabIndex, false)
            TabLayoutMediator(
                binding.textTabLayout, binding.bgPager, true, false,
            ) { tab, position ->
                pagerAdapter?.titles?.getOrNull(position)?.let { tab.text = it }
            }.attach()
            // This selects the page without smooth scrolling, matching the mediator's smoothScroll
            // false.
            binding.textTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        binding.bgPager.setCurrentItem(it.position, false)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })

            // 路由指定了 Tab 时，在绘制前滚动到该 Tab
            if (hasSavedTab) {
                val textTabLayout = binding.textTabLayout
                textTabLayout.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            textTabLayout.viewTreeObserver.removeOnPreDrawListener(this)
                            textTabLayout.getTabAt(initialTabIndex)?.let {
                                (textTabLayout.getChildAt(0) as? ViewGroup)?.let { tabStrip ->
                                    val child = tabStrip.getChildAt(initialTabIndex)
                                    if (child != null) {
                                        textTabLayout.scrollTo(
                                            child.left - (textTabLayout.width - child.width) / 2,
                                            0
                                        )
                                    }
                                }
                            }
                            // Returning true lets the current frame draw.
                            return true
                        }
                    })
            }

            // 点击事件
            throttleClicks(450L, binding.ivBtnCancel).subscribe {
                exitLevel2()
            }
            throttleClicks(450L, binding.ivBtnApply).subscribe {
                enterEditMode()
            }
            binding.layoutBrush.setOnClickListener { updateToolColors(false) }
            binding.layoutEraser.setOnClickListener {
                updateToolColors(true)
            }

            // A guide UI change only refreshes which of the guide name or tab strip is shown.
            editViewModel.mGuideUiState.observe(viewLifecycleOwner) {
                updateBannerVisibility()
            }
            editViewModel.showDialog.observe(viewLifecycleOwner) {
                setLoading(it)
            }
            panelViewModel.mEvent.isBrushMode.observe(viewLifecycleOwner) {
                updateToolColors(it)
            }
            // Any handleMask post, including the 0 posted in onDestroyView, makes a doodle handler
            // redraw.
            panelViewModel.mEvent.handleMask.observe(viewLifecycleOwner) {
                val handler = GLTouchManager.getInstance().doodleCallback.shape
                if (handler is DoodleTouchHandler) {
                    handler.performDraw()
                }
            }
            // Undo stops the history manager and redo starts it again.
            panelViewModel.mEvent.undoEvent.observe(viewLifecycleOwner) {
                historyManager.stop()
            }
            panelViewModel.mEvent.redoEvent.observe(viewLifecycleOwner) {
                historyManager.start()
            }
            panelViewModel.mEvent.brushSize.observe(viewLifecycleOwner) { size ->
                val handler = GLTouchManager.getInstance().doodleCallback.shape
                if (handler is DoodleTouchHandler) {
                    handler.brushSize = size
                }
            }
            GLTouchManager.getInstance().setTouchEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)

            // Every dialog state change re-runs the unlock check for the current layer.
            bgViewModel.dialogState.observe(viewLifecycleOwner) {
                applyPresetIfNeeded()
            }

            // Marks the screen shown and consumes the pending route for node 7, so the route is
            // not applied twice.
            wasShown = true
            consumePendingRoute(7)
            ContainerMatrixState.refreshContainerMatrix()

            // Show sequence: raise the operation menu, show the panel and pager, set the compare
            // mode to JustCompare, then show the coordinator page.
            animateOperationMenu(true, null)
            setPanelVisible(true)
            bgViewModel.resetPanel()
            postVisibility(binding.bgPager, true)
            rightCallback?.invoke()
            bgViewModel.requestMenuEvent(CompareMode.JustCompare)
            notifyPanelChanged()

            // Posts a default BrushProperty so observers of the result start from default
            // settings.
            panelViewModel.postResult(BrushProperty())

            // Both callbacks clear the loading state; only the second also makes the pager
            // visible.
            editViewModel.requestMask(
                {
                    setLoading(false)
                },
                {
                    setLoading(false)
                    binding.bgPager.isVisible = true
                },
            )
        }

        // Any non-null bundle counts as a restore.
        restoredState = savedInstanceState != null
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBgBlurBinding {
        return FragmentBgBlurBinding.inflate(inflater, null, false)
    }

    /**
     * Input is blocked once exitLevel2 has marked the view model exited.
     */
    override fun isInputBlocked(): Boolean {
        return editViewModel.isExited
    }

    /**
     * Returns the draw controller only while attached, and null otherwise.
     */
    override fun getTouchHandler(): FrameRenderer? {
        if (isAdded) {
            return editViewModel.drawController
        }
        return null
    }

    /**
     * Always returns true, so the host never handles back itself; if the base onBackPressed does
     * not consume it, the screen exits through exitLevel2.
     */
    override fun allowBack(): Boolean {
        if (onBackPressed()) return true
        exitLevel2()
        return true
    }

    /**
     * Shows the coordinator page for this fragment and posts a new BgBlurPanelListener, so panel
     * clicks reach this screen.
     */
    fun notifyPanelChanged() {
        sharedViewModel.launchShowCoordinatePage(CoordinatorBgBlurFragment::class.java)
        panelViewModel.mEvent.onClickBgListener.postValue(BgBlurPanelListener())
    }

    /**
     * 滑入 pager，同时滑出 toolPanel
     */
    fun slideOutPanels(pager: ViewGroup, toolPanel: ViewGroup) {
        setLoading(true)
        isAnimating = true
        val offset = DisplayUtils.dpToPx(hostContext(), 85f).toFloat()
        val property = View.TRANSLATION_Y
        val animatorA = ObjectAnimator.ofFloat(
            pager, property,
            offset,
            0f
        )
        animatorA.addUpdateListener { animation ->
            pager.alpha = animation.animatedFraction
        }
        animatorA.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The pager is made visible only when its animation starts, so it never shows at
                // full position before sliding.
                pager.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                setLoading(false)
            }
        })
        animatorA.duration = animDuration
        animatorA.interpolator = AccelerateDecelerateInterpolator()
        animatorA.start()

        val animatorB = ObjectAnimator.ofFloat(
            toolPanel,
            property,
            0f,
            DisplayUtils.dpToPx(hostContext(), 85f).toFloat()
        )
        animatorB.duration = animDuration
        animatorB.interpolator = AccelerateDecelerateInterpolator()
        animatorB.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The tool panel is made invisible rather than gone, so the layout does not shift
                // when it disappears.
                toolPanel.visibility = View.INVISIBLE
            }
        })
        animatorB.addUpdateListener { animation ->
            toolPanel.alpha = 1 - animation.animatedFraction * 5
        }
        animatorB.start()
    }

    /** Back at level 1 (the tabs); nothing to do when already there. */
    fun enterLevel1() {
        // Does nothing when already at Level1.
        if (editLevel != EditLevel.Level1) backToLevel1()
    }

    fun getPanelViewModel(): ResultViewModel = panelViewModel

    /** Apply with no blur style chosen: the page leaves as on cancel. */
    fun onNoLayerSelected() = exitLevel2()

    /**
     * Resets the history session, slides the tools out and the pager in, clears the touch mode,
     * then restores level 1's compare mode, banner and coordinator page; editLevel changes only
     * after the animation has started.
     */
    fun backToLevel1() {
        historyManager.resetSession()
        slideOutPanels(binding.bgPager, binding.blushEraserEditLayout)
        setTouchMode(DrawMode.None)
        animateOperationMenu(true, null)
        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.b))
        bgViewModel.requestMenuEvent(CompareMode.JustCompare)
        editLevel = EditLevel.Level1
        updateBannerVisibility()
        notifyPanelChanged()
        animateOperationMenu(true, null)
    }

    /**
     * Lowers the operation menu and posts a BooleanNavigateConsumer for the panel. It then hides
     * the panel and any visible layer and posts a reset event before hiding the pager.
     */
    fun enterEditMode() {
        animateOperationMenu(false, null)
        val listener = app.ui.edit.BooleanNavigateConsumer(this)
        panelViewModel.mEvent.eventObserver.postValue(listener)
        setPanelVisible(false)
        if (bgViewModel.hasLayer()) bgViewModel.hideLayer()
        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.b))
        postVisibility(binding.bgPager, false)
    }

    /**
     * Level2 fades in the guide name and hides the tabs; any other level does the reverse.
     */
    fun updateBannerVisibility() {
        val isLevel2 = editLevel == EditLevel.Level2
        AnimationHelper.fadeGuideView(binding.tvGuideName, isLevel2)
        AnimationHelper.fadeGuideView(binding.textTabLayout, !isLevel2)
    }

    /**
     * Pro users are never asked to unlock. For others, a current layer whose blur item is found
     * but not downloaded sets an unlock request, with the item key as all three SKUs and source 7.
     * No layer or an unknown id does nothing.
     */
    fun applyPresetIfNeeded() {
        val isPro = SubscriptionManager.getInstance(hostContext()).isPro()
        if (!isPro) {
            val info = BgBlurViewModel.getCurrentLayer()
            if (info != null) {
                val current = BlurItemLists.findById(info.type)
                if (current != null) {
                    if (!BgBlurViewModel.isDownloaded(hostContext(), current)) {
                        val sku = current.key
                        bgViewModel.setMenuItem(
                            RequestUnLockInfo(
                                current.unlockType,
                                sku,
                                sku,
                                sku,
                                7,
                                UnlockStyle()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Flushes a pending doodle draw with drawCount 1, switches the touch mode, then applies BgBlur
     * doodle options at scale 0.15 in realtime mode. The shape handler is read again afterwards to
     * load the current layer's brush bitmap, null when there is no layer, and to attach the
     * selection listener.
     */
    fun setTouchMode(mode: DrawMode) {
        val doodle = GLTouchManager.getInstance().doodleCallback.shape
        if (doodle is DoodleTouchHandler) {
            doodle.renderer.drawCount = 1
            doodle.performDraw()
        }

        GLTouchManager.getInstance().setMode(mode)
        val touchManager = GLTouchManager.getInstance()
        val options = ShapeTouchHandler.ShapeParams()
        options.enabled = true
        options.active = true
        options.style.apply {
            scale = 0.15f
            style = BrushMode.Realtime
        }
        touchManager.applyDoodleOperation(GestureMode.BgBlur, options)

        val doodle2 = GLTouchManager.getInstance().doodleCallback.shape
        if (doodle2 is DoodleTouchHandler) {
            val current = BgBlurViewModel.getCurrentLayer()
            doodle2.loadBitmap(current?.brushBitmap)
            doodle2.doodleListener = app.ui.edit.ItemSelectionListener(this)
        }
    }

    /**
     * Does nothing without a current layer. The selected tool gets the dominant color and the
     * other turns white.
     */
    fun updateToolColors(eraserSelected: Boolean) {
        val property = BgBlurViewModel.getCurrentLayer()
        if (property != null) {
            val color = ColorCacheHolder.getInstance().dominantColor
            if (eraserSelected) {
                binding.iconEraser.setColorFilter(color)
                binding.textEraser.setTextColor(color)
                binding.iconBrush.setColorFilter(Color.WHITE)
                binding.textBrush.setTextColor(Color.WHITE)
            } else {
                binding.iconEraser.setColorFilter(Color.WHITE)
                binding.textEraser.setTextColor(Color.WHITE)
                binding.iconBrush.setColorFilter(color)
                binding.textBrush.setTextColor(color)
            }
            // 蒙版模式不为 0 时，画笔与橡皮擦对应的绘制模式互换
            val inverted = if (property.flag == 0) eraserSelected else !eraserSelected
            val type = if (inverted) 1 else 2
            val doodle = GLTouchManager.getInstance().doodleCallback.shape
            if (doodle is DoodleTouchHandler) {
                doodle.renderer.drawCount = type
            }
        }
    }

    /**
     * A tab is accepted only when the adapter exists and 0 <= tab < itemCount; with 3 pages, tab 3
     * is rejected and false is returned.
     */
    override fun matchesPrimary(args: List<String>): Boolean {
        val tabIndex = ActivityExtras.resolveValue(args, ActivityExtras.tabKeys)
        if (tabIndex != null) {
            val adapter = pagerAdapter
            if (adapter != null && tabIndex >= 0 && tabIndex < adapter.itemCount) {
                pendingTab = tabIndex
                binding.bgPager.setCurrentItem(tabIndex, false)
                binding.textTabLayout.getTabAt(tabIndex)?.select()
                return true
            }
        }
        return false
    }

    /**
     * Returns true for any tab value that resolves, with no range check against the adapter.
     */
    override fun matchesDetail(args: List<String>): Boolean {
        return ActivityExtras.resolveValue(args, ActivityExtras.tabKeys) != null
    }

    /**
     * The history manager serves as the overlay menu's action handler.
     */
    override fun getOverlayMenu(): ActionHandler {
        return historyManager
    }

    /**
     * The activity-scoped panel events outlive this view, so they are reset to defaults here:
     * brush size 60, no listeners, brush mode off, mask 0 and a BrushProperty with type 100.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        panelViewModel.mEvent.mResetFocus.postValue(true)
        val event = panelViewModel.mEvent
        event.brushSize.postValue(60f)
        event.onClickBgListener.postValue(null)
        event.eventObserver.postValue(null)
        event.isBrushMode.postValue(false)
        event.handleMask.postValue(0)
        panelViewModel.postResult(
            BrushProperty().apply {
                type = 100
            }
        )
        leftCallback?.invoke()
    }

    /**
     * Re-shows the coordinator page on resume only for a fresh, non-restored view at Level1.
     */
    override fun onResume() {
        super.onResume()
        if (!restoredState && editLevel == EditLevel.Level1) {
            notifyPanelChanged()
        }
    }

    /**
     * The coordinator page is hidden whenever the fragment stops, and onResume shows it again.
     */
    override fun onStop() {
        super.onStop()
        sharedViewModel.hideCoordinatePage(CoordinatorBgBlurFragment::class.java)
    }

    /**
     * After exit this does nothing; otherwise it switches the compare controller between the
     * original and edited container item.
     */
    override fun onFocusChanged(show: Boolean) {
        if (editViewModel.isExited) {
            return
        }
        val scene = editViewModel.drawController.getContainerItem4()
        CompareController.getInstance().setShowOriginal(scene, show)
    }

}
