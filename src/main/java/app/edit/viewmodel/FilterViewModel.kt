/*
 * Holds the filter panel's state for the editor. At construction it takes shared instances of the
 * cloud repository, file registry and filter cache, and exposes a StateFlow of filter lists plus
 * LiveData for selection and prompts. Its list operations read the current layer items from
 * CloudStickerController's layer manager and go through the attached filterListController; while
 * that controller is unset they do nothing or return (null, false). When the network reconnects
 * and the filter JSON is not in Normal state, it launches a fetch job in viewModelScope. Companion
 * helpers match finished downloads to list indices, set item selection flags and re-apply the
 * current mask item.
 */
package app.edit.viewmodel

import logging.Logger2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.FilterPanel
import app.collage.BottomItemNodeFilter
import app.state.DateFlowEvent
import app.edit2.CloudFileRegistry
import app.edit2.FilterCloudRepository
import app.editor2.LayerManager
import app.editor4.CloudStickerController
import app.filter.FilterCacheManager
import app.menu.BaseMenuItem
import app.model2.SpacerItem
import app.network.NetworkMonitor
import com.alnolix.midaza.data.itembean.collage.CollageItem
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import com.alnolix.midaza.net.cloud_storage.entity.StateValue
import graphics.item.BaseItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lookup.property.LookupProperty
import java.util.Collections
import kotlin.jvm.internal.Ref
import java.util.LinkedHashMap

class FilterViewModel : ViewModel(), NetworkMonitor.NetworkListener {
    val cloudStorageManager: FilterCloudRepository
    val resourceConfig: CloudFileRegistry
    val filterCache: FilterCacheManager
    /**
     * Wrapped in a synchronized map. findDownloadedIndex iterates it while holding this map's
     * lock, which iteration over a synchronized map requires.
     */
    val loadedIndexMap: MutableMap<String, Int> = Collections.synchronizedMap(LinkedHashMap<String, Int>())
    var isFirstLoad = true
    /**
     * Starts at tab 0 with item -1, the same not-found value computeItemIndex returns. This exact
     * instance is also the initial uiState default.
     */
    val selectedPosition: SelectedPositionInfo = SelectedPositionInfo(0, -1, DateFlowEvent.Normal)
    val uiState: MutableStateFlow<FilterState>
    /**
     * Assigned the same flow object as uiState in init, not a read-only view or a copy.
     */
    val publicUiState: MutableStateFlow<FilterState>

    var tabIndex = 0
    var itemIndex = 0
    var isLoaded = false
    val sessionManager = CloudStickerController()
    var currentItemNode: BaseMenuItem? = null
    @JvmField
    var filterListController: FilterPanel? = null

    val selectedPositionLiveData = MutableLiveData<SelectedPositionInfo>()
    val promptLiveData = MutableLiveData<PromptState>()

    /**
     * Returns -1 at once for an empty list or a null spacer. Otherwise FilterPositionJob runs on
     * the IO dispatcher and writes into the shared IntRef, which stays -1 if the job sets nothing.
     */
    suspend fun computeItemIndex(items: List<BottomItemNodeFilter>, spacer: SpacerItem?): Int {
        val index = Ref.IntRef().apply { element = -1 }
        if (items.isEmpty() || spacer == null) return index.element

        withContext(Dispatchers.IO) {
            FilterPositionJob(spacer, index, items).run()
        }

        return index.element
    }

    /**
     * Returns the selected prepared item and whether it is not dirty. A negative adapter position
     * falls back to 0, so -1 reads item 0. An out-of-range position, an item with no start time, a
     * missing controller or any exception, such as a failed cast of the text items, gives (null,
     * false).
     */
    fun getSelectedItem(): Pair<SpacerItem?, Boolean> {
        val items = CloudStickerController.getLayerItemManager2().textItems
        if (items.isEmpty()) return Pair(null, false)

        var result: Pair<SpacerItem?, Boolean>
        try {
            val controller = filterListController
            if (controller != null) {
                val prepared = controller.prepareItems(items as List<SpacerItem>)
                val pos = controller.adapter.selectedPosition
                val position = if (pos < 0) 0 else pos
                val selected = if (position in prepared.indices) prepared[position] else null
                result = if (selected != null && !selected.hasNoStartTime()) {
                    Pair(selected, !selected.dirty)
                } else {
                    Pair(null, false)
                }
            } else {
                result = Pair(null, false)
            }
        } catch (e: Throwable) {
            result = Pair(null, false)
        }
        return result
    }

    /**
     * Removes each current layer item from the shared filter cache. The cast throws if an item is
     * not a SpacerItem.
     */
    fun removeAllItems() {
        val items = CloudStickerController.getLayerItemManager2().textItems
        if (items.isNotEmpty()) {
            for (item in items) {
                filterCache.removeItem(item as SpacerItem)
            }
        }
    }

    /**
     * Takes the first active SpacerItem in layer order. It does not use the list controller, so it
     * works before a panel is attached.
     */
    fun findSelectedItem(): Pair<SpacerItem?, Boolean> {
        val items = CloudStickerController.getLayerItemManager2().textItems
        var selected: SpacerItem? = null
        for (item in items) {
            if (item is SpacerItem && item.isActive) {
                selected = item
                break
            }
        }
        return if (selected != null) Pair(selected, true) else Pair(null, false)
    }

    /**
     * With no layer items, the panel is cleared with position -1 and an empty list. Otherwise it
     * is redrawn at its current adapter position, and any exception is swallowed.
     */
    fun refreshFilterList() {
        val items = CloudStickerController.getLayerItemManager2().textItems
        if (items.isEmpty()) {
            val controller = filterListController
            controller?.selectAndShow(-1, ArrayList())
            return
        }

        try {
            val controller = filterListController
            if (controller != null) {
                controller.selectAndShow(controller.adapter.selectedPosition, items as List<SpacerItem>)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * If spacer is not in the prepared list, indexOf passes -1 to selectItem. Unlike
     * refreshFilterList, this method lets exceptions propagate.
     */
    fun scrollToItem(spacer: SpacerItem) {
        val items = CloudStickerController.getLayerItemManager2().textItems
        if (items.isEmpty()) {
            val controller = filterListController
            controller?.selectAndShow(-1, ArrayList())
            return
        }
        val controller = filterListController
        if (controller != null) {
            val prepared = controller.prepareItems(items as List<SpacerItem>)
            controller.selectItem(prepared.indexOf(spacer), prepared)
        }
    }

    /**
     * Returns 100 when there is no mask item or it has no start time. Otherwise it returns the
     * cache value keyed by the item's creation time, passing item.intensity and 100 as the other
     * arguments.
     */
    fun getFilterIntensity(item: BottomItemNodeFilter): Float {
        val spacerItem = CloudStickerController.getCurrentMaskItem()
        if (spacerItem == null || spacerItem.hasNoStartTime()) return 100f
        // The current item is expected to carry a lookup property
        spacerItem.effect as LookupProperty
        return filterCache.getIntensity(spacerItem.createdTime, item.intensity, 100f)
    }

    /**
     * Starts a fetch only when the filter JSON's cloud file state is anything other than Normal.
     * The job runs in viewModelScope, so it is cancelled along with the view model.
     */
    override fun onConnected() {
        val state = cloudStorageManager.cloudStorage.getFileState("filter/filterJson.json")
        if (state != PCloudStorageFileState.Normal) {
            viewModelScope.launch { FilterRequestJob(this@FilterViewModel).run() }
        }
    }

    override fun onDisconnected() {
    }

    /**
     * A null spacer, or one without a start time, clears the layer selection instead of selecting
     * anything.
     */
    fun applyFilter(spacerItem: SpacerItem?, addToHistory: Boolean, fromUser: Boolean) {
        if (spacerItem == null) {
            CloudStickerController.getLayerItemManager2().deselectItem(true)
            return
        }
        if (spacerItem.hasNoStartTime()) {
            CloudStickerController.getLayerItemManager2().deselectItem(true)
            return
        }
        LayerManager.selectItem(CloudStickerController.getLayerItemManager2(), spacerItem, addToHistory, fromUser)
    }

    /**
     * Clears loadedIndexMap so that findDownloadedIndex cannot match indices recorded for the
     * previous node.
     */
    fun updateCurrentItemNode(node: BaseMenuItem) {
        Logger2.log("FilterViewModel", "updateCurrentItemNode: " + node.name + ", groupFeature: " + node.groupFeature)
        currentItemNode = node
        loadedIndexMap.clear()
    }

    /**
     * Hands the work to SelectFilterItemCoroutine in viewModelScope, so this call returns before
     * the item is chosen.
     */
    fun selectFilterItem(itemName: String, addToHistory: Boolean) {
        viewModelScope.launch(block = SelectFilterItemCoroutine(this, itemName, addToHistory))
    }

    sealed class FilterState {
        data class Success(
            val collageItems: List<CollageItem>,
            val items: List<BottomItemNodeFilter>,
            val defaultSelectedPosition: SelectedPositionInfo
        ) : FilterState()
    }

    /**
     * equals compares messageRes only. code is -1 on every instance, so hashCode stays consistent
     * with equals.
     */
    class PromptState(val messageRes: Int) {
        val code = -1

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PromptState) return false
            if (messageRes != other.messageRes) return false
            return true
        }

        override fun hashCode(): Int {
            var result = messageRes.hashCode()
            result = 31 * result + code.hashCode()
            return result
        }

        override fun toString(): String = "PromptState(messageRes=$messageRes, code=$code)"
    }

    /**
     * Tab position, item position and dateFlowEvent are vars, so a shared instance such as
     * selectedPosition can be changed in place. Generated equality covers all five fields.
     */
    data class SelectedPositionInfo(
        var tabPosition: Int,
        var itemPosition: Int,
        val immediately: Boolean,
        var dateFlowEvent: DateFlowEvent,
        val isFromUser: Boolean
    ) {
        /**
         * Sets immediately to false and defaults isFromUser to false. For example, (0, -1, Normal)
         * gives immediately=false and isFromUser=false.
         */
        constructor(tabPosition: Int, itemPosition: Int, dateFlowEvent: DateFlowEvent, isFromUser: Boolean = false) : this(
            tabPosition,
            itemPosition,
            false,
            dateFlowEvent,
            isFromUser
        )
    }

    companion object {
        @JvmStatic
        fun findDownloadedIndex(viewModel: FilterViewModel, states: Map<*, StateValue>, loadedIndexMap: Map<String, Int>): Int {
            var downloadedIndex = -1
            synchronized(loadedIndexMap) {
                for (value in states.values) {
                    for ((fileUri, index) in loadedIndexMap) {
                        if (value.resourceUri.equals(fileUri, false) &&
                            value.downloadState == PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                        ) {
                            downloadedIndex = index
                        }
                    }
                }
            }
            return downloadedIndex
        }

        @JvmStatic
        fun updateItemSelection(itemName: String, iconPath: String, items: List<BottomItemNodeFilter>) {
            val selectionChangedPositions = ArrayList<Int>()
            for (i in items.indices) {
                val item = items[i]
                if (item.itemName == itemName) {
                    if (item.favoritesConfig.isMarkedFavoritesItem || item.favoritesConfig.isFavoritesItem) {
                        if (item.iconPath == iconPath) {
                            item.displayConfig.isLastItem = true
                            item.displayConfig.isFirstItem = false
                        } else {
                            item.displayConfig.isLastItem = false
                            item.displayConfig.isFirstItem = true
                        }
                        selectionChangedPositions.add(i)
                    } else {
                        item.displayConfig.isLastItem = true
                        item.displayConfig.isFirstItem = false
                        selectionChangedPositions.add(i)
                    }
                } else {
                    // Records the position only when one of its flags was set before clearing.
                    if (item.displayConfig.isLastItem || item.displayConfig.isFirstItem) {
                        selectionChangedPositions.add(i)
                    }
                    item.displayConfig.isLastItem = false
                    item.displayConfig.isFirstItem = false
                }
            }
            if (selectionChangedPositions.size > 1) {
                Collections.sort(selectionChangedPositions)
            }
        }

        @JvmStatic
        fun consumeSelectedItem(vm: FilterViewModel, flags: Int): Boolean {
            // Bit 2 marks a user action: flags 3 gives true, flags 1 gives false.
            val fromUser = (flags and 2) != 0
            val item = CloudStickerController.getCurrentMaskItem()
            if (item != null) {
                val selected = item.selected
                if (selected) {
                    vm.applyFilter(item, false, fromUser)
                    CloudStickerController.getLayerItemManager2().markSelected(item)
                }
                return selected
            }
            return false
        }
    }

    init {
        val dispatcher = Dispatchers.IO
        // getInstance locks and checks twice, so two view models never each create a repository.
        cloudStorageManager = FilterCloudRepository.getInstance(dispatcher)
        resourceConfig = CloudFileRegistry.getInstance()
        // Double-checked creation of the shared FilterCacheManager, locking on its companion so
        // that concurrent view models end up with one instance.
        filterCache = FilterCacheManager.instance ?: synchronized(FilterCacheManager.Companion) {
            FilterCacheManager.instance ?: FilterCacheManager().also { FilterCacheManager.instance = it }
        }
        MutableStateFlow<Any?>(null)
        // The initial state holds selectedPosition itself, so later in-place edits to that object
        // show through this state.
        uiState = MutableStateFlow<FilterState>(FilterState.Success(emptyList(), emptyList(), selectedPosition))
        publicUiState = uiState
    }
}
