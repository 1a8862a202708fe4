package app.ui.edit

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.animation2.AnimationCallbacks
import app.compare.CompareMode
import app.curve.BottomNavLists
import app.edit.viewmodel.BodyAdjustViewModel
import app.editor.PlacementHelper
import app.editor.adapter.BottomEditItemAdapter
import app.events.EventBus
import app.events.model.ResetEvent
import app.history.CommandHistoryManager
import app.navigation.FragmentNavigator
import app.viewmodel3.ImageEditingViewModel2
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.databinding.FragmentBottomBodyBinding
import detect.DetectStatus
import midaza.bodyeditor.faceapp.R

/**
 * Body page [6]: a menu of body tools (manual, auto, muscle, stickers) whose pages open in
 * navigation_fragment. The body view model is scoped to this fragment, so its pages share it.
 */
class BodyEditFragment : BaseEditFragment4<FragmentBottomBodyBinding>() {

    /** A route into a sub page: the page's node id (6001..6005) and the item to pick on it. */
    class PendingRoute(val pageNodeId: Int, val subItemId: Int?) {
        val id: Int get() = pageNodeId
        val childId: Int? get() = subItemId
    }

    fun interface MenuReadyListener {
        fun onMenuReady()
    }

    fun interface ExitListener {
        fun onExit()
    }

    private val bodyViewModelHolder by viewModels<BodyAdjustViewModel>()
    @get:JvmName("bodyViewModelProp")
    val bodyViewModel: BodyAdjustViewModel get() = bodyViewModelHolder
    fun getBodyViewModel(): BodyAdjustViewModel = bodyViewModelHolder
    /** The body adjust (intensity) model the menu re-applies through its task queue: the body view model. */
    val intensityViewModel: BodyAdjustViewModel get() = bodyViewModelHolder

    private val editingViewModel by activityViewModels<ImageEditingViewModel2>()
    fun getImageEditViewModel(): ImageEditingViewModel2 = editingViewModel

    val menuAdapter = BottomEditItemAdapter(BottomNavLists.bodyTabs)

    var selectedMenuItem: BottomNavLists.BottomNavItem? = null
    @JvmField var pendingSubRoute: PendingRoute? = null
    val pendingNavigation: PendingRoute? get() = pendingSubRoute
    var pendingSegment: String? = null
    var pendingScrollItem: BottomNavLists.BottomNavItem? = null
    var currentTab: BottomNavLists.BottomNavItem? = null
    var currentTabName: String? = null
    var loadState: DetectStatus? = null
    var detectingState: DetectStatus = DetectStatus.None

    var skipBackHandling = false
    var isMenuShown = false
    @JvmField var ready = false
    /** Guide of the open page: feature id and first guide index (see SubmitClickListener). */
    @JvmField var guideX = 0
    @JvmField var guideY = 0

    var retryDialog: MaterialDialog? = null

    /** A body model download that is running, with its last progress (0..100). */
    class PendingDownload(val progress: Float)

    var pendingDownload: PendingDownload? = null

    /** The body model load (re)starts. */
    fun updateLoading() {
        loadState = DetectStatus.Loading
    }

    /** The running download reached [progress]. */
    fun updateProgress(progress: Float) {
        pendingDownload = PendingDownload(progress)
    }
    /** Once the body menu is ready, the Portrait menu steps aside (rightCallback). */
    var menuReadyListener: MenuReadyListener? = MenuReadyListener { rightCallback?.invoke() }
    var exitListener: ExitListener? = null
    var menuShowCallbacks: AnimationCallbacks? = null
    var menuHideCallbacks: AnimationCallbacks? = null
    var guideAnimator: Animator? = null
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null

    override fun createBinding(inflater: LayoutInflater): FragmentBottomBodyBinding =
        FragmentBottomBodyBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        val rvMenuList = binding.rvMenuList
        rvMenuList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        rvMenuList.adapter = menuAdapter
        menuAdapter.setOnItemClickListener(DebouncedItemClickListener(this, menuAdapter))
        // A page that listens for the bottom bar's request takes ✕ and ✓ itself.
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener {
            if (bodyViewModel.bottomBarLiveData.hasObservers()) bodyViewModel.updateBottomBar(false, true) else finishBody(false)
        }
        // The body page's ✓ handler: at the menu it records the body history's step as an editor step.
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener {
            val pageListens = bodyViewModel.bottomBarLiveData.hasObservers()
            ActionHandler2(this, 0)(it)
            if (!pageListens) finishBody(true)
        }
        // A page that left by itself (its Reset) gives the menu back.
        bodyViewModel.editEvent.observe(viewLifecycleOwner) { if (it is ui.EditEvent.Reset) closeCurrentPage() }
        // The guide button shows the tutorial of the open page (guideX), from its first guide.
        binding.layoutBottomToolbar.bottomGuideContainer.setOnClickListener(SubmitClickListener(this))
        editingViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
        setMenuEnabled(true)
        isMenuShown = true
        menuReadyListener?.onMenuReady()
        handlePendingSubRoute()
    }

    /** Apply keeps the body edits, cancel drops them; both leave the body page. */
    private fun finishBody(apply: Boolean) {
        if (!apply) bodyViewModel.reset()
        // ✕ puts the editor's picture back; either way the body history is done with.
        if (!apply) PlacementHelper.placeLayer(CommandHistoryManager.HOLDER.instance.getCurrentStep(), null)
        bodyViewModel.styleConfig.clear()
        EventBus.getInstance().post(ResetEvent(6))
        closeCurrentPage()
        exitListener?.onExit()
        hidePanel()
        // The editor's bottom panel takes over (and removes this page) through leftCallback.
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, BodyEditFragment::class.java)
    }

    // The operation menu's slider reaches the open page through the body view model (as BodyRouteFragment hands it on).
    override fun onPageChanged(progress: Float, isRtl: Boolean, visibility: Int) {
        ParamUpdater.update(0, progress, false, isRtl, bodyViewModel.adjustStepLiveData)
    }

    override fun onPageScrolled(alpha: Float, progress: Int) {
        ParamUpdater.update(0, alpha, true, true, bodyViewModel.adjustStepLiveData)
    }

    override fun onBackPressed(): Boolean {
        if (skipBackHandling) return true
        if (currentTab != null) {
            // A page that listens for the bottom bar's request takes back as its ✕.
            if (bodyViewModel.bottomBarLiveData.hasObservers()) bodyViewModel.updateBottomBar(false, true) else closeCurrentPage()
            return true
        }
        // At the menu back is ✕: the body page leaves.
        if (!super.onBackPressed()) finishBody(false)
        return true
    }

    /** Opens the page of [item] in navigation_fragment; an item without a page shows the menu. */
    fun onMenuItemSelected(item: BottomNavLists.BottomNavItem) {
        selectedMenuItem = item
        bodyViewModel.setPageItem(item)
        val tabClass = item.fragmentClass
        if (currentTabName == tabClass?.name && currentTab?.id == item.id) return
        if (tabClass == null) {
            closeCurrentPage()
            return
        }
        currentTab = item
        currentTabName = tabClass.name
        guideX = item.id
        guideY = 0
        ready = true
        editingViewModel.requestMenuEvent(
            if (tabClass == BodyAutoAdjustFragment::class.java) CompareMode.JustCompare else CompareMode.CompareAndUndoRedo
        )
        val params = Bundle()
        // The page reads its feature number from this key.
        params.putInt("key.Body.Page.Feature", item.id)
        FragmentNavigator.showFragment(
            this, tabClass, R.id.navigation_fragment,
            R.anim.anim_default, R.anim.anim_default, R.anim.anim_default, R.anim.anim_default,
            params, true, true
        )
        setMenuEnabled(false)
        binding.rvMenuList.visibility = android.view.View.GONE
    }

    private fun closeCurrentPage() {
        val tab = currentTab?.fragmentClass ?: return
        FragmentNavigator.closeFragment(childFragmentManager, tab)
        currentTab = null
        currentTabName = null
        selectedMenuItem = null
        ready = false
        menuAdapter.setSelectedIndex(-1)
        setMenuEnabled(true)
        binding.rvMenuList.visibility = android.view.View.VISIBLE
        editingViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
    }

    /** Opens the page a route asked for; true once the route is used up. */
    fun handlePendingSubRoute(): Boolean {
        val route = pendingSubRoute ?: return false
        if (!isAdded) return false
        val index = menuAdapter.items.indexOfFirst { it.id == route.pageNodeId }
        if (index < 0) {
            pendingSubRoute = null
            return true
        }
        menuAdapter.setSelectedIndex(index)
        onMenuItemSelected(menuAdapter.items[index])
        return true
    }

    fun setMenuEnabled(enabled: Boolean) {
        binding.rvMenuList.isEnabled = enabled
    }

    fun showPendingUi() {
        if (pendingSubRoute != null) handlePendingSubRoute()
    }

    fun notifyMainThread(busy: Boolean) {
        handler.post { setLoading(busy) }
    }

    fun postMaskEvent(show: Boolean) {
        setLoading(show)
    }

    fun dismissProgressSheet() {
        retryDialog?.dismiss()
        retryDialog = null
        setLoading(false)
    }

    fun showErrorDialog(message: String) {
        retryDialog?.dismiss()
        retryDialog = MaterialDialog(hostActivity).also {
            it.message(text = message)
            it.positiveButton(R.string.ok)
            it.show()
        }
    }

    fun refreshMenu() {
        menuAdapter.notifyDataSetChanged()
    }

    fun isScrolling(): Boolean = binding.rvMenuList.scrollState != 0

    /** The open page's state and history drive the editor's undo/redo buttons (as BodyRouteFragment hands on its child). */
    private fun openPage() = if (isAdded) childFragmentManager.findFragmentById(R.id.navigation_fragment) as? BaseEditFragment4<*> else null

    override fun isInputBlocked(): Boolean = openPage()?.isInputBlocked() ?: true

    override fun getOverlayMenu(): app.actions.ActionHandler? = openPage()?.getOverlayMenu()

    override fun onDestroyView() {
        super.onDestroyView()
        guideAnimator?.cancel()
        showAnimator?.cancel()
        hideAnimator?.cancel()
        retryDialog?.dismiss()
        retryDialog = null
        ready = false
    }
}
