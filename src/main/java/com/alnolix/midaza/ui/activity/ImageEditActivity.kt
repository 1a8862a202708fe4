package com.alnolix.midaza.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.activity.callbacks.EditBackPressCallback
import app.activity.callbacks.EditPageChangeListener
import app.activity.callbacks.EditResultHandler
import app.activity.callbacks.EditSurfaceCallback
import app.activity.callbacks.FeatureBubbleRunnable
import app.activity.callbacks.ImageEditSubscribeCoroutine
import app.activity.callbacks.MaskAlphaListener
import app.activity.callbacks.SyvoLinClickListener
import app.belleria.BelleRiaTransaction
import app.collage.TabInfo
import app.coordinator.BusinessFragment
import app.edit2.EditMenuConfig
import app.edit2.EditMenuData
import app.editor.adapter.BottomMenuAdapter
import app.editor.adapter.TabFragmentAdapter
import app.editor2.EditorManager
import app.editor2.RenderSession
import app.imageedit.BaseImageEditActivity
import app.navigation.FragmentNavigator
import app.purchase.ui.ProFragment
import app.render2.ImageTextureRender
import app.route.ExpiringValue
import app.route.PendingFunctionRoute
import app.route.RouteResolver
import app.route.ClothesRecognizeLambda
import app.route.RouteNavigateOptions
import app.route.RouteResult
import app.route.RouteStep
import app.ui.edit.FunctionSearchSheet
import com.alnolix.midaza.utils.MergeDialogController
import com.alnolix.midaza.utils.normal.ToastHelper
import graphics.item.BaseItem
import app.ui.edit.ActionHandler4
import app.ui.edit.DispatchCallbackLambda
import app.ui.edit.EditActionHandler
import app.ui.edit.TaskResultHandler
import app.coordinator.ActionCallback
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.PageNavigationViewModel
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.data.itembean.FeatureRecommendationItem
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.databinding.ViewFeatureRecommendationBubbleBinding
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import editor.SaveClickListener
import kotlinx.coroutines.launch
import logging.Logger2
import midaza.bodyeditor.faceapp.R
import ui.insets.WindowInsetsProvider

/**
 * The photo editor: toolbar, GL canvas, undo/redo/compare/layer menu, the six bottom tabs of
 * EditMenuConfig, save and share, function search and route deep links.
 * Started with "Key.Edit.File.Paths" (list of image paths); optional "key.Function.Route.Path".
 */
class ImageEditActivity : BaseImageEditActivity<ActivityEditBinding>() {

    companion object {
        /** Read by the extracted callbacks; holds no state. */
        const val defaultCode = 0

        /**
         * The bottom tab (0 portrait, 1 tools, 2 adjust) that holds the feature named key, or
         * null when no tab does.
         */
        @JvmStatic
        fun getFeatureTypeIndex(key: String?): Int? {
            if (key.isNullOrBlank()) return null
            val id = EditMenuData.getIdByName(key)
            return when {
                // minWidth is the menu item's feature id.
                EditMenuConfig.navigationItems.any { it.minWidth == id } -> 0
                EditMenuConfig.toolItems.any { it.minWidth == id } -> 1
                EditMenuConfig.adjustItems.any { it.minWidth == id } -> 2
                else -> null
            }
        }

        /**
         * The layer preview's selection: captures the canvas with those layers hidden and merges
         * the result (MergeDialogController).
         */
        @JvmStatic
        fun applyHideItems(activity: ImageEditActivity, items: ArrayList<*>) {
            MergeDialogController(activity).captureWithHiddenItems(items.filterIsInstance<BaseItem>())
        }

    }

    /** The route a deep link asked for; values older than two minutes are dropped on read. */
    class RouteHolder(val cache: ExpiringValue) {
        var cached: PendingFunctionRoute?
            get() = cache.cached
            set(value) { cache.cached = value }
        fun getFresh(): PendingFunctionRoute? = cache.getFresh()
        fun isExpired(value: PendingFunctionRoute): Boolean = cache.isExpired(value)
        fun value(): PendingFunctionRoute? = cache.getFresh()
        fun current(): PendingFunctionRoute? = cache.getFresh()
        fun currentRoute(): PendingFunctionRoute? = cache.getFresh()
        fun pendingRoute(): PendingFunctionRoute? = cache.getFresh()
    }

    /** Parameters an entry hands to the editor's pages (type and preset codes). */
    class EntryParams(val type: Int?, val codes: List<String>?)

    class EntryParamsHolder {
        @get:JvmName("getParamsValue") var params: EntryParams? = null
        fun getParams(): EntryParams? = params
    }

    @get:JvmName("editViewModelLazy")
    val editViewModel: ImageEditingViewModel2 by viewModels()
    private val pageNavigationViewModel: PageNavigationViewModel by viewModels()

    fun getEditViewModel(): ImageEditingViewModel2 = editViewModel
    fun editViewModel(): ImageEditingViewModel2 = editViewModel
    fun getNavigationViewModel(): PageNavigationViewModel = pageNavigationViewModel

    @JvmField var logTag: String = "ImageEditActivity"

    // Renderer state, set by EditSurfaceCallback / MaskLoadTask.
    @JvmField var parseTemplateFile: ImageTextureRender? = null
    @JvmField var workHandler: Handler? = null
    var workThread: HandlerThread? = null
    var editSession: RenderSession? = null
    var pendingSave: Any? = null

    val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler

    // Busy flags read by the back handler and the callbacks.
    @JvmField var stopping = false
    @JvmField var glRenderPending = false
    /** Set by DeferredTask once the surface has its renderer (requestRender works from then on). */
    @JvmField var rendererAttached = false
    @JvmField var exportEnhanceShown = false
    @JvmField var hasWindowFocusFlag = false
    @JvmField var windowFocusLost = false
    @JvmField var destroyed = false
    @JvmField var isProcessing = false
    var routing = false
    var busy = false
    var locked = false
    var isPaused = false
    var isReleased = false
    var isLoadingImage = false
    var isCaptureBlocked = false
    var isMaskIndicatorAnimating = false
    var interceptEvent: Boolean
        @JvmName("isInterceptEventOn") get() = interceptingEvents
        @JvmName("changeInterceptEvent") set(value) = setInterceptEvent(value)
    val isEditable: Boolean get() = !isLoadingImage && !isProcessing && !routing

    // Layout.
    @JvmField var bannerHeight = 0f
    @JvmField var layoutState = 0
    var toolBarHeight = 0f
    var bottomMenuHeight = 0f
    var canvasBottomOffset = 0f
    /** The canvas renderer (its base renderer holds the canvas size and bottom offset). */
    val canvasController: ImageTextureRender? get() = parseTemplateFile
    fun bottomMenuHeight(): Float = bottomMenuHeight

    // Bottom tabs.
    lateinit var bottomNavigationAdapter: BottomMenuAdapter
    @JvmField var bottomPageAdapter: TabFragmentAdapter? = null
    lateinit var bottomLayoutTransaction: BelleRiaTransaction
    val backPressCallback = MaskAlphaListener(this)

    // Route deep links.
    val routeCache = ExpiringValue()
    val routeState = RouteHolder(routeCache)
    val routeHolder get() = routeState
    val routeManager get() = routeState
    val deepLinkState get() = routeState
    val pendingRoute: PendingFunctionRoute? get() = routeCache.getFresh()
    var deferredRoute: String? = null
    val routeTimeoutRunnable = Runnable { cancelRouteTimers() }

    // Feature recommendation bubble.
    @JvmField var recommendationShownKey: String? = null
    @JvmField var recommendationBubbleIndex: Int? = null
    @JvmField var recommendationDisabled = false
    var recommendationItem: FeatureRecommendationItem? = null
    var recommendationFeatureKey: String? = null
    val activeRecommendationKey: String? get() = recommendationShownKey ?: recommendationFeatureKey
    var bottomNavScrollPending = false
    var bottomNavScrollDone = false
    var scrollCancelRequested = false
    val recenterHandler = Handler(Looper.getMainLooper())
    val recenterRunnable = Runnable { scheduleBottomNavRecenterIfReady() }
    var bubbleBinding: ViewFeatureRecommendationBubbleBinding? = null
    var searchBubble: View? = null

    // Pending work and exits.
    var pendingAction: Runnable? = null
    var pendingIntent: Intent? = null
    /** Run with true from onDestroy (e.g. to start the next screen once this one is gone). */
    var finishCallback: androidx.core.util.Consumer<Boolean>? = null
    val entryParamsHolder = EntryParamsHolder()
    /** Navigation state handed to the page navigators. */
    var navigationState = 0
    var discardCallback: io.reactivex.functions.Consumer<Any?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, EditBackPressCallback(this))
        // Tools ask for frames through the event bus (RequestRenderEvent).
        app.events.EventBus.getInstance().register(this)
        workThread = HandlerThread("ImageEditWork").also { it.start() }
        workHandler = Handler(workThread!!.looper)

        val paths = intent.getStringArrayListExtra("Key.Edit.File.Paths")?.filter { !it.isNullOrEmpty() }
        if (paths.isNullOrEmpty()) {
            Logger2.log(4, logTag, "no image to edit, back to main")
            openMainActivity(true)
            return
        }
        isLoadingImage = true
        // A new photo starts a new session: no undo steps of an earlier photo (GUESS: nothing
        // else in the tree calls this reset).
        app.editor.ItemRenderer.releaseAll()

        // Toolbar.
        val toolbar = binding.layoutEditToolbar
        toolbar.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        toolbar.ivSave.setOnClickListener(SaveClickListener(this))
        toolbar.ivFunctionSearch.setOnClickListener { showFunctionSearch() }
        toolbar.layoutProEntry.setOnClickListener { openProPage("EditPageTop") }
        toolbar.layoutSaveEnhance.setOnClickListener(app.activity.callbacks.ExportEnhanceClickListener(this))
        binding.layoutShareEditToolbar.ivSave.setOnClickListener(SaveClickListener(this))
        binding.layoutShareEditToolbar.ivClose.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        if (intent.getStringExtra("key.TorsaVia.image.path").isNullOrBlank()) {
            binding.layoutShareEditToolbar.root.hide()
        } else {
            binding.layoutShareEditToolbar.root.show()
        }

        // The canvas's touch view is the one the tools' touch and doodle handlers bind to.
        com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().view = binding.touchControlView
        // As the AI editor does: no tool's mode left over from an earlier editor in this process.
        com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().setMode(touchmode.DrawMode.None)

        // Undo, redo, compare and layers go through the transaction.
        bottomLayoutTransaction = BelleRiaTransaction().also {
            it.editActivity = this
            // The tool pages reach the editor's transaction through EditBottomState.
            app.belleria.EditBottomState.belleRiaTransaction = it
        }
        // A new editor opens with no tool page (a page left from an earlier editor would keep the
        // history and effects off).
        app.belleria.EditBottomState.setCurrentPage(null)
        // The tools' coordinator pages (sliders, unlock view) show in the coordinator fragment, added
        // on a fresh create as the AI editor does.
        if (savedInstanceState == null && app.ui.edit.FragmentUtils.findFragment(this, app.coordinator.CoordinatorFragment::class.java) == null) {
            app.ui.edit.FragmentUtils.addFragment(this, app.coordinator.CoordinatorFragment::class.java, R.id.edit_coordinator_fragment, null, false, true)
        }
        binding.editOperationMenu.controlListener = bottomLayoutTransaction
        binding.editOperationMenu.seekbarListener = bottomLayoutTransaction
        binding.editOperationMenu.setUndoRedoEnabled(false, false)
        lifecycleScope.launch { ImageEditSubscribeCoroutine(this@ImageEditActivity).subscribe() }

        // Bottom tabs: navigation row and pager stay in step.
        bottomNavigationAdapter = BottomMenuAdapter()
        binding.editBottomNavigation.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.editBottomNavigation.adapter = bottomNavigationAdapter
        bottomNavigationAdapter.submitList(EditMenuConfig.editMenuItems)
        bottomNavigationAdapter.setOnItemClickListener { _, _, position -> selectBottomPage(position, false) }
        val pageAdapter = TabFragmentAdapter(this, EditMenuConfig.editMenuItems)
        bottomPageAdapter = pageAdapter
        binding.editBottomViewPager.isUserInputEnabled = false
        binding.editBottomViewPager.offscreenPageLimit = 1
        binding.editBottomViewPager.adapter = pageAdapter
        binding.editBottomViewPager.registerOnPageChangeCallback(EditPageChangeListener(this))

        toolBarHeight = resources.getDimension(R.dimen.dp_58)

        // The editor's view-model streams go to the handlers written for this screen (each the
        // lambda group's ImageEditActivity branch): save result, mask indicator, business page,
        // reward unlock and purchase result.
        val vm = editViewModel
        vm.captureState.observe(this) { ActionHandler4(this, 2).invoke(it) }
        vm.toastData.observe(this) { EditActionHandler(this, 3).invoke(it) }
        vm.businessPageState.observe(this) { TaskResultHandler(this, 3).invoke(it) }
        vm.dialogState.observe(this) { DispatchCallbackLambda(this, 5).invoke(it) }
        vm.purchaseState.observe(this) { ActionCallback(this, 1).invoke(it) }

        // The image: decoded here, drawn by the GL session once its context is ready.
        val bitmap = decodeForEdit(paths[0])
        if (bitmap == null) {
            Logger2.log(4, logTag, "decode failed: ${paths[0]}")
            openMainActivity(true)
            return
        }
        binding.surfaceview.setZOrderOnTop(false)
        val session = RenderSession()
        editSession = session
        EditorManager.getInstance(this).loadListener = java.util.function.Consumer { onImageLoaded(it) }
        session.prepare(this, EditSurfaceCallback(this, bitmap, session, ArrayList(paths), paths.size > 1))

        // A deep link ("portrait/face", "adjust/hsl", ...) opens its tab once the pager is up.
        val routePath = intent.getStringExtra("key.Function.Route.Path")
        if (!routePath.isNullOrBlank()) {
            binding.editBottomViewPager.post { navigateToFunction(routePath) }
        }
    }

    /** Decodes the image at path, scaled down to at most 2048 px on its long side. */
    fun decodeForEdit(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2048) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    override fun applyWindowInsets(insets: WindowInsetsProvider.InsetsInfo) {
        super.applyWindowInsets(insets)
        updateSurfaceLayout(false, 0f, true, true)
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        hasWindowFocusFlag = true
        if (glRenderPending) {
            glRenderPending = false
            requestSurfaceRender()
        }
        deferredRoute?.let {
            deferredRoute = null
            navigateToFunction(it)
        }
    }

    override fun onPause() {
        isPaused = true
        hasWindowFocusFlag = false
        windowFocusLost = true
        super.onPause()
    }


    override fun onDestroy() {
        finishCallback?.let {
            finishCallback = null
            it.accept(true)
        }
        destroyed = true
        isReleased = true
        mainHandler.removeCallbacksAndMessages(null)
        recenterHandler.removeCallbacksAndMessages(null)
        workThread?.quitSafely()
        workHandler = null
        canvasSizeListener?.let { layout.ViewSizeTracker.getInstance().listeners.remove(it) }
        app.events.EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    // ---- Tabs ----

    /** Shows bottom page index; merge keeps the pending recommendation scroll. */
    fun selectBottomPage(index: Int, smooth: Boolean) {
        if (index < 0 || index >= EditMenuConfig.editMenuItems.size) return
        if (!smooth) cancelPendingScroll()
        binding.editBottomViewPager.setCurrentItem(index, false)
        bottomNavigationAdapter.setSelectedPosition(index)
        binding.editBottomNavigation.smoothScrollToPosition(index)
    }

    fun getEditOperationMenu() = binding.editOperationMenu
    @get:JvmName("editOperationMenuView")
    val editOperationMenu get() = binding.editOperationMenu
    fun getContentContainer(): ViewGroup = binding.rootView
    fun getEffectContainer(): FrameLayout = binding.functionFragmentContainer
    fun getHostFragmentManager(): FragmentManager = supportFragmentManager

    /** Top of the bottom sheets: just under the toolbar. */
    fun getBubbleTopOffset(): Int = toolBarHeight.toInt()

    fun refreshEditToolbar(saving: Boolean) {
        val toolbar = binding.layoutEditToolbar
        toolbar.ivSave.isEnabled = !saving
        toolbar.ivFunctionSearch.isEnabled = !saving
        val pro = app.billing2.SubscriptionManager.getInstance(this).isPro()
        if (pro) toolbar.layoutProEntry.hide() else toolbar.layoutProEntry.show()
    }

    fun isShareToolbarVisible(): Boolean = binding.layoutShareEditToolbar.root.visibility == View.VISIBLE

    // ---- Layout ----

    /** Recomputes the canvas area between the toolbar and the bottom menu. */
    fun updateSurfaceLayout(animate: Boolean, offset: Float, render: Boolean, touch: Boolean) {
        canvasBottomOffset = bottomMenuHeight + bannerHeight + offset
        binding.editOperationMenu.translationY = -(bannerHeight + offset)
        if (touch) binding.touchControlView.invalidate()
        if (render) requestSurfaceRender()
    }

    /**
     * Asks the GL surface for a frame. Before DeferredTask gives the surface its renderer (once the
     * EGL context is ready) GLSurfaceView has no thread to ask, so the request waits for onResume.
     */
    fun requestSurfaceRender() {
        if (rendererAttached) binding.surfaceview.requestRender() else glRenderPending = true
    }

    fun windowFocusLost(animate: Boolean, offset: Float, render: Boolean, touch: Boolean) =
        updateSurfaceLayout(animate, offset, render, touch)

    fun refreshLayout(state: Int) {
        layoutState = state
        updateSurfaceLayout(false, 0f, true, true)
    }

    fun updateLayout() = refreshLayout(layoutState)

    /**
     * The canvas (GL surface) is width x height: the photo at aspect is fitted into it, and the
     * touch view, container transform and crop region follow that rect (TouchRectCallback).
     */
    fun recalculateCanvasContainer(animate: Boolean, width: Int, height: Int, aspect: Float, render: Boolean, touch: Boolean) {
        if (width <= 0 || height <= 0 || aspect <= 0f) return
        val viewSize = app.geom.IntSize(width, height)
        val displayRect = app.image.FaceBoundsCalculator.fitRect(viewSize, aspect)
        app.activity.callbacks.TouchRectCallback(true, this, true, touch).onRegionChanged(displayRect, viewSize)
        updateSurfaceLayout(animate, 0f, render, touch)
    }

    /** Set once the photo is in: canvas size changes re-fit it (EditSizeListener). */
    var canvasSizeListener: app.activity.callbacks.EditSizeListener? = null

    fun animateCoordinatorAlpha(duration: Long, alpha: Float, delay: Long) {
        binding.editCoordinatorFragment.animate().alpha(alpha).setDuration(duration).setStartDelay(delay).start()
    }

    fun setMaskIndicatorShown(shown: Boolean) {
        isMaskIndicatorAnimating = shown
        if (shown) binding.maskIndicatorView.show() else binding.maskIndicatorView.hide()
    }

    // ---- Loading and busy state ----

    fun showLoading(show: Boolean) {
        if (show) binding.loadingProgress.show() else binding.loadingProgress.hide()
        setInterceptEvent(show)
    }

    /** The editor loaded the photo (edits and save open up) or failed: back to main with the error. */
    fun onImageLoaded(success: Boolean) {
        if (destroyed) return
        isLoadingImage = false
        showLoading(false)
        if (success && canvasSizeListener == null) {
            // As the AI editor does: the size tracker starts at 0x0 so the next layout of the canvas
            // counts as a change and fits the photo into it.
            val listener = app.activity.callbacks.EditSizeListener(this)
            canvasSizeListener = listener
            val tracker = layout.ViewSizeTracker.getInstance()
            tracker.size = app.geom.IntSize(0, 0)
            tracker.listeners.add(listener)
            binding.surfaceview.addOnLayoutChangeListener(layout.LayoutChangeListener(tracker))
            binding.surfaceview.requestLayout()
            // A new photo: the face tools detect on it before they open (GUESS, PORTRAIT).
            app.facedetect.FaceDetectProcessorWrapper.getInstance().markDirty()
            // The photo as loaded is the first step of the undo history (canUndo needs a step
            // before the current one), unless a restored session brought its steps (GUESS).
            val history = app.history.CommandHistoryManager.HOLDER.instance
            if (history.history.steps.isEmpty()) history.addOperation(0)
        }
        if (!success) {
            openMainActivity(true)
            ToastHelper.showToast(getString(R.string.load_file_error))
        }
    }

    /** A tool changed the picture: draw the canvas again (full renders too; the GL renderer refits). */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: event.RequestRenderEvent) {
        requestSurfaceRender()
    }

    /**
     * Posted right after a capture listener is put on the renderer's pendingFrame (save, face
     * detect, body capture...): the next frame fulfils it, so one is requested (GUESS).
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: app.events.model.AdEvent) {
        // The capture request (needLayer, excludeCurve) as the view model's CaptureEntity: flags the scene on the GL queue and renders.
        app.ui.edit.ActionDispatcher8(this, 3).invoke(app.viewmodel3.ImageEditingViewModel2.CaptureEntity(event.showAd, event.silent))
    }

    /**
     * Open Pro (the unlock view's Pro button posts ProUnlockFromEvent): the Pro page in
     * BusinessFragment through the navigation model, as UnlockClickListener opens it here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: event.OpenProEvent) {
        addBusinessFragment()
        val bundle = Bundle().apply { putString("Key_Pro_From", event.from) }
        @Suppress("UNCHECKED_CAST")
        pageNavigationViewModel.navigateWithAnimation(app.purchase.ui.PermissionUtils.getProActivity(bundle) as Class<Any?>, bundle,
            R.anim.slide_bottom_in_delay, R.anim.anim_default, R.anim.anim_default, R.anim.slide_bottom_out)
    }

    /** A history changed (ResetEvent(type)): the undo/redo buttons follow it (i_2.b: the command history). */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: app.events.model.ResetEvent) {
        val type = event.widgetName as? Int ?: return
        if (::bottomLayoutTransaction.isInitialized) bottomLayoutTransaction.refreshUndoRedo(type)
    }

    fun setLoading(show: Boolean) = showLoading(show)
    fun hideLoadingView() = showLoading(false)

    fun setProcessing(processing: Boolean) {
        isProcessing = processing
        setInterceptEvent(processing)
    }

    fun applyFlag(flag: Boolean) = setInterceptEvent(flag)

    fun runPendingAction() {
        val action = pendingAction ?: return
        pendingAction = null
        action.run()
    }

    fun toggleBusinessFragment() {
        if (FragmentNavigator.findFragment(this, BusinessFragment::class.java) != null) {
            FragmentNavigator.removeFragment(this, BusinessFragment::class.java)
        } else {
            addBusinessFragment()
        }
    }

    fun navigationHost(): ImageEditActivity = this

    // ---- Save, pro, enhance ----

    /** Captures the edited image; ActionHandler4 opens ImageSaveFragment (or shares) on COMPLETE. */
    fun saveImage() {
        if (isProcessing || isLoadingImage) return
        editViewModel.captureBitmap()
    }

    /** The Pro page in BusinessFragment, as onEvent(OpenProEvent) opens it: its back arrow's close request reaches it there. */
    fun openProPage(source: String) = onEvent(event.OpenProEvent(source))

    fun showProLottie(view: com.airbnb.lottie.LottieAnimationView) {
        view.playAnimation()
    }

    /** The HD export panel (EnhanceExportFragment) under the toolbar: true opens it (once), false closes it. GUESS: the toolbar entry's tap (ExportEnhanceClickListener) opens it. */
    fun showEnhanceFragment(show: Boolean) {
        if (!show) { FragmentNavigator.removeFragment(this, app.ui.EnhanceExportFragment::class.java); return }
        if (exportEnhanceShown) return
        exportEnhanceShown = true
        (FragmentNavigator.openFragment(this, app.ui.EnhanceExportFragment::class.java, Bundle(), false) as app.ui.EnhanceExportFragment).onDestroyViewCallback = { exportEnhanceShown = false }
    }

    // ---- Exits ----

    /** Back from the editor with nothing else open: leave to the home screen. */
    fun handleExitRequest() {
        openMainActivity(true)
    }

    /** The open page takes back first (its own back, or its child page's), then the back stack pops, as in the AI editor. */
    fun performBackPressed(): Boolean = app.backpress.BackHandlerHelper.handleBackPress(supportFragmentManager)

    fun discard(confirmed: Boolean) {
        if (confirmed) openMainActivity(true)
    }

    fun onConfirmed() = discard(true)

    /**
     * Drops the editor's GL renderer before the screen goes; showDialog is false when leaving
     * without asking.
     */
    fun confirmDiscard(showDialog: Boolean) {
        Logger2.log(4, logTag, "confirmDiscard showDialog=$showDialog")
        editSession?.render = null
        parseTemplateFile = null
        isReleased = true
        cancelRouteTimers()
        removeRecommendationBubble()
        removeSearchBubble()
    }

    fun clearLaunchIntentExtras() {
        intent.removeExtra("key.TorsaVia.image.path")
        intent.removeExtra("key.TorsaVia.draft.path")
        intent.removeExtra("key.Midaza.menu")
        intent.removeExtra("key.is.TorsaVia.pro")
    }

    /** Back to the home screen; finish drops this editor. */
    fun openMainActivity(finish: Boolean) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        if (finish) finish()
    }

    fun openRecommendedApp() {
        val launch = packageManager.getLaunchIntentForPackage("com.jalralin.instashot") ?: return
        startActivity(launch)
    }

    // ---- Function search and routes ----

    fun showFunctionSearch() {
        removeSearchBubble()
        FragmentNavigator.addFragment(this, FunctionSearchSheet::class.java, R.id.function_fragment_container, null, true, false)
    }

    /**
     * Opens the function a route path names ("tools/crop"): selects its tab and lets the tab pick
     * the item; an unknown path is logged and dropped.
     */
    fun navigateToFunction(routePath: String) {
        val route = RouteResolver.resolve(routePath)
        if (route == null) {
            Logger2.log(4, logTag, "route not resolved: $routePath")
            cancelRouteTimers()
            return
        }
        routing = true
        routeCache.cached = PendingFunctionRoute(route.tabId, route.primaryNodeId, route.path.detailSegments, System.currentTimeMillis())
        selectBottomPage(route.tabId, false)
        mainHandler.removeCallbacks(routeTimeoutRunnable)
        mainHandler.postDelayed(routeTimeoutRunnable, 2000L)
        // RouteStep opens the tab's item once the tab page and its list are ready (retrying until
        // then); EditResultHandler hears how it went.
        val navigator = ClothesRecognizeLambda(supportFragmentManager, routeState, app.activity.callbacks.EditDelayedPoster(this))
        val options = RouteNavigateOptions()
        navigator.scheduler(0L, RouteStep(navigator, route, EditResultHandler(this, routePath), 0, options, routePath))
    }

    fun cancelRouteTimers() {
        routing = false
        mainHandler.removeCallbacks(routeTimeoutRunnable)
    }

    // ---- Feature recommendation and search bubbles ----

    fun setRecommendationFeature(key: String) {
        recommendationFeatureKey = key
    }

    /** Shows the recommendation bubble over anchor; false when there is no item to show. */
    fun showFeatureRecommendation(anchor: View, key: String): Boolean {
        val item = recommendationItem ?: return false
        if (recommendationDisabled || !anchor.isAttachedToWindow) return false
        removeRecommendationBubble()
        val bubble = ViewFeatureRecommendationBubbleBinding.inflate(layoutInflater, binding.rootView, false)
        bubble.root.setOnClickListener(SyvoLinClickListener(this))
        binding.rootView.addView(bubble.root)
        bubbleBinding = bubble
        recommendationShownKey = key
        recommendationBubbleIndex = getFeatureTypeIndex(key)
        bubble.root.post(FeatureBubbleRunnable(bubble, this, key, anchor, item))
        return true
    }

    fun showFeatureGuide(anchor: View, key: String): Boolean = showFeatureRecommendation(anchor, key)

    fun removeRecommendationBubble() {
        bubbleBinding?.root?.let { (it.parent as? ViewGroup)?.removeView(it) }
        bubbleBinding = null
    }

    fun clearRecommendationFeature(key: String?) {
        if (key == null || key == recommendationFeatureKey || key == recommendationShownKey) {
            recommendationFeatureKey = null
            recommendationShownKey = null
            recommendationBubbleIndex = null
            recommendationItem = null
        }
    }

    fun clearFeatureRecommendation(key: String?) = clearRecommendationFeature(key)

    fun onFeatureGuideSkipped() = cancelPendingScroll()

    fun trackRecommendationClick(key: String?) {
        if (key.isNullOrBlank()) return
        analytics.EventLogger.logSelectContent(this, "Rec_Item_Click", key)
        clearRecommendationFeature(key)
        removeRecommendationBubble()
    }

    fun scheduleRecommendationHide(hide: Boolean) {
        bubbleBinding?.root?.visibility = if (hide) View.INVISIBLE else View.VISIBLE
    }

    fun cancelPendingScroll() {
        bottomNavScrollPending = false
        bottomNavScrollDone = false
        scrollCancelRequested = true
        cancelRecenter()
    }

    fun cancelRecenter() {
        recenterHandler.removeCallbacks(recenterRunnable)
    }

    fun scheduleBottomNavRecenterIfReady() {
        if (scrollCancelRequested) return
        bottomNavScrollPending = false
        binding.editBottomNavigation.smoothScrollToPosition(binding.editBottomViewPager.currentItem)
    }

    fun canShowSearchBubble(): Boolean =
        !recommendationDisabled && searchBubble == null && recommendationShownKey == null && !isFinishing

    fun removeSearchBubble() {
        searchBubble?.let { (it.parent as? ViewGroup)?.removeView(it) }
        searchBubble = null
    }
}
