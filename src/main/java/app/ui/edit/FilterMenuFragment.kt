/*
 * Drives the editor's filter bottom menu: a tab strip and a filter strip, two horizontal lists
 * kept in step with the filter layers on the canvas. initView sets up the lists, starts the
 * observers and flow collectors, and links the FilterPanel (editSession) and FilterViewModel to
 * each other. setResumeHandled turns the menu on and off: when on, it becomes the GL touch
 * listener and registers FilterItemCallback with the EditorManager, and when off, it clears the
 * filter control state and unregisters. Layer callbacks, EventBus events and item clicks all lead
 * into updateItemSelection, applyItemSelection, showBottomMenu and onReadyItemClicked. Most of
 * those entry points first check resumeHandled, isAdded and a non-null activity.
 */
package app.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import app.viewmodel3.CoordinatorViewModel2
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.billing.BillingSeekBarListener
import app.billing.FilterCallbacks
import app.billing.ControlState
import app.billing.FilterPanel
import app.billing2.SubscriptionManager
import callback.ResultCallback
import app.collage.BottomItemNodeFilter
import app.compare.CompareMode
import app.network.NetworkUtils
import app.spacing.EdgeSpacingDecoration
import app.state.DateFlowEvent
import app.edit.viewmodel.FilterRequestJob
import app.edit.viewmodel.FilterUiStateCollector
import app.edit.viewmodel.FilterViewModel
import app.edit2.FragmentRegistry
import app.editor.adapter.CollageTabAdapter2
import app.editor.adapter.FilterAdapter
import app.editor2.EditorManager
import app.editor4.CloudStickerController
import app.events.model.NavigationEvent
import app.events.model.ParamChangedEvent
import app.events.model.PreviewEvent
import app.filter3.LogHelper
import logging.Logger2
import app.history.CommandHistoryManager
import graphics.item.BaseItem
import xd.LayerListener
import app.locale.LocaleUtils
import app.makeup.state.FragmentState
import app.makeup.state.ItemType
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.model2.SpacerItem
import app.network.NetworkMonitor
import app.screen.ScreenUtils
import app.belleria.EditBottomState
import app.ui.view.DimensionUtils
import app.ui.view.show
import app.widget.bubble.DisplayUtils
import lookup.property.LookupProperty
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

/**
 * As a ResultCallback, this fragment takes an exit result from a child page in accept, which runs
 * FilterMenuAcceptCoroutine in the fragment's lifecycleScope.
 */
class FilterMenuFragment : BaseBottomFragment<FragmentMenuFilterBinding>(), ResultCallback<FragmentState> {

    /**
     * The same panel object is shared with filterViewModel: initView stores it as
     * viewModel.filterListController and sets the view model as its filterView, so each side can
     * reach the other.
     */
    val editSession = FilterPanel()
    /**
     * Both layout managers are created in initView and stay null until then; updateItemSelection
     * and scrollToSelectedTab skip tab syncing while filterLayoutManager is null.
     */
    var tabLayoutManager: CenterLayoutManager? = null
    var filterLayoutManager: CenterLayoutManager? = null
    val tabAdapter = CollageTabAdapter2()
    val filterAdapter = FilterAdapter()
    /**
     * This is the editor singleton. itemCallback is added to it only in setResumeHandled(true) and
     * removed on false, so layer events reach this menu only while it is active.
     */
    val appManager = EditorManager.getInstance(AppApplication.mContext)
    val itemCallback = FilterItemCallback(this)
    /**
     * This is true when the cloud storage reports the filter JSON file as
     * PCloudStorageFileState.Normal. needsUnlock reads it, and in one branch it makes that check
     * return true straight away.
     */
    private var cloudFilterNormal = false
    /**
     * This is the offset that centres one filter item on screen: half the screen width minus half
     * the item width. For example, a 1080 px screen and a 180 px item give 540 - 90 = 450 px, and
     * itemOffset is that value minus 19 dp.
     */
    var centerPadding = 0
    var itemOffset = 0
    /**
     * One listener instance is handed to the seek bar every time applyItemSelection configures it.
     */
    private val progressListener = BillingSeekBarListener(this)
    /**
     * This view model is fragment-scoped, so its lists, caches and selected positions belong to
     * this menu, unlike the activity-scoped coordinator below.
     */
    val filterViewModel: FilterViewModel by viewModels()

    /**
     * This view model is activity-scoped, so the coordinate page it hides is shared with the other
     * fragments of the same activity.
     */
    private val coordinatorViewModel by activityViewModels<CoordinatorViewModel2>()

    /** Hands a FragmentCoordinator event to the coordinate page: EVENT_CONTROL_HIDE hides it. */
    fun sendEvent(event: Int) {
        if (event == FragmentCoordinator.EVENT_CONTROL_HIDE) coordinatorViewModel.hideCoordinatePage(null)
    }
    /**
     * The PreviewEvent handler sets this just before it opens the edit page. While it is true,
     * onPanelShown and onPanelHidden leave the panel alone.
     */
    var isExiting = false
    /** Set while this menu is the GL touch listener (resume-handled and not exiting). */
    var touched = false
    /**
     * The lists are built first, then the observers and collectors tied to viewLifecycleOwner, so
     * they stop with the view. After that the panel and view model are linked, and finally the
     * filter request is started.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registers this fragment as the parent panel that the base class works with.
        parentPanel = this
        // Uses the same centring formula as the centerPadding field comment: half the screen width
        // minus half of R.dimen.filter_item_width, truncated to Int.
        centerPadding =
            (app.image.DisplayUtils.getScreenWidth(context) / 2.0f - resources.getDimension(R.dimen.filter_item_width) / 2.0f).toInt()
        itemOffset =
            centerPadding - DimensionUtils.dpToPxInt(19f)
        // 4 dp between tabs, 14 dp at both ends; the decoration mirrors them for RTL itself.
        val tabItemDecoration = EdgeSpacingDecoration(
            DimensionUtils.dpToPxInt(4f),
            DimensionUtils.dpToPxInt(14f)
        )
        // The reporter is attached before the adapter is set on the list, so the first bind
        // already has it.
        tabAdapter.featureUsageReporter = FeatureUsageReporter()
        binding.rvFilterTab.apply {
            tabLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false, 50)
            layoutManager = tabLayoutManager
            adapter = tabAdapter
            // With no item animator, the many notifyDataSetChanged and notifyItemChanged calls in
            // this fragment redraw rows without change animations.
            itemAnimator = null
            addItemDecoration(tabItemDecoration)
        }
        binding.rvFilter.apply {
            filterLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false, 50)
            layoutManager = filterLayoutManager
            adapter = filterAdapter
            itemAnimator = null
        }
        // btnNone gets a ThrottledFragmentClickListener built with this fragment and 0.
        binding.btnNone.setOnClickListener(ThrottledFragmentClickListener(this, 0))
        // Tab clicks and filter clicks are both wrapped in DebouncedClickListener with a 300 ms
        // value before reaching FilterCallbacks and FilterItemClickListener2.
        tabAdapter.setOnItemClickListener(DebouncedClickListener(300L,
            FilterCallbacks(this)
        ))
        // ItemFilterPredicate, built on this fragment, is what the filter adapter consults for
        // each item's lock state.
        filterAdapter.unlockChecker = ItemFilterPredicate(this)
        filterAdapter.setOnItemClickListener(DebouncedClickListener(300L,
            FilterItemClickListener2(this)
        ))
        // ScrollStateTracker follows the filter strip's scrolling; scrollToSelectedTab is the
        // method here that maps the visible filters back onto a tab.
        binding.rvFilter.addOnScrollListener(ScrollStateTracker(this))

        // These collectors run in the view's lifecycle scope, so they are cancelled when
        // onDestroyView runs.
        viewLifecycleOwner.lifecycleScope.launch { FilterMenuSubscribeFlow(this@FilterMenuFragment).run() }
        // Every SelectedPositionInfo posted by updateItemSelection or onReadyItemClicked reaches
        // FilterMenuSubscriber through this observer.
        filterViewModel.selectedPositionLiveData.observe(viewLifecycleOwner, Observer(FilterMenuSubscriber(this)))
        filterViewModel.promptLiveData.observe(viewLifecycleOwner, Observer(CapturingResultHandler(this, 1)))
        // Each UnlockResponse from the edit view model's dialog state is passed to
        // RetryLoadAction.invoke.
        getEditViewModel().dialogState.observe(viewLifecycleOwner, Observer<app.makeup.state.UnlockResponse>(RetryLoadAction(2, this)::invoke))
        viewLifecycleOwner.lifecycleScope.launch { FilterMenuOperationSubscription(this@FilterMenuFragment).subscribe() }
        // The file state is read once per view creation, and the result is cached in
        // cloudFilterNormal for needsUnlock.
        val filterState =
            filterViewModel.cloudStorageManager.cloudStorage.getFileState("filter/filterJson.json")
        cloudFilterNormal = filterState == PCloudStorageFileState.Normal
        // The panel's listeners are set up, and the view model's items are cleared, before the two
        // objects are cross-linked below.
        editSession.setupListeners()
        filterViewModel.removeAllItems()
        filterViewModel.let { viewModel ->
            viewModel.filterListController = editSession
            editSession.filterView = viewModel
            // tabIndex and itemIndex both get 14 dp, the same end spacing that the tab decoration
            // uses.
            viewModel.tabIndex = DimensionUtils.dpToPxInt(14f)
            viewModel.itemIndex = DimensionUtils.dpToPxInt(14f)
            viewLifecycleOwner.lifecycleScope.launch { FilterUiStateCollector(viewModel).collect() }
        }
        // The view model is registered with NetworkMonitor only when the device is offline at this
        // point; onDestroyView removes it in every case.
        filterViewModel.let { viewModel ->
            if (!NetworkUtils.isConnected(AppApplication.mContext)) {
                NetworkMonitor.INSTANCE.addListener(viewModel)
            }
            // The request job runs in viewModelScope rather than the view's scope, so it is not
            // cancelled by onDestroyView.
            viewModel.viewModelScope.launch { FilterRequestJob(viewModel).run() }
        }
    }

    /**
     * Passing null clears the current selection: it resets the node flags, points the tab strip at
     * the first visible filter, then hides the bottom menu and the layer. Passing an item finds
     * the list node that has its lookup name and publishes that node's tab and item positions
     * through selectedPositionLiveData; scrollY is forwarded in the posted info.
     */
    fun updateItemSelection(item: SpacerItem?, scrollY: Boolean) {
        val adapterX = filterAdapter
        val itemList = adapterX.items
        if (item == null) {
            val positionX = adapterX.selectedPosition
            val viewModel = filterViewModel

            // getOrNull makes an out-of-range adapter position a no-op for the clearing step,
            // though the refresh and tab sync below still run.
            val selectedNode = itemList.getOrNull(positionX)
            if (selectedNode != null) {
                Logger2.log("FilterViewModel", " clearMenuSelectedState item " + selectedNode.itemName + " position " + positionX)
                FilterViewModel.updateItemSelection(selectedNode.itemName, selectedNode.iconPath, itemList)
                // After the shared selection update, this loop resets the first- and last-selected
                // flags on every node, and the view model drops its current node.
                for (item in itemList) {
                    item.isLastSelected = false
                    item.isFirstSelected = false
                }
                viewModel.currentItemNode = null
            }
            adapterX.notifyDataSetChanged()
            val tempList = adapterX.items
            val layoutManager = filterLayoutManager
            if (layoutManager != null) {
                val firstVisibleIndex = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleIndex = layoutManager.findLastVisibleItemPosition()
                if (firstVisibleIndex >= 0 && lastVisibleIndex >= 0) {
                    val size = tempList.size
                    // Near the end of the list the last node's tab is used instead of the first
                    // visible one. For example, with 40 items: first visible 36 is greater than
                    // 34, so item 39's tab is used; first visible 20 uses item 20's tab.
                    val tabIndex =
                        tempList[if (firstVisibleIndex > size - 6) size - 1 else firstVisibleIndex].getIndex()
                    // A negative tab index from getIndex leaves the tab strip and the stored
                    // tabPosition unchanged.
                    if (tabIndex >= 0) {
                        binding.rvFilterTab.scrollToPosition(tabIndex)
                        tabAdapter.selectedPosition = tabIndex
                        filterViewModel.selectedPosition.tabPosition = tabIndex
                    }
                }
            }
            showBottomMenu(false)
            getEditViewModel().hideLayer()
        } else {
            val group = item.effect
            // A selected LookupProperty effect matches the first node with that lookup name, and
            // any other effect matches the last such node; the same name can occur more than once
            // in the list, as scrollToSelectedTab also expects.
            val matchedNode = if (group is LookupProperty && group.selected) {
                itemList.firstOrNull {
                    it.itemName == ((item.effect as? LookupProperty)?.lookupName ?: "")
                }
            } else {
                itemList.lastOrNull {
                    it.itemName == ((item.effect as? LookupProperty)?.lookupName ?: "")
                }
            }
            // When no node matches, indexOf(null) gives -1, getOrNull(-1) gives null, and only the
            // log line below runs.
            val itemIndex = itemList.indexOf(matchedNode)
            val viewModel =
                filterViewModel

            val selectedNode = itemList.getOrNull(itemIndex)
            if (selectedNode != null) {
                Logger2.log("FilterViewModel", " refreshItemsUIState item " + selectedNode.itemName + " position " + itemIndex)
                FilterViewModel.updateItemSelection(selectedNode.itemName, selectedNode.iconPath, itemList)
                // The positions are written into the view model's shared selectedPosition before
                // the LiveData post, so observers that read it see the new values.
                val selectedPosition = viewModel.selectedPosition
                selectedPosition.itemPosition = itemIndex
                selectedPosition.tabPosition = selectedNode.getIndex()
                // The positional arguments are the tab index, the item index, the caller's scrollY
                // flag, DateFlowEvent.Download and false.
                viewModel.selectedPositionLiveData.value = FilterViewModel.SelectedPositionInfo(
                    selectedNode.getIndex(),
                    itemIndex,
                    scrollY,
                    DateFlowEvent.Download,
                    false
                )
            } else {
                Logger2.log("FilterViewModel", " refreshItemsUIState item is null position $itemIndex")
            }
        }
    }

    /**
     * Inflates with no parent and without attaching; the base class is left to place the view.
     */
    override fun createBinding(inflater: LayoutInflater) =
        FragmentMenuFilterBinding.inflate(inflater, null, false)

    /**
     * This is true only while the fragment is both attached and resumed.
     */
    fun isFragmentActive(): Boolean {
        return isAdded && isResumed
    }

    companion object {

        /**
         * Used by the item callbacks when layers are hidden or change visibility. It stops at once
         * if the panel's selected item has no start time. Otherwise it reapplies the adapter's
         * selected node when the editor still has items, and if not, it hides the bottom menu and
         * the layer.
         */
        fun refreshMenuState(fragment: FilterMenuFragment) {
            val selectedItem = fragment.editSession.adapter.getSelectedItem()
            if (selectedItem != null && selectedItem.hasNoStartTime()) {
                return
            }
            val itemNode = fragment.filterAdapter.getSelectedItem()
            if (itemNode != null && fragment.appManager.getItems().isNotEmpty()) {
                fragment.applyItemSelection(itemNode)
            } else {
                fragment.showBottomMenu(false)
                fragment.getEditViewModel().hideLayer()
            }
        }
    }

    /**
     * Moves the tab selection to the node's tab, makes the node current in the view model, and
     * reads its stored intensity. For a real filter it shows the bottom menu and a 0–100 seek bar
     * set to that intensity; in every case it ends with showRewardUnlock.
     */
    fun applyItemSelection(itemNode: BottomItemNodeFilter) {
        tabAdapter.selectedPosition = itemNode.getIndex()

        filterViewModel.updateCurrentItemNode(itemNode)
        val intensity = filterViewModel.getFilterIntensity(itemNode)
        val itemName = itemNode.itemName

        // A null or empty name, and the name "original", get no slider; only the menu is hidden.
        if (!itemName.isNullOrEmpty() && itemName != "original") {
            showBottomMenu(true)
            // The seek bar range is 0 to 100, so the intensity from getFilterIntensity is treated
            // as a value in that range, the same range onReadyItemClicked normalizes over.
            EditBottomState.belleRiaTransaction.apply {
                getSeekBar().let { seekBar ->
                    seekBar.show()
                    seekBar.setOnConvertProgressListener(progressListener)
                    seekBar.configBuilder.apply {
                        secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                        progressTextColor = Color.WHITE
                        thumbFillColor = Color.WHITE
                        sectionLabelColor = Color.BLACK
                        sectionTextSize = DisplayUtils.dpToPx(12)
                        drawThumb = false
                        textSize = 0
                        showSectionText = true
                        trackHeight(5)
                        thumbRadius(10)
                        rangeMin = 0f
                        rangeMax = 100f
                        progress = intensity
                    }.build()
                }
            }
        } else {
            showBottomMenu(false)
        }

        // This runs for every node, including "original", so the unlock layer is shown or hidden
        // after each selection.
        showRewardUnlock(itemNode)
    }

    // Syncs the tab strip with the selected filter when it is on screen,
    // otherwise with the first visible filter.
    fun scrollToSelectedTab() {
        val items = filterAdapter.items
        // With no last-selected node, index 0 is used. The block below only runs for an index
        // above 0, so in that case the tab follows the first visible filter.
        var currentLastIndex = items.indexOfFirst { it.isLastSelected }
        if (currentLastIndex == -1) {
            currentLastIndex = 0
        }
        // This looks for another node with the same name that is a gradient or a download entry,
        // giving -1 when there is none. Example: if nodes 5 and 30 share a name, node 5 is
        // last-selected and node 30 is a gradient, the target is 30.
        val targetSelectedIndex = items.indices.firstOrNull {
            it != currentLastIndex &&
                items[it].itemName == items[currentLastIndex].itemName &&
                (items[it].isGradient() || items[it].isNeedDownload())
        } ?: -1
        val layoutManager = filterLayoutManager
        if (layoutManager != null) {
            val firstVisibleIndex = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleIndex = layoutManager.findLastVisibleItemPosition()
            if (firstVisibleIndex >= 0 && lastVisibleIndex >= 0) {
                var isSelectionVisible = false
                var selectedIndex = -1
                if (currentLastIndex > 0) {
                    val currentPos = items[currentLastIndex].getIndex()
                    val firstVisiblePos = items[firstVisibleIndex].getIndex()
                    val lastVisiblePos = items[lastVisibleIndex].getIndex()
                    val isCurrentSelectedInRange: Boolean
                    // The check first compares tab indexes, since getIndex is a tab position, and
                    // then confirms that the view at that position is actually laid out.
                    if (currentPos >= firstVisiblePos && currentPos <= lastVisiblePos) {
                        isCurrentSelectedInRange =
                            filterLayoutManager?.findViewByPosition(currentLastIndex) != null
                        if (!isCurrentSelectedInRange) {
                            currentLastIndex = -1
                        }
                    } else {
                        isCurrentSelectedInRange = false
                        currentLastIndex = -1
                    }
                    // When the current node is not visible but its same-name twin is, the twin's
                    // tab wins. When selectedIndex ends up -1 it is harmless, because it is read
                    // only while isSelectionVisible is true.
                    if (!isCurrentSelectedInRange && targetSelectedIndex > 0) {
                        val targetPos = items[targetSelectedIndex].getIndex()
                        if (targetPos >= firstVisiblePos && targetPos <= lastVisiblePos) {
                            val isTargetSelectedInRange =
                                filterLayoutManager?.findViewByPosition(targetSelectedIndex) != null
                            isSelectionVisible = isTargetSelectedInRange
                            selectedIndex =
                                if (isTargetSelectedInRange) targetSelectedIndex else currentLastIndex
                        } else {
                            selectedIndex = currentLastIndex
                            isSelectionVisible = isCurrentSelectedInRange
                        }
                    } else {
                        selectedIndex = currentLastIndex
                        isSelectionVisible = isCurrentSelectedInRange
                    }
                }
                val size = items.size
                var tabIndexWanted =
                    items[if (firstVisibleIndex > size - 6) size - 1 else firstVisibleIndex].getIndex()
                if (isSelectionVisible) {
                    tabIndexWanted = items[selectedIndex].getIndex()
                }
                if (tabIndexWanted >= 0) {
                    // The tab strip scrolls, and the view model's tabPosition is updated, only
                    // when the wanted tab differs from the one already selected.
                    if (tabIndexWanted != tabAdapter.selectedPosition) {
                        binding.rvFilterTab.smoothScrollToPosition(tabIndexWanted)
                        tabAdapter.selectedPosition = tabIndexWanted
                        filterViewModel.selectedPosition.tabPosition = tabIndexWanted
                    } else {
                        tabAdapter.selectedPosition = tabIndexWanted
                    }
                }
            }
        }
    }

    /**
     * Also used as the height passed to openPanel in setResumeHandled.
     */
    override fun getPanelHeightRes() = R.dimen.dp_173

    /**
     * Passing true requests CompareMode.AllType and false requests CompareAndUndoRedo, with the
     * current landscape flag. The call does nothing before resume is handled or while the fragment
     * is detached.
     */
    fun showBottomMenu(show: Boolean) {
        if (resumeHandled.not() || isAdded.not() || activity == null) {
            return
        }
        val isLandscape = EditorManager.getInstance(appContext).isLandscape()
        if (show) {
            getEditViewModel().requestMenuEvent(
                CompareMode.AllType,
                isLandscape
            )
        } else {
            getEditViewModel().requestMenuEvent(
                CompareMode.CompareAndUndoRedo,
                isLandscape
            )
        }
    }

    /** Back goes to the open page first (its allowBack), as in the Adjust menu. */
    override fun onBackPressed(): Boolean = currentFragment?.allowBack() == true || super.onBackPressed()

    /**
     * exitInfo itself is not read; the coroutine runs in the fragment's lifecycleScope, not the
     * view's.
     */
    override fun accept(exitInfo: FragmentState) {
        lifecycleScope.launch { FilterMenuAcceptCoroutine(this@FilterMenuFragment).accept() }
    }

    /**
     * Turning this on opens the panel, rebuilds the selection from the view model and registers
     * for touch and layer events. Turning it off deselects text items, resets the filter control
     * state, clears the touch reference and unregisters. isFirstLoad always mirrors the flag.
     */
    override fun setResumeHandled(handled: Boolean) {
        this.resumeHandled = handled
        val viewModel = filterViewModel
        viewModel.isFirstLoad = handled

        // On deactivation every text layer item is deselected, so no selection stays behind after
        // this menu is left.
        if (!handled) {
            val items = CloudStickerController.getLayerItemManager2().textItems
            if (items != null) {
                for (item in items) {
                    item.selected = false
                }
            }
        }
        val manager = appManager
        val panel = editSession

        if (handled) {

            // The panel is opened before the listeners are set up and the items are rebuilt, but
            // only once the view model has loaded.
            if (filterViewModel.isLoaded) {
                openPanel(this, resources.getDimension(R.dimen.dp_173).toInt(), false)
            }

            panel.setupListeners()
            if (filterViewModel.isLoaded) {
                filterViewModel.removeAllItems()
                // The pair holds the selected item and whether it is present. Only when both hold
                // is the filter reapplied and scrolled to; otherwise the menu is hidden and the
                // selection is cleared or matched through updateItemSelection.
                val (selectedItem, isPresent) = filterViewModel.findSelectedItem()
                if (isPresent && selectedItem != null) {
                    filterViewModel.applyFilter(selectedItem, true, true)
                    updateItemSelection(selectedItem, true)
                    filterViewModel.scrollToItem(selectedItem)
                } else {
                    showBottomMenu(false)
                    updateItemSelection(selectedItem, true)
                    filterViewModel.refreshFilterList()
                }
            }

            // touched is raised in the same step that makes this fragment the GL touch listener;
            // the PreviewEvent handler lowers it again.
            touched = true
            GLTouchManager.getInstance().setTouchListener(this)
            manager.addListener(itemCallback)

        } else {
            // Deactivation marks the panel not ready, sets the FILTER item index to -1 and the
            // filter state to null, then refreshes the panel data so it reflects the cleared
            // state.
            panel.ready = false
            val controlState = ControlState.getInstance()
            controlState.setItemIndex(ItemType.FILTER, -1)
            controlState.filterState.update { null }
            panel.refreshData()
            GLTouchManager.getInstance().clearTouchReference()
            manager.removeListener(itemCallback)
            getEditViewModel().hideLayer()
        }
    }

    /**
     * Forwards visibility to the panel only while active and not exiting; the PreviewEvent handler
     * hides the panel itself.
     */
    fun onPanelShown() {
        if (resumeHandled && !isExiting) {
            editSession.setPanelVisible(true)
        }
    }

    fun onPanelHidden() {
        if (resumeHandled && !isExiting) {
            // Hiding the panel also clears the loaded-index map, which onReadyItemClicked clears
            // as well before each click is handled.
            filterViewModel.loadedIndexMap.clear()
            editSession.setPanelVisible(false)
        }
    }

    /**
     * Receives layer events from the EditorManager while registered in setResumeHandled. Most
     * handlers act only while the fragment is resume-handled, added and attached; onItemsHidden
     * and onItemEdited skip that check. Only the override methods belong to LayerListener.
     */
    inner class FilterItemCallback(
        private val fragment: FilterMenuFragment,
    ) : LayerListener {
        override fun onLayersHidden(hideItems: List<BaseItem>, exceedsLimit: Boolean) {
            if (fragment.resumeHandled && fragment.isAdded && fragment.activity != null) {
                Logger2.log(
                    "FilterMenuFragment",
                    "performItemMerged success $exceedsLimit"
                )
                // Only when the hidden layers exceed the limit does the menu clear its selection
                // and make the panel select index -1. The panel is given the current text layer
                // items, or an empty list when there are none.
                if (exceedsLimit) {
                    fragment.showBottomMenu(false)
                    fragment.updateItemSelection(null, true)
                    val viewModel = fragment.filterViewModel
                    val layerItems = CloudStickerController.getLayerItemManager2().textItems
                    if (layerItems.isEmpty()) {
                        viewModel.filterListController?.selectAndShow(-1, ArrayList())
                    } else {
                        viewModel.filterListController?.selectAndShow(-1, layerItems as List<SpacerItem>)
                    }
                }
            }
        }

        fun onItemsHidden(hideItems: List<BaseItem>) {
            refreshMenuState(fragment)
        }

        override fun onLayerRemoved(item: BaseItem) {
            if (fragment.resumeHandled && fragment.isAdded && fragment.activity != null) {
                fragment.showBottomMenu(false)
                if (item is SpacerItem) {
                    Logger2.log(
                        "FilterMenuFragment",
                        "performItemDeleted"
                    )
                    // If a selected item is still present after the removal, its filter is
                    // reapplied and nothing else changes. Otherwise the items are cleared, the
                    // selection is matched or cleared, and the list is refreshed.
                    val (selectedItem, isPresent) = fragment.filterViewModel.getSelectedItem()
                    if (isPresent && selectedItem != null) {
                        fragment.filterViewModel.applyFilter(selectedItem, true, true)
                        return
                    }
                    fragment.filterViewModel.removeAllItems()
                    fragment.updateItemSelection(selectedItem, true)
                    fragment.filterViewModel.refreshFilterList()
                }
            }
        }

        override fun onLayerReplaced(item: BaseItem) {
            if (fragment.resumeHandled && fragment.isAdded && fragment.activity != null && item is SpacerItem) {
                Logger2.log(
                    "FilterMenuFragment",
                    "performItemReplace"
                )
                val viewModel = fragment.filterViewModel
                // The list is scrolled to the replacement first, and the selection is then updated
                // with scrollY false.
                viewModel.scrollToItem(item)
                fragment.updateItemSelection(item, false)
            }
        }

        fun onItemEdited(item: BaseItem) {
            fragment.showBottomMenu(true)
        }

        fun onItemSwapped(item: BaseItem?) {
            if (fragment.resumeHandled && fragment.isAdded && fragment.activity != null) {
                Logger2.log(
                    "FilterMenuFragment",
                    "performItemSwap"
                )
                // A swapped selection with no start time triggers a list refresh; one that has a
                // start time is scrolled to instead.
                val selectedItem = fragment.editSession.adapter.getSelectedItem()
                if (selectedItem != null) {
                    if (selectedItem.hasNoStartTime()) {
                        fragment.filterViewModel.refreshFilterList()
                    } else {
                        fragment.filterViewModel.scrollToItem(selectedItem)
                    }
                }
            }
        }

        override fun onLayerSelected(item: BaseItem) {
            if (fragment.resumeHandled && fragment.isAdded && fragment.activity != null && item is SpacerItem) {
                Logger2.log(
                    "FilterMenuFragment",
                    "performItemSelected"
                )
                val viewModel2 = fragment.filterViewModel
                viewModel2.removeAllItems()
                fragment.updateItemSelection(item, true)
                fragment.filterViewModel.scrollToItem(item)
                // After a filter layer is selected and scrolled to, the touch lock is turned on.
                fragment.setTouchLock(true)
            }
        }

        override fun onLayerDeselected(item: BaseItem) {
            if (fragment.resumeHandled && fragment.isAdded && fragment.activity != null && item is SpacerItem) {
                Logger2.log(
                    "FilterMenuFragment",
                    "performItemUnSelected"
                )
                // The list is refreshed before the selection is cleared, so the clearing pass
                // works on the refreshed items.
                fragment.filterViewModel.refreshFilterList()
                fragment.updateItemSelection(null, true)
            }
        }

        fun onItemVisibleStateChanged(item: BaseItem) {
            if (fragment.resumeHandled && fragment.isAdded && fragment.activity != null && item is SpacerItem) {
                Logger2.log(
                    "FilterMenuFragment",
                    "onItemVisibleStateChanged isHide " + item.isHide
                )
                refreshMenuState(fragment)
            }
        }
    }

    /**
     * The filter cache is cleared and the network listener removed here, whether or not initView
     * registered it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterViewModel.let { viewModel ->
            Logger2.log("FilterCloudRepository", "onDestroyView----------- ")
            viewModel.filterCache.clear()
            NetworkMonitor.INSTANCE.removeListener(viewModel)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        filterAdapter.notifyDataSetChanged()
        val maxProItems = SubscriptionManager.getInstance(context).isPro
        if (maxProItems) {
            getEditViewModel().hideLayerAnimated()
            val itemCount = filterAdapter.items.size
            for (position in 0 until itemCount) {
                filterAdapter.notifyItemChanged(position, "unlock")
            }
        }
    }

    /**
     * The result is true for a pro user, an unlockType of 0 or an allowed SKU. When the cached
     * unlocked count is known and below 8 and cloudFilterNormal is set, it is true without those
     * checks. For example, a count of 3 with cloudFilterNormal gives true, while a count of -1 or
     * 8 uses the pro, type and SKU check.
     */
    fun needsUnlock(itemNode: BottomItemNodeFilter): Boolean {
        val cachedUnlockedCount = SubscriptionManager.getInstance(context).unlockedCount
        return if (cachedUnlockedCount != -1 && cachedUnlockedCount < 8) {
            if (cloudFilterNormal) {
                true
            } else {
                val manager = SubscriptionManager.getInstance(context)
                val unlockType = itemNode.unlockType
                val filterKey = itemNode.unlockFeature
                manager.isPro || unlockType == 0 || SubscriptionManager.isSkuAllowed(filterKey)
            }
        } else {
            val manager = SubscriptionManager.getInstance(context)
            val unlockType = itemNode.unlockType
            val filterKey = itemNode.unlockFeature
            manager.isPro || unlockType == 0 || SubscriptionManager.isSkuAllowed(filterKey)
        }
    }

    /**
     * The layer is hidden when there is no current mask item, the item is hidden, or needsUnlock
     * is true. Otherwise an UnlockStyle and a RequestUnLockInfo are built for the node and handed
     * to the edit view model.
     */
    fun showRewardUnlock(itemNode: BottomItemNodeFilter) {
        val gradientColors = itemNode.gradientColors
        val item = CloudStickerController.getCurrentMaskItem()

        if (item == null || item.isHide) {
            getEditViewModel().hideLayer()
        } else if (needsUnlock(itemNode)) {
            getEditViewModel().hideLayer()
        } else {
            val itemType = itemNode.unlockType
            val itemId = itemNode.itemId
            val groupId = itemNode.groupId
            val unlockFeature = itemNode.unlockFeature
            val unlockStyle: UnlockStyle
            // unlockType 2 gets a default UnlockStyle; every other type gets a title, message,
            // corner radius and colours built below.
            if (itemType == 2) {
                unlockStyle = UnlockStyle()
            } else {
                // The stroke colours start as two black entries and are replaced only when a
                // gradient or tab supplies colours.
                var strokeColor = IntArray(2) { Color.parseColor("#000000") }
                val index: Int
                // For a gradient node the stroke uses the node's own gradient colours when set,
                // and the count comes from the tab of the last list node that has the same name.
                if (itemNode.isGradient()) {
                    if (gradientColors.value != null) {
                        strokeColor = gradientColors.value!!
                    }

                    var targetNode: BottomItemNodeFilter? = null
                    val items = filterAdapter.items
                    // Starting the iterator at items.size and walking backwards finds the last
                    // node with that name first.
                    val listIterator = items.listIterator(items.size)
                    while (listIterator.hasPrevious()) {
                        val node = listIterator.previous()
                        if (node.itemName == itemNode.itemName) {
                            targetNode = node
                            break
                        }
                    }
                    index = if (targetNode != null) {
                        tabAdapter.items.getOrNull(targetNode.getIndex())?.itemSize ?: 0
                    } else {
                        0
                    }
                } else {
                    // For other nodes, both the count and the colours come from the node's own
                    // tab, with 0 and the current colours used when the tab index is out of range.
                    index = tabAdapter.items.getOrNull(itemNode.getIndex())?.itemSize ?: 0
                    strokeColor = tabAdapter.items.getOrNull(itemNode.getIndex())?.collageGradientColors ?: strokeColor
                }
                // The title is the tab's item count followed by the filters label; for example, 12
                // gives "12 " plus that string.
                val lockText = if (index > 1) {
                    index.toString() + " " + getString(R.string.bottom_edit_menu_filters)
                } else {
                    index.toString() + " " + getString(R.string.bottom_edit_menu_filters)
                }
                val borderColor =
                    IntArray(2) { Color.parseColor("#66FFFFFF") }
                val freeLockLabel = LocaleUtils.getStringById(R.string.free_lock)
                // The dp_8 dimension read here is passed to UnlockStyle as the corner radius.
                val strokeWidth = AppApplication.mContext.resources.getDimension(R.dimen.dp_8)
                unlockStyle = UnlockStyle(
                    unlockTitle = lockText,
                    unlockMessage = freeLockLabel,
                    cornerRadius = strokeWidth,
                    gradientColor = strokeColor,
                    gradientAdColor = borderColor
                )
            }
            val requestInfo = RequestUnLockInfo(
                unlockType = itemType,
                itemId = itemId,
                groupId = groupId,
                unLockFeature = unlockFeature,
                modelFrom = 13,
                rewardId = "R_REWARDED_UNLOCK_FILTER",
                unlockStyle = unlockStyle
            )
            getEditViewModel().setMenuItem(requestInfo)
        }
    }

    /**
     * There are three cases: gradient, download-needed and ready. In each, clicking the node that
     * is already last-selected re-selects it by name and returns. Otherwise the selection flags
     * are updated and the positions posted. The filter is then applied by replacing the selected
     * layer or adding a new one.
     */
    fun onReadyItemClicked(itemNode: BottomItemNodeFilter, index: Int) {
        val viewModel = filterViewModel
        val selectedPositionLiveData = viewModel.selectedPositionLiveData
        val uiState = viewModel.uiState
        Logger2.log("FilterViewModel", " onClickReadyItem item " + itemNode.itemName + " position " + index)
        val selectedPosition = viewModel.selectedPosition
        selectedPosition.dateFlowEvent = DateFlowEvent.Normal
        val isLastSelected = itemNode.isLastSelected
        viewModel.loadedIndexMap.clear()

        if (itemNode.isGradient()) {
            // The gradient and download cases pass false to selectFilterItem, and only the ready
            // case passes true.
            if (isLastSelected) {
                viewModel.selectFilterItem(itemNode.itemName, false)
                return
            }

            // This requires uiState to hold FilterState.Success; the cast throws for any other
            // state.
            val items =
                (uiState.value as FilterViewModel.FilterState.Success).items
            FilterViewModel.updateItemSelection(
                itemNode.itemName,
                itemNode.iconPath,
                items
            )

            selectedPosition.itemPosition = index
            selectedPosition.tabPosition = itemNode.getIndex()
            selectedPositionLiveData.value = FilterViewModel.SelectedPositionInfo(
                tabPosition = itemNode.getIndex(),
                itemPosition = index,
                dateFlowEvent = DateFlowEvent.Download,
                isFromUser = false
            )
        } else if (itemNode.isNeedDownload()) {
            if (isLastSelected) {
                viewModel.selectFilterItem(itemNode.itemName, false)
                return
            }

            val items =
                (uiState.value as FilterViewModel.FilterState.Success).items
            FilterViewModel.updateItemSelection(
                itemNode.itemName,
                itemNode.iconPath,
                items
            )

            selectedPosition.itemPosition = index
            selectedPosition.tabPosition = itemNode.getIndex()
            selectedPositionLiveData.value = FilterViewModel.SelectedPositionInfo(
                tabPosition = itemNode.getIndex(),
                itemPosition = index,
                dateFlowEvent = DateFlowEvent.Download,
                isFromUser = false
            )
        } else {
            if (isLastSelected) {
                viewModel.selectFilterItem(itemNode.itemName, true)
                return
            }

            val items =
                (uiState.value as FilterViewModel.FilterState.Success).items
            FilterViewModel.updateItemSelection(
                itemNode.itemName,
                itemNode.iconPath,
                items
            )

            selectedPosition.itemPosition = index
            selectedPosition.tabPosition = itemNode.getIndex()
            selectedPositionLiveData.value = FilterViewModel.SelectedPositionInfo(
                tabPosition = itemNode.getIndex(),
                itemPosition = index,
                dateFlowEvent = DateFlowEvent.Download,
                isFromUser = false
            )
        }

        // The stored intensity (0–100) goes through normalizeFraction over that same range before
        // it is used to build the layer item.
        val intensity = filterViewModel.getFilterIntensity(itemNode)
        val repository = filterViewModel

        val filterCache = repository.filterCache
        val stickerController = repository.sessionManager

        val selectedItem =
            repository.filterListController?.adapter?.getSelectedItem()
        // A selected layer that has a start time is replaced in place; otherwise a new layer is
        // added.
        if (selectedItem != null && selectedItem.hasNoStartTime().not()) {
            FilterViewModel.consumeSelectedItem(repository, 0)
            val adapt = repository.filterListController
            if (adapt != null) {
                val sel = adapt.adapter.getSelectedItem()
                if (sel != null && !sel.hasNoStartTime()) {
                    val fraction =
                        DimensionUtils.normalizeFraction(
                            intensity,
                            0f, 100f
                        )
                    val newItem =
                        CloudStickerController.createFromCloudFile(itemNode, fraction)
                    val oldItem = CloudStickerController.getLayerItemManager2().findSelectedItem()
                    // The replacement keeps the old item's encrypt setting and locked state, so
                    // switching filters does not reset them.
                    if (oldItem != null) {
                        (newItem.effect as LookupProperty).encrypt =
                            (oldItem.effect as LookupProperty).encrypt
                        newItem.locked = oldItem.locked
                    }

                    CloudStickerController.getLayerItemManager2().replaceItem(oldItem, newItem)
                    stickerController.refreshPreview()
                    // Only items that have a start time are saved to the filter cache, on both the
                    // replace path and the add path.
                    if (!newItem.hasNoStartTime()) {
                        filterCache.save(newItem)
                    }
                }
            }
            // Only the replace path records an operation in the command history.
            CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.t)
        } else {
            val fraction =
                DimensionUtils.normalizeFraction(intensity, 0f, 100f)
            val filterMaskItem = CloudStickerController.createFromCloudFile(
                itemNode,
                fraction
            )
            val addSuccess = CloudStickerController.getLayerItemManager2().addItem(
                filterMaskItem,
                true
            )

            // The preview is refreshed only when addItem reports success, but the cache save below
            // depends only on the start time.
            if (addSuccess) {
                stickerController.refreshPreview()
            }
            if (filterMaskItem.hasNoStartTime()) {
                return
            }
            filterCache.save(filterMaskItem)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NavigationEvent) {
        if (resumeHandled.not()) {
            return
        }
        Logger2.log("FilterMenuFragment", "performBackForward")
        val selectedPair = filterViewModel.getSelectedItem()
        val selected = selectedPair.first
        if (!selectedPair.second || selected == null) {
            filterViewModel.removeAllItems()
            updateItemSelection(selected, true)
            filterViewModel.refreshFilterList()
        } else {
            filterViewModel.applyFilter(selected, true, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewEvent) {
        if (resumeHandled) {
            isExiting = true
            touched = false
            editSession.setPanelVisible(false)
            handler.postDelayed(DeferredFlagRunnable(this), 300L)
            createFragment(
                FragmentRegistry.FragmentEntry(
                    0,
                    FilterEditFragment2::class.java
                )
            )
            // The page's finished edit gives the panel back (which removes the page) through leftCallback.
            (currentFragment as? FilterEditFragment2)?.let { page -> page.editCallback = FilterEditFragment2.EditCallback { page.leftCallback?.invoke() } }
        }
    }
}
