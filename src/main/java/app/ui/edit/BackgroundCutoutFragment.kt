/*
 * Runs the background step of a cutout edit: it links a tab strip to a ViewPager2 of background
 * pages, toggles brush and eraser on the shared GL touch manager and keeps several view models in
 * step with the current EditLevel. initView builds the history, observers, pager and tabs on every
 * view creation, and installs the gesture operation only on first creation. enterLevel1 either
 * starts the cutout task (Level1) or returns to the background page through initBackgroundPage,
 * which always ends back at Level1. Global state changed here, namely the GLTouchManager mode, the
 * CanvasTouchFlags and the CropRegionTracker listener, is restored in onDestroyView. Lock state
 * comes from SubscriptionManager and shows or hides the editing view model's lock layer.
 */
package app.ui.edit

import action.EditActionHelper
import app.editor.GraphicsItemCompareHelper
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2
import app.animation2.AlphaUpdateListener
import app.animation2.AnimationCallbacks
import app.animation2.AnimationEndCallback
import app.billing2.SubscriptionManager
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCutoutBackgroundLayoutBinding
import com.alnolix.midaza.widget.CapturingDialogView
import com.alnolix.midaza.widget.bubble.BubbleLayout
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.integrity.EditStepTypes
import com.google.android.play.core.integrity.CanvasTouchFlags
import app.animation2.AnimatorListenerBase
import app.coordinator.CoordinatorCutoutEditFragment
import layout.CropRegionTracker
import app.edit.viewmodel.CutoutBackgroundViewModel
import app.edit.viewmodel.MainEditViewModel
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.editor4.ClearUserCache
import app.events.EventBus
import app.geom.IntSize
import app.history.ProxyHistoryManager
import app.history.graphics.HistoryController
import app.actions.ActionHandler
import app.events.model.ResetEvent
import app.navigation.FragmentNavigator
import app.editor.adapter.BackgroundPagerAdapter
import midaza.bodyeditor.faceapp.R
import app.editor.EventLogger
import app.resource.RemoteResourceItem
import app.loader.CutoutBackgroundCache
import app.executor.DeferredTaskQueue
import app.background.ColorCacheHolder
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode
import doodle.DoodleTouchHandler
import doodle.GestureHandler
import app.makeup.state.RequestUnLockInfo
import app.viewmodel3.BooleanStateViewModel
import app.viewmodel3.CoordinatorViewModel2

class BackgroundCutoutFragment : BaseEditFragment<FragmentCutoutBackgroundLayoutBinding>(),
    AnimationEndCallback, CropRegionTracker.RegionListener {

    /**
     * Scoped to this fragment, so the cutout state and maskController live as long as the fragment
     * instance and outlast view recreation.
     */
    val cutoutViewModel: CutoutBackgroundViewModel by viewModels()
    @Suppress("UNCHECKED_CAST")
    val backgroundViewModel: MainEditViewModel by viewModels(ownerProducer = DeferredFragmentAction(this, 0) as () -> ViewModelStoreOwner)

    private var functionView: View? = null
    var backgroundAdapter: BackgroundPagerAdapter? = null

    /**
     * Activity-scoped and shared with other fragments; the coordinate page shown here is removed
     * again in onDestroyView.
     */
    val toolViewModel: CoordinatorViewModel2 by activityViewModels()
    val backgroundEditViewModel: BooleanStateViewModel by activityViewModels()
    /**
     * Taken from the provider once, at construction; initView gives it a fresh HistoryController
     * on each view creation.
     */
    val editHistory = ProxyHistoryManager.instanceProvider.getInstance()
    /**
     * Starts at Level1; initBackgroundPage resets it to Level1 and copies it into
     * cutoutViewModel.cutoutLevel so the view model agrees with the fragment.
     */
    var level = EditLevel.Level1
    /** Set while the background page is being set up (as CutoutEffectFragment's flag). */
    var isLoading = false

    /**
     * Read once, when the fragment is constructed; updateBrushColors reads the dominant color
     * again, so later palette changes reach the brush and eraser icons.
     */
    val primaryColor = ColorCacheHolder.getInstance().dominantColor
    /**
     * Needs AppApplication.appContext to be set before this fragment is constructed; the !! throws
     * a NullPointerException otherwise.
     */
    val textPrimaryAlpha =
        AppApplication.appContext!!.getColor(R.color.text_primary_alpha)

    /**
     * Clears the transitioning flag that cutoutListener sets when its animation begins, so the two
     * listeners together bracket a transition.
     */
    val backgroundListener = object : AnimationCallbacks {
        override fun onAnimationBegin() {
        }

        override fun onAnimationFinished() {
            backgroundViewModel.setTransitioning(false)
        }
    }

    val cutoutListener = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            backgroundViewModel.setTransitioning(true)
        }

        // The touch mode is reset before the isAdded check, so it is cleared even when the
        // fragment is already detached; parentFragmentManager is only touched while the fragment
        // is attached.
        override fun onAnimationFinished() {
            GLTouchManager.getInstance().setMode(DrawMode.None)
            if (!isAdded) return
            FragmentNavigator.popTo(
                parentFragmentManager, BackgroundCutoutFragment::class.java
            )
        }
    }

    override fun onRegionChanged(rect: RectF, size: IntSize) {
        // Acts only while a function view is held.
        functionView?.let { functionView ->
            val bubbleLayout = functionView.findViewById<BubbleLayout>(R.id.bubble_layout)
            bubbleLayout.post { }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCutoutBackgroundLayoutBinding {
        return FragmentCutoutBackgroundLayoutBinding.inflate(inflater, null, false)
    }

    /**
     * Three values used as the target in initView and initBackgroundPage: a scene transform of [0,
     * 0, 1] gives contentEquals true and no redraw request, while [10, 0, 1] or an array of a
     * different length gives true for requestRedraw.
     */
    override fun computeBounds(): FloatArray {
        return floatArrayOf(0f, 0f, 1.0f)
    }

    override fun getOverlayProvider(): app.render3.FrameRenderer? {
        // Returns null while detached, so callers get no overlay from a fragment that is no longer
        // added.
        if (!isAdded) return null
        return cutoutViewModel.maskController
    }

    override fun getOtherProvider(): ActionHandler? {
        return editHistory
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The controller is assigned before start() and only then marked active, so start() runs
        // against this view's controller.
        editHistory.controller = HistoryController()
        editHistory.start()
        editHistory.controller?.active = true

        // Observers, lists and listeners are set up on every view creation. The rest runs on first
        // creation only; on restore GalleryFragment and ColorPaletteFragment are removed.
        if (savedInstanceState == null) {
            EventLogger.requestRender()
            backgroundViewModel.postVisibility(false, false)
        }
        // Everything in this block runs on every view creation, restores included, so observers
        // bind to the current viewLifecycleOwner.
        run {
            backgroundViewModel.panelState.expanded.observe(viewLifecycleOwner) {
            }
            cutoutViewModel.cutoutResult.observe(viewLifecycleOwner) {
            }
            cutoutViewModel.hintVisible.observe(viewLifecycleOwner) {
            }
            backgroundViewModel.editState.currentItem.observe(viewLifecycleOwner) {
            }
            getImageEditingViewModel().dialogState.observe(viewLifecycleOwner) { RetryLoadAction(1, this).invoke(it) }
            cutoutViewModel.uiState.undoRedoState.observe(viewLifecycleOwner) {
            }
            backgroundEditViewModel.resultHolder.trigger.observe(viewLifecycleOwner) {
            }
            cutoutViewModel.uiState.compareState.observe(viewLifecycleOwner) {
            }
            cutoutViewModel.cutoutState.observe(viewLifecycleOwner) {
            }

            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)

            val cropHost: Context = AppApplication.appContext!!
            // Gets the editor manager for the application context and reads its scene, whose
            // current transform decides whether a redraw is requested.
            val containerItem = CheckUtils.requireEditorManager(cropHost, "mContext", cropHost, "getInstance(...)").scene
            val bounds = containerItem.getTransformValues()
            val requestRedraw = !bounds.contentEquals(computeBounds())

            // The dp_143 dimension is converted to pixels and truncated for both width and height;
            // at a density of 2.625 this is 375.375, posted as 375.
            backgroundViewModel.postSelection(
                getResources().getDimension(R.dimen.dp_143).toInt(),
                getResources().getDimension(R.dimen.dp_143).toInt(),
                requestRedraw,
                computeBounds()
            )
            backgroundViewModel.postTitleContent(getString(R.string.background))

            binding!!.apply {
                // The eraser gets an inline listener here, while the brush gets
                // ClickActionListener with argument 0.
                layoutBrush.setOnClickListener(ClickActionListener(this@BackgroundCutoutFragment, 0))
                layoutEraser.setOnClickListener {
                    updateBrushColors(true)
                }
            }

            // Registered on each view creation and removed in onDestroyView, so each view lifetime
            // adds exactly one registration.
            CropRegionTracker.getInstance().addListener(this)

            // The adapter is created once per fragment instance and reused when the view is
            // recreated.
            if (backgroundAdapter == null) {
                backgroundAdapter = BackgroundPagerAdapter(this)
            }

            binding!!.backgroundList.apply {
                registerOnPageChangeCallback(ChildPageChangeListener(this@BackgroundCutoutFragment))
                adapter = backgroundAdapter
                // Swiping is disabled, so pages change only through the tabs or from code.
                isUserInputEnabled = false
                // OFFSCREEN_PAGE_LIMIT_DEFAULT leaves offscreen page caching to the RecyclerView
                // inside ViewPager2.
                offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            }
            val list = binding!!.backgroundList

            // The arguments are autoRefresh = true, so the tabs are rebuilt whenever the adapter's
            // data changes (as after updateViews), and smoothScroll = false, so a tab tap jumps
            // straight to its page.
            val tabLayoutMediator = TabLayoutMediator(
                binding!!.textTabLayout,
                list, true, false, EditBottomTabConfigurator2(this)
            )

            // attach() needs the ViewPager2 to have an adapter already, which is why the adapter
            // is set in the block above; without one it throws IllegalStateException.
            tabLayoutMediator.attach()

            binding!!.textTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }
        if (savedInstanceState == null) {
            toolViewModel.launchShowCoordinatePage(CoordinatorCutoutEditFragment::class.java)

            // Called only on first creation; after a restore the touch manager keeps whatever
            // operation was set before.
            setupGestureListener()

            // Runs CutoutBackgroundRunnable on the pager's handler 200 ms later, after the layout
            // above has been posted.
            binding!!.backgroundList.postDelayed(CutoutBackgroundRunnable(this, 0), 200L)
        } else {
            FragmentNavigator.removeFragment(
                hostActivity, GalleryFragment::class.java
            )
            FragmentNavigator.removeFragment(
                hostActivity, ColorPaletteFragment::class.java
            )
        }
    }

    fun updateBrushColors(erase: Boolean) {
        // Reads the dominant color at call time, not from the primaryColor field.
        val primaryColor = ColorCacheHolder.getInstance().dominantColor
        if (erase) {
            binding!!.apply {
                iconEraser.setColorFilter(primaryColor)  // 橡皮擦变为theme色
                textEraser.setTextColor(primaryColor)
                iconBrush.setColorFilter(-1) // 画笔恢复白色
                textBrush.setTextColor(-1)
            }
        } else {
            binding!!.apply {
                iconEraser.setColorFilter(-1) // 橡皮擦恢复白色
                textEraser.setTextColor(-1)
                iconBrush.setColorFilter(primaryColor)
                textBrush.setTextColor(primaryColor)
            }
        }

        val brushType = if (erase) 1 else 2  // 1=橡皮擦，2=画笔
        // If there is no operation, or it is not a DoodleTouchHandler, only the icon and text
        // colors change and the touch behaviour stays as it was.
        val handler = GLTouchManager.getInstance().touchCallback?.operation
        if (handler is DoodleTouchHandler) {
            handler.mode = if (erase) BrushMode.Eraser else BrushMode.Normal
        }
    }

    override fun onVisibilityChanged(changed: Boolean) {
        // Skipped while enterLevel1 has the cutout task loading; the changed flag is passed
        // straight through as grid visibility.
        if (cutoutViewModel.loading) return
        val item = cutoutViewModel.maskController.getContainerItem4()
        GraphicsItemCompareHelper.getInstance().setGridVisibility(item, changed)
        refreshPreview(true)
    }

    fun setupGestureListener() {
        // The current operation is released before the mode switch, so the old handler lets go
        // before it is replaced.
        GLTouchManager.getInstance().touchCallback?.operation?.onRelease()

        GLTouchManager.getInstance().setMode(DrawMode.Doodle)
        // Both flags stay off while this step is active, and onDestroyView sets them back to true.
        CanvasTouchFlags.focusEnabled = false
        CanvasTouchFlags.transformEnabled = false

        // Installs a gesture operation drawn at alpha 0.15 in Realtime style; it must be applied
        // before the next lines read touchCallback.operation back.
        GLTouchManager.getInstance().applyDoodleOperation(GestureMode.Gesture, ShapeTouchHandler.ShapeParams().also {
            it.enabled = true
            it.active = true
            it.style.apply {
                alpha = 0.15f
                style = BrushMode.Realtime
            }
        })

        // If the new operation is not a GestureHandler, no listener is attached and the method
        // returns quietly.
        val handler = GLTouchManager.getInstance().touchCallback?.operation as? GestureHandler ?: return
        handler.listener = GestureListener(this)
    }

    fun updateUnlockTip(item: RemoteResourceItem?) {
        // A null item or an empty frontUrl counts as unlocked; only an item with a frontUrl is
        // checked against the subscription. onDestroyView passes null to make sure the layer is
        // hidden.
        val unlocked = if (item != null && !TextUtils.isEmpty(item.frontUrl)) {
            SubscriptionManager.getInstance(hostContext()).isFeatureAllowed(item.activeType, item.frontUrl)
        } else {
            true
        }
        if (unlocked) {
            getImageEditingViewModel().hideLayer()
            return
        }
        getImageEditingViewModel().showLayer()
    }

    fun enterLevel1() {
        // Does nothing while the capturing dialog is on screen.
        val backgroundView = hostActivity.findViewById<CapturingDialogView?>(R.id.layout_capturing)
        if (backgroundView != null && backgroundView.isShowing()) return
        // The Level2 branch leaves level at Level1 through initBackgroundPage, but it runs after
        // this check, so a single call takes at most one branch.
        if (level == EditLevel.Level1) {
            showLoading(true)
            // Makes onVisibilityChanged return early until the cutout work clears this flag.
            cutoutViewModel.loading = true

            val cutout = cutoutViewModel
            // startTask runs now or is queued by DeferredTaskQueue; the view model is captured in
            // a local for the lambda.
            DeferredTaskQueue.getInstance().runOrQueue { cutout.startTask() }
            val item = cutout.maskController
            EditActionHelper.perform(0)

            item.getContainerItem4().ready = false
            // Passes undoCallback a block that runs ClearUserCache.
            item.undoCallback.invoke { ClearUserCache().invoke() }
            cutout.setBusy(true)

            backgroundViewModel.postVisibility(false, false)
            toolViewModel.hideCoordinatePage(CoordinatorCutoutEditFragment::class.java)
            getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
            // Replaces the gesture operation from setupGestureListener with GestureMode.None and
            // default params, so canvas gestures stop during the cutout task.
            GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
            refreshPreview(true)
            EventLogger.requestRender()
        }
        if (level == EditLevel.Level2) {
            val paramsView = GLTouchManager.getInstance().touchCallback?.operation
            if (paramsView is DoodleTouchHandler) {
                // Clears the doodle mask state before the background page is rebuilt.
                paramsView.setMaskState(null)
            }
            refreshPreview(true)
            initBackgroundPage()
        }
    }

    fun removeFunctionView() {
        // Detaches the view from the activity's function container and drops the reference;
        // initBackgroundPage and onDestroyView both call this.
        hostActivity.findViewById<ViewGroup>(R.id.function_fragment_container).removeView(functionView)
        functionView = null
    }

    override fun onResume() {
        super.onResume()

        // At Level2 the lock tip is checked again on each resume against the current background; a
        // cache miss counts as unlocked.
        if (level == EditLevel.Level2) {
            val backgroundItem = cutoutViewModel.getCutoutProperty().background
            val cache = CutoutBackgroundCache.holder.getInstance()
            updateUnlockTip(cache.findByName(backgroundItem.imagePath))
        }
    }

    override fun onProgressChanged() {
        refreshPreview(false)
    }

    /** Asks the editor to render the preview again (full: also recompute the viewport). */
    fun refreshPreview(full: Boolean) = EventLogger.requestRender(full, null)

    /** Redraws the background pages (their lock badges) and the preview after an unlock state change (guess). */
    fun updateViews() {
        backgroundAdapter?.notifyDataSetChanged()
        refreshPreview(false)
    }

    /**
     * Shows the unlock request when the chosen background is locked, repeats initView's history
     * and selection setup, slides the pager in and the edit layout out, puts the gesture listener
     * back and finally sets level to Level1.
     */
    fun initBackgroundPage() {
        val backgroundItem = cutoutViewModel.getCutoutProperty().background
        if (backgroundItem != null) {
            val cache = CutoutBackgroundCache.holder.getInstance()
            val item = cache.findByName(backgroundItem.imagePath)
            // The unlock request is only built when the cache knows the item and the subscription
            // does not allow it; a cache miss shows no request.
            if (item != null && !SubscriptionManager.getInstance(hostContext()).isFeatureAllowed(
                    item.activeType,
                    item.frontUrl
                )
            ) {
                // The item's frontUrl fills three slots of the request, and the locked item comes
                // from cutoutViewModel.buildLockedItem.
                val params = RequestUnLockInfo(
                    item.activeType,
                    item.frontUrl,
                    item.frontUrl,
                    item.frontUrl,
                    11,
                    "R_REWARDED_UNLOCK_BACKGROUND",
                    cutoutViewModel.buildLockedItem(item)
                )

                getImageEditingViewModel().setMenuItem(params)
            }
        }

        editHistory.start()

        val cropHost: Context = AppApplication.appContext!!
        val containerItem = CheckUtils.requireEditorManager(cropHost, "mContext", cropHost, "getInstance(...)").scene
        val bounds = containerItem.getTransformValues()
        backgroundViewModel.postSelection(
            getResources().getDimension(R.dimen.dp_143).toInt(),
            getResources().getDimension(R.dimen.dp_143).toInt(),
            !bounds.contentEquals(computeBounds()),
            computeBounds()
        )
        EventLogger.requestRender()

        val backgroundList = binding!!.backgroundList
        val effectEditLayout = binding!!.effectEditLayout

        // Set before the slide animations start, together with isLoading.
        pageVisible = true
        isLoading = true
        slideInView(backgroundList)
        slideOutView(effectEditLayout)

        setupGestureListener()
        removeFunctionView()

        val textTabLayout = binding!!.textTabLayout
        // The fade always starts at 0, so a tab strip partly faded, say at 0.5, first drops to
        // transparent; with the 200 ms delay and 200 ms duration it is fully opaque about 400 ms
        // after start().
        if (textTabLayout.alpha != 1f) {
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(AlphaUpdateListener(textTabLayout))
                addListener(AnimatorListenerBase(null, 1))
                setDuration(200L)
                startDelay = 200
                start()
            }
        }

        backgroundViewModel.animateFade(200L, false)
        toolViewModel.launchShowCoordinatePage(CoordinatorCutoutEditFragment::class.java)

        val currentItem = cutoutViewModel.getCutoutProperty().background
        val cache = CutoutBackgroundCache.holder.getInstance()
        val item = cache.findByName(currentItem.imagePath)
        // Same rule as updateUnlockTip: a missing item or an empty frontUrl counts as unlocked.
        val unlocked = if (item != null && !TextUtils.isEmpty(item.frontUrl)) {
            SubscriptionManager.getInstance(hostContext()).isFeatureAllowed(item.activeType, item.frontUrl)
        } else {
            true
        }
        if (unlocked) {
            getImageEditingViewModel().hideLayer()
        } else {
            getImageEditingViewModel().showLayer()
        }

        EventBus.getInstance().post(ResetEvent(EditStepTypes.f))

        getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)

        // Set last, after the UI and event changes above, and copied to the view model so both
        // hold the same level.
        level = EditLevel.Level1
        cutoutViewModel.cutoutLevel = level
    }

    override fun onAnimationEnd() {
    }

    override fun onAnimationBegin() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the addListener call made in initView for this view.
        CropRegionTracker.getInstance().removeListener(this)

        // Passing null always counts as unlocked, so the lock layer is hidden when the view goes
        // away.
        updateUnlockTip(null)

        // Turns back on the canvas focus and transform that setupGestureListener disabled.
        CanvasTouchFlags.focusEnabled = true
        CanvasTouchFlags.transformEnabled = true
        backgroundEditViewModel.resultHolder.editState.postValue(false)
        GLTouchManager.getInstance().setMode(DrawMode.None)
        toolViewModel.removeCoordinatePage(CoordinatorCutoutEditFragment::class.java)

        removeFunctionView()

        backgroundViewModel.postVisibility(false, false)
        showProgress(false, null)
    }
}
