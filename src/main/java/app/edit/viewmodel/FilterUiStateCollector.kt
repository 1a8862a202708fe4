/*
 * Watches three flows from the view model's cloudStorageManager: filter groups, favourite item
 * names and per-group resource states. On each combined emission it rebuilds, on the IO
 * dispatcher, the group list and a flat list of BottomItemNodeFilter nodes. A favourites group is
 * put first whenever any favourites exist. Each node is bound to its group with padding, file
 * state and favourite flags. The view model's selectedPosition object is then pointed at the
 * current or just-downloaded item, and the collector side publishes the result and may post a
 * download selection.
 */
package app.edit.viewmodel

import android.graphics.Color
import app.collage.BottomItemNodeFilter
import app.state.DateFlowEvent
import app.filter3.LogHelper
import logging.Logger2
import app.model2.SpacerItem
import app.network.NetworkMonitor
import com.alnolix.midaza.data.itembean.collage.CollageItem
import com.alnolix.midaza.data.itembean.parse.ResourceGroup
import com.alnolix.midaza.data.itembean.parse.ResourceItem
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom
import com.alnolix.midaza.net.cloud_storage.entity.StateValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * Combines filter groups, favourite names and per-group download states into one
 * FilterState.Success per emission, then publishes it.
 */
class FilterUiStateCollector(private val viewModel: FilterViewModel) {
    /**
     * Runs inside with(viewModel), so bare names such as tabIndex, itemIndex, isLoaded and
     * currentItemNode are view model members. It suspends for as long as the combined flow keeps
     * emitting.
     */
    suspend fun collect() = with(viewModel) {
        combine(
            cloudStorageManager.filterItemsFlow, cloudStorageManager.favoriteItemsFlow,
            cloudStorageManager.resourceStatesFlow
        ) { filters, favorites, states ->
            val loaded = loadedIndexMap
            // selected is changed field by field further down and then returned inside Success, so
            // the view model's selection object is changed in place.
            val selected = selectedPosition

            // A null or empty group list publishes an empty Success with the current selection. It
            // skips the listener removal below and all node building.
            if (filters.isNullOrEmpty()) {
                return@combine FilterViewModel.FilterState.Success(emptyList(), emptyList(), selected)
            }
            NetworkMonitor.INSTANCE.removeListener(viewModel)

            // 0 means a favourites group will be built; -1 skips both copying favourites and
            // adding that group.
            val type = if (favorites.isNotEmpty()) 0 else -1
            val favoritesItems = mutableListOf<ResourceItem>()

            // Each item's cloudStorageDataFrom is overwritten from its group's sourceType, which
            // changes the items held by the emitted filters themselves.
            filters.forEach {
                it.items.forEach { item ->
                    item.cloudStorageDataFrom = when (it.sourceType) {
                        0 -> PCloudStorageFileFrom.BUILT_IN
                        1 -> PCloudStorageFileFrom.CLOUD
                        2 -> PCloudStorageFileFrom.USER_BEHAVIOR
                        else -> PCloudStorageFileFrom.UNKNOWN
                    }

                    // The original item stays in its group and a copy goes to favourites. sortRule
                    // is the name's index in favorites: for ["b","a"], "a" gets 1 and "b" gets 0.
                    // A name found in two groups yields two copies.
                    if (type == 0 && favorites.contains(item.itemName)) {
                        val favItem = item.copy()
                        favItem.rootPath = it.rootPath
                        favItem.sortRule = favorites.indexOf(item.itemName)
                        favItem.unlockType = it.unlockType
                        favItem.feature = it.resourceNameId
                        favItem.gradientColors = listOf("#FA7268", "#FA7268")
                        favItem.adGradientColors = it.gradientColors
                        favoritesItems.add(favItem)
                    }
                }
            }

            val dataResult = mutableListOf<ResourceGroup>().apply {
                if (type == 0) {
                    if (favoritesItems.size > 1) favoritesItems.sortWith(ResourceSortComparator())
                    // The favourites group therefore sits at index 0, followed by every incoming
                    // group in its original order.
                    add(
                        ResourceGroup(
                            0, "favorites", 1, 0, "",
                            gradientColors = listOf("#EA6483", "#EA6483"),
                            items = favoritesItems
                        )
                    )
                }
                addAll(filters)
            }

            // collageItems has one entry per dataResult group at the same index, and the loop
            // below relies on that alignment when it calls dataResult.get(groupIndex).
            val collageItems = dataResult.map { CollageItem(it) }

            // groupCount is only used to find the last group for end padding.
            val groupCount = collageItems.size

            val collages: MutableList<CollageItem> = mutableListOf<CollageItem>()
            collages.addAll(collageItems)
            val nodes: MutableList<BottomItemNodeFilter> =
                mutableListOf()
            // Both maps record each favourite name's child index within its group; a later
            // duplicate name overwrites the earlier entry.
            val favoritesItemIndexMap: MutableMap<String?, Int?> =
                mutableMapOf<String?, Int?>()
            val markedFavoritesItemIndexMap: MutableMap<String?, Int?> =
                mutableMapOf<String?, Int?>()
            // running position of each item across all groups
            var itemPosition: Int = 0
            for (groupIndex: Int in collages.indices) {
                val collageItem: CollageItem = collages.get(groupIndex)
                val isFavorites: Boolean = collageItem.collageNameId == "favorites"
                val items = dataResult.get(groupIndex).items
                // An empty group gets no collageTab and no nodes, and does not advance
                // itemPosition. Its index is still consumed, so collageTab values can skip
                // numbers.
                if (!items.isNullOrEmpty()) {
                    collageItem.collageTab = groupIndex
                    // States are keyed by collageNameId; a group with no entry gets a default
                    // StateValue. The branch below only logs.
                    val stateValue = states.getOrDefault(collageItem.collageNameId, StateValue())

                    if (stateValue.resourceUri.isNotEmpty() && stateValue.resourceUri.isNotBlank()) {
                        Logger2.log("FilterViewModel", " filterBusinessParse collage name:" + collageItem.collageNameId + " exit!")
                    } else {
                        Logger2.log("FilterViewModel", " filterBusinessParse collage name:" + collageItem.collageNameId + " not exit!")
                    }

                    val itemSize = items.size
                    collageItem.itemSize = itemSize
                    val itemCount = items.size
                    for (childIndex: Int in 0..<itemCount) {
                        // These are flat positions across all groups: groups of 3 and 2 items get
                        // 0..2 and 3..4. With a single item, first and last are equal.
                        if (childIndex == 0) collageItem.firstItemPosition = itemPosition
                        if (childIndex == itemSize - 1) collageItem.lastItemPosition = itemPosition

                        val isFirst: Boolean = childIndex == 0
                        val isLast: Boolean = childIndex == itemSize - 1
                        // The first entry of the padding array is itemIndex for each group's first
                        // item, replaced by tabIndex for the first item of group 0. The third
                        // entry is tabIndex only for the last item of the last group; otherwise
                        // both are 0. If group 0 or the last group is empty, no node gets
                        // tabIndex.
                        var dp: Int = 0
                        if (isFirst) dp = itemIndex
                        if (groupIndex == 0 && childIndex == 0) dp = tabIndex
                        val dp2: Int = 0
                        val endPadding: Int = if (groupIndex == groupCount - 1 && isLast) tabIndex else dp2
                        val resourceItem: ResourceItem = items.get(childIndex)

                        Logger2.log(
                            "FilterViewModel",
                            " generateFilterItems resourceItem : " + resourceItem.itemName + " resourceItem:" + resourceItem.cloudStorageDataFrom + " "
                        )

                        // Favourites nodes take the item's feature (its source group's
                        // resourceNameId) as the last argument; other nodes take their own group's
                        // collageNameId.
                        val node = when {
                            isFavorites -> BottomItemNodeFilter(
                                resourceItem.itemName,
                                collageItem.collageNameId,
                                resourceItem.itemName,
                                resourceItem.feature
                            )

                            else -> BottomItemNodeFilter(
                                resourceItem.itemName, collageItem.collageNameId,
                                resourceItem.itemName, collageItem.collageNameId
                            )
                        }

                        val fileState = node.fileState
                        // Favourites nodes keep rootPath only for cloud items and take unlockType
                        // from the item. Their download state is always DOWNLOAD_SUCCESS whatever
                        // the states flow says, while downloadUri and encrypt come from the
                        // favourites group.
                        if (isFavorites) {
                            val rp = resourceItem.rootPath
                            val up = resourceItem.unlockType
                            val assetsType = resourceItem.cloudStorageDataFrom
                            val state = PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                            when (assetsType) {
                                PCloudStorageFileFrom.CLOUD -> node.rootPath = rp
                                else -> node.rootPath = ""
                            }
                            node.value = up
                            fileState.downloadUri = collageItem.downloadUri
                            fileState.encrypt = collageItem.encrypt
                            fileState.cloudStorageDataFrom = assetsType
                            fileState.filterFileDownloadState = state

                            // Color.parseColor throws on an unparseable string, and that exception
                            // propagates out of the combine block.
                            resourceItem.adGradientColors?.let {
                                if (it.isNotEmpty()) {
                                    val colors = IntArray(it.size)
                                    for (i in it.indices) {
                                        colors[i] = Color.parseColor(it[i])
                                    }
                                    node.displayConfig.adGradientColors = colors
                                }
                            }

                            node.bindItem(
                                collageItem,
                                resourceItem,
                                isFirst,
                                isLast,
                                intArrayOf(dp, 0, endPadding, 0),
                                null
                            )
                        } else {
                            // Regular nodes take rootPath, unlockType and download state from
                            // their group, so every item in a group shows the same download state.
                            Logger2.log(
                                "FilterViewModel",
                                "generateFilterItems  -----Flow ---- syncFileStateProperty fileState.downloadState " + stateValue.downloadState
                            )
                            val assetsType = resourceItem.cloudStorageDataFrom
                            val downloadState = stateValue.downloadState
                            node.rootPath = collageItem.rootPath
                            node.value = collageItem.unlockType
                            fileState.downloadUri = collageItem.downloadUri
                            fileState.encrypt = collageItem.encrypt
                            fileState.cloudStorageDataFrom = assetsType
                            fileState.filterFileDownloadState = downloadState

                            // Turns the group's text map into key-to-title pairs, with a null
                            // title becoming ""; a null map stays null.
                            val textMap = collageItem.textMap?.mapValuesTo(LinkedHashMap<String, String>()) { it.value.title.orEmpty() }

                            node.bindItem(
                                collageItem,
                                resourceItem,
                                isFirst,
                                isLast,
                                intArrayOf(dp, 0, endPadding, 0),
                                textMap
                            )
                        }

                        // A favourite name yields two nodes: the copy in the favourites group is
                        // flagged as a favourites item, and the original in its own group is
                        // flagged as marked.
                        if (favorites.contains(resourceItem.itemName)) {
                            val favoritesConfig = node.favoritesConfig
                            if (isFavorites) {
                                favoritesItemIndexMap.put(resourceItem.itemName, childIndex)
                                favoritesConfig.isFavoritesItem = true
                                favoritesConfig.isMarkedFavoritesItem = false
                            } else {
                                markedFavoritesItemIndexMap.put(
                                    resourceItem.itemName,
                                    childIndex
                                )
                                favoritesConfig.isFavoritesItem = false
                                favoritesConfig.isMarkedFavoritesItem = true
                            }
                        }
                        nodes.add(node)
                        // itemPosition always equals the node's index in nodes, because adding and
                        // counting happen together.
                        ++itemPosition
                    }
                } else {
                    Logger2.log(
                        "FilterViewModel",
                        " filterBusinessParse  collage name:" + collageItem.collageNameId + "  items is empty!"
                    )
                }
            }
            val filterItems = nodes
            val newCollages = collages

            // Before the first load, the current node is only replaced when the computed index is
            // inside filterItems.
            if (!isLoaded) {
                val selectResult = findSelectedItem()
                val spacerItem = selectResult.first
                val index = computeItemIndex(filterItems, spacerItem)
                if (index >= 0 && index < filterItems.size) {
                    val itemNode = filterItems[index]
                    updateCurrentItemNode(itemNode)
                }
            }

            // The download index is looked up only on a first load with a non-empty loaded map;
            // otherwise -1 selects the name-matching path below.
            val downloadIndex = if (loaded.isNotEmpty() && isFirstLoad) {
                val pos = FilterViewModel.findDownloadedIndex(this, states, loaded)
                LogHelper.log(pos, " findMatchingResource downloadPos: ", "FilterViewModel")
                pos
            } else -1

            val addFavorite = if (downloadIndex >= 0) DateFlowEvent.Download else DateFlowEvent.Normal
            for (position: Int in filterItems.indices) {
                val itemNode = filterItems[position]
                // Every node's first and last flags are cleared before matching, so only the nodes
                // matched in this pass end up flagged.
                itemNode.displayConfig.isLastItem = false
                itemNode.displayConfig.isFirstItem = false

                if (downloadIndex < 0) {
                    // A favourite name appears twice, so the name match is narrowed by
                    // groupFeature. The node whose feature matches is selected; the other node
                    // with the same name is only flagged as first.
                    if (itemNode.isFavoritesItem || itemNode.isMarkedFavoritesItem) {
                        if (currentItemNode != null && itemNode.name == currentItemNode?.name) {
                            if (itemNode.groupFeature == currentItemNode?.groupFeature) {
                                itemNode.displayConfig.isLastItem = true
                                selected.tabPosition = itemNode.displayConfig.collageTab
                                selected.itemPosition = position
                                selected.dateFlowEvent = addFavorite
                            } else {
                                itemNode.displayConfig.isFirstItem = true
                            }
                            Logger2.log("FilterViewModel", "isFavoritesItem isMarkedFavoritesItem tabPosition " + itemNode.displayConfig.collageTab + " filterItemPosition " + position)
                        }
                    } else {
                        // Non-favourite nodes match by name alone; if several match, the last one
                        // sets selected.
                        if (currentItemNode != null && itemNode.name == currentItemNode?.name) {
                            itemNode.displayConfig.isLastItem = true
                            selected.tabPosition = itemNode.displayConfig.collageTab
                            selected.itemPosition = position
                            selected.dateFlowEvent = addFavorite
                        }
                    }
                } else {
                    // In download mode only the node at downloadIndex is selected, and no display
                    // flags are set.
                    if (position == downloadIndex) {
                        selected.tabPosition = itemNode.displayConfig.collageTab
                        selected.itemPosition = position
                        selected.dateFlowEvent = addFavorite
                    }
                }
            }
            FilterViewModel.FilterState.Success(newCollages, filterItems, selected)
        }.flowOn(Dispatchers.IO).collect {
            // This block runs in the collector's context, because flowOn only moves the upstream
            // work to IO. resourceConfig.files is replaced with the new node list.
            resourceConfig.files.apply { clear(); addAll(it.items) }
            uiState.value = it

            // The downloaded index is recomputed from the latest states value; getOrNull skips
            // posting when the index is -1 or out of range.
            if(loadedIndexMap.isNotEmpty() && isFirstLoad){
                val index = FilterViewModel.findDownloadedIndex(this, cloudStorageManager.resourceStatesFlow.value, loadedIndexMap)
                it.items.getOrNull(index)?.let {item ->
                    selectedPositionLiveData.value = FilterViewModel.SelectedPositionInfo(
                        item.displayConfig.collageTab, index, DateFlowEvent.Download, true
                    )
                }
            }
        }
    }
}
