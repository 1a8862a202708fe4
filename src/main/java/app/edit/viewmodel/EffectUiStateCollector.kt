/*
 * Builds the effect picker's UI state by combining the repository's loaded groups, favorite names
 * and per-group resource states, and recomputes it on every emission of any of the three. Each
 * pass puts a synthetic "favorites" group in front of the loaded groups. It then flattens every
 * group's items into one list of BottomItemNodeEffect nodes with global positions, and picks which
 * node the UI should restore to. The result is written into the view model's shared
 * defaultPosition and emitted as State.Success. The collector then replaces
 * downloadManager.resources, publishes _uiState and, on a first load, selects the downloaded item.
 */
package app.edit.viewmodel

import android.graphics.Color
import app.collage.BottomItemNodeEffect
import app.state.DateFlowEvent
import logging.Logger2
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

internal class EffectUiStateCollector(private val viewModel: EffectViewModel) {

    suspend fun collectUiState() {
        // The transform below runs on Dispatchers.IO because of flowOn, while the collect block
        // runs in the caller's context.
        combine(
            viewModel.configRepository.loadStateSource,
            viewModel.configRepository.favoriteSource,
            viewModel.configRepository.resourceStateSource
        ) { resourceGroups, favoriteSet, syncedResources ->
            val currentSku = viewModel.currentDownloadTask
            // 获取当前Config
            val defaultPosition = viewModel.defaultPosition
            // With no groups, the pass returns early with empty lists and the current
            // defaultPosition, so the network listener stays registered.
            if (resourceGroups.isEmpty()) {
                return@combine EffectViewModel.State.Success(emptyList(), emptyList(), defaultPosition)
            }

            // Reached only once at least one group has loaded.
            NetworkMonitor.INSTANCE.removeListener(viewModel)
            val favoritesList: MutableList<ResourceItem> = ArrayList()
            val groups: ArrayList<ResourceGroup> = arrayListOf()
            val isFavoriteListEmpty = favoriteSet.isEmpty()

            // This mutates the original items in place. It happens before any favorite copy is
            // taken.
            resourceGroups.forEach { group ->
                group.items.forEach { item ->
                    val cloudStorageDataFrom = when (group.sourceType) {
                        0 -> PCloudStorageFileFrom.BUILT_IN
                        1 -> PCloudStorageFileFrom.CLOUD
                        2 -> PCloudStorageFileFrom.USER_BEHAVIOR
                        else -> PCloudStorageFileFrom.UNKNOWN
                    }
                    item.cloudStorageDataFrom = cloudStorageDataFrom
                    // Favorites match by itemName, so an item whose name appears in two groups
                    // yields two copies. sortRule is the name's position in the set's iteration
                    // order: with favorites {"b", "a"}, item "a" gets 1.
                    if (!isFavoriteListEmpty && favoriteSet.contains(item.itemName)) {
                        val copyItem = item.copy()
                        copyItem.rootPath = group.rootPath
                        copyItem.sortRule = favoriteSet.indexOf(item.itemName)
                        copyItem.unlockType = group.unlockType
                        // The copy gets a fixed gradient, while the group's own gradient is kept
                        // as adGradientColors for the node built later.
                        copyItem.gradientColors = listOf("#FA7268", "#FA7268")
                        copyItem.adGradientColors = group.gradientColors
                        copyItem.guideType = group.guideType
                        // The source group's resourceNameId is stored as feature, and the
                        // favorites branch later passes it to the node.
                        copyItem.feature = group.resourceNameId
                        favoritesList.add(copyItem)
                    }
                }
            }
            // The favorites group is added whenever any favorite names exist, even if none matched
            // an item. The empty check at the top of the node loop then skips it.
            if (!isFavoriteListEmpty) {
                // The ordering comes from ResourceSortRuleComparator, which is applied only when
                // there are at least two entries.
                if (favoritesList.size > 1) favoritesList.sortWith(ResourceSortRuleComparator())
                val resourceGroup = ResourceGroup(
                    0, "favorites", 1, 0, "",
                    gradientColors = listOf("#EA6483", "#EA6483"),
                    items = favoritesList
                )
                groups.add(resourceGroup)
            }
            // After this line groups holds favorites (if any) followed by every loaded group, and
            // tab holds one CollageItem per group. Index i therefore means the same group in items
            // and in favoriteResources.second, and the loop below depends on that.
            val tab = groups.also { it.addAll(resourceGroups) }.mapTo(ArrayList(), ::CollageItem)
            val favoriteResources = Pair(tab, groups)
            val items = ArrayList<CollageItem>()
            items.addAll(favoriteResources.first)
            val resources = arrayListOf<BottomItemNodeEffect>()
            // Both maps are keyed by item name and hold the item's index inside its group; a
            // repeated name overwrites the earlier value.
            val favoriteIndices = LinkedHashMap<String, Int>()
            val markedIndices = LinkedHashMap<String, Int>()
            val allSize = items.size
            // This is the running position across all groups, and it becomes each node's index in
            // resources.
            var sum = 0 // 总计多少个Item
            for (i in 0 until allSize) {
                val collageItem = items[i]
                val isFavoritesGroup = collageItem.collageNameId == "favorites"
                // An empty group keeps its slot i but gets no collageTab and no nodes, so tab
                // numbers can skip values.
                if (favoriteResources.second[i].items.isEmpty()) continue
                collageItem.collageTab = i
                // Resource state is looked up by group id, and a missing entry falls back to an
                // empty StateValue; here it is only logged.
                val stateValue = syncedResources.getOrDefault(collageItem.collageNameId, StateValue())
                if (stateValue.resourceUri.isNotEmpty() && stateValue.resourceUri.isNotBlank()) {
                    Logger2.log(TAG, " effect collage name:${collageItem.collageNameId} exit!")
                }else {
                    Logger2.log(TAG, " effect collage name:${collageItem.collageNameId} not exit!")
                }

                // These positions are global. For group sizes 2 and 3, the first group spans 0..1
                // and the second spans 2..4.
                val size = favoriteResources.second[i].items.size
                collageItem.itemSize = size
                for (index in 0 until size) {
                    if (index == 0) {
                        collageItem.firstItemPosition = sum
                    }
                    if (index == size - 1) {
                        collageItem.lastItemPosition = sum
                    }
                    val isFirst = index == 0
                    val isLast = index == size - 1
                    // Padding is [front, 0, after, 0]. The first item of each group gets
                    // currentItem as front, the very first item overall gets currentTab instead,
                    // and only the last item of the last group gets currentTab as after. If the
                    // last group is empty, no node gets an after value.
                    var front = 0
                    var after = 0
                    if (isFirst) front = viewModel.currentItem
                    if (i == 0 && index == 0) front = viewModel.currentTab
                    if (i == allSize - 1 && isLast) after = viewModel.currentTab
                    val resourceItem = favoriteResources.second[i].items[index]
                    Logger2.log(
                        TAG,
                        " generateResourceItems resourceItem : ${resourceItem.itemName} resourceItem:${resourceItem.cloudStorageDataFrom} ")
                    // A favorite copy passes its source group's resourceNameId as the fourth
                    // argument, whereas a normal item passes its own group id.
                    val bottomItemNode = if (isFavoritesGroup) {
                        BottomItemNodeEffect(
                            resourceItem.itemName,
                            collageItem.collageNameId,
                            resourceItem.itemName,
                            resourceItem.feature
                        )
                    } else {
                        BottomItemNodeEffect(
                            resourceItem.itemName,
                            collageItem.collageNameId,
                            resourceItem.itemName,
                            collageItem.collageNameId,
                        )
                    }
                    val fileState = bottomItemNode.fileState
                    when {
                        isFavoritesGroup -> {
                            val rootPath = resourceItem.rootPath
                            val unlockType = resourceItem.unlockType
                            val cloudStorageFileFrom = resourceItem.cloudStorageDataFrom
                            // Favorite copies are always marked DOWNLOAD_SUCCESS rather than read
                            // from the synced resource state.
                            val filterFileDownloadState = PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                            when(cloudStorageFileFrom) {
                                // Root path is kept only for cloud items; all other origins get an
                                // empty root path.
                                PCloudStorageFileFrom.CLOUD -> bottomItemNode.rootPath = rootPath
                                else -> bottomItemNode.rootPath = ""
                            }
                            bottomItemNode.value = unlockType
                            fileState.downloadUri = collageItem.downloadUri
                            fileState.encrypt = collageItem.encrypt
                            fileState.cloudStorageDataFrom = cloudStorageFileFrom
                            fileState.filterFileDownloadState = filterFileDownloadState
                            // Each color string goes through Color.parseColor, which throws
                            // IllegalArgumentException on an unparseable value.
                            if (!resourceItem.adGradientColors.isNullOrEmpty()) {
                                with(resourceItem.adGradientColors!!) {
                                    bottomItemNode.displayConfig.adGradientColors =
                                        IntArray(size) { Color.parseColor(get(it)) }
                                }
                            }
                            // Favorites bind without a title map.
                            val titleNameMap: Map<String, String>? = null
                            bottomItemNode.bindItem(
                                collageItem = collageItem,
                                filterItem = resourceItem,
                                isFirst = isFirst,
                                isLast = isLast,
                                padding = IntArray(4) { if (it == 0) front else if (it == 2) after else 0 },
                                filter = titleNameMap
                            )
                            bottomItemNode.alpha = resourceItem.defaultStrength
                            bottomItemNode.intensity = resourceItem.blendType
                            // For a favorite, sliderValue comes from the guideType copied off its
                            // source group when the favorite was built.
                            bottomItemNode.sliderValue = resourceItem.guideType
                        }

                        else -> {
                            Logger2.log(TAG, "generateResourceItems  -----Flow ---- syncFileStateProperty fileState.downloadState " + "${stateValue.downloadState}")
                            val cloudStorageDataFrom = resourceItem.cloudStorageDataFrom
                            // Download state comes from the group-level entry found above, so
                            // every item in a group shares it.
                            val filterFileDownloadState = stateValue.downloadState
                            bottomItemNode.rootPath = collageItem.rootPath
                            bottomItemNode.value = collageItem.unlockType
                        fileState.downloadUri = collageItem.downloadUri
                            fileState.encrypt = collageItem.encrypt
                            fileState.cloudStorageDataFrom = cloudStorageDataFrom
                            fileState.filterFileDownloadState = filterFileDownloadState
                            // Each text entry's title becomes the value, and a null title becomes
                            // an empty string.
                            val titleNameMap: Map<String, String>? =
                                collageItem.textMap?.mapValues { it.value.title ?: "" }
                            bottomItemNode.bindItem(
                                collageItem = collageItem,
                                filterItem = resourceItem,
                                isFirst = isFirst,
                                isLast = isLast,
                                padding = IntArray(4) { if (it == 0) front else if (it == 2) after else 0 },
                                filter = titleNameMap
                            )
                            bottomItemNode.alpha = resourceItem.defaultStrength
                            bottomItemNode.intensity = resourceItem.blendType
                            bottomItemNode.sliderValue = favoriteResources.second[i].guideType
                        }
                    }
                    // A favorited item produces two flagged nodes: the copy in the favorites group
                    // is marked as a favorites item, and the original in its own group is marked
                    // as a marked favorite.
                    if (favoriteSet.contains(resourceItem.itemName)) {
                        val bottomGroupSign = bottomItemNode.favoritesConfig
                        when {
                            isFavoritesGroup -> {
                                favoriteIndices[resourceItem.itemName] = index
                                bottomGroupSign.isFavoritesItem = true
                                bottomGroupSign.isMarkedFavoritesItem = false
                            }
                            else -> {
                                markedIndices[resourceItem.itemName] = index
                                bottomGroupSign.isFavoritesItem = false
                                bottomGroupSign.isMarkedFavoritesItem = true
                            }
                        }
                    }
                    resources.add(bottomItemNode)
                    sum++
                }
            }

            // -1 means no download-triggered restore in this pass.
            var downloadPos = -1
            // Without a pending update, the first selected item's label is mapped to a node. For
            // example, if "x" sits at index 1 in favorites and 7 in its own group, an unlocked
            // item resolves to 7 (last match) and a locked one resolves to 1 (first match).
            if (!viewModel.hasPendingUpdate) {
                val firstSelectedItem = viewModel.findFirstSelectedItem().first
                var pos = -1
                with(resources) {
                    if (isNotEmpty() && firstSelectedItem != null) {
                        pos = if (!firstSelectedItem.locked3) {
                            indexOfLast { it.itemName == firstSelectedItem.label }
                        } else {
                            indexOfFirst { it.itemName == firstSelectedItem.label }
                        }
                    }
                }
                // pos stays -1 when resources is empty, nothing is selected, or no node matches,
                // and in that case the current node is left unchanged.
                if (pos in resources.indices) {
                    viewModel.setCurrentItemNode(resources[pos])
                }
            }
            // currentSku was read at the start of this pass, so a change made after that point is
            // seen only on the next emission.
            if (currentSku.isNotEmpty() && viewModel.isFirstLoad) {
                downloadPos = viewModel.findDownloadedIndex(syncedResources, currentSku)
                Logger2.log(TAG, "$downloadPos findMatchingResource downloadPos: ")
            }
            // Position flags start cleared on every node, so only the matches below set them.
            resources.forEachIndexed { index, bottomItemNode ->
                bottomItemNode.displayConfig.isLastItem = false //归零
                bottomItemNode.displayConfig.isFirstItem = false
                if (downloadPos < 0) { //未触发下载回调
                    // For favorite or selected nodes, a name match is not enough. The node whose
                    // groupFeature also matches becomes the restore position, and the others with
                    // the same name are only flagged as first. When several nodes match, the later
                    // index overwrites defaultPosition.
                    if (bottomItemNode.isMarkedFavorite() || bottomItemNode.isSelectedState()) {
                        val currentItemNode = viewModel.currentItemNode
                        if (currentItemNode != null &&
                            bottomItemNode.name == currentItemNode.name
                        ) {
                            if (bottomItemNode.groupFeature == viewModel.currentItemNode!!.groupFeature) {
                                bottomItemNode.displayConfig.isLastItem = true
                                defaultPosition.tabPosition = bottomItemNode.tabPosition
                                defaultPosition.itemPosition = index
                                defaultPosition.dateFlowEvent = DateFlowEvent.Normal
                            } else {
                                bottomItemNode.displayConfig.isFirstItem = true
                            }
                            Logger2.log(TAG, "isFavoritesItem isMarkedFavoritesItem tabPosition ${bottomItemNode.tabPosition} ItemPosition $index")
                        }
                    } else {
                        // For every other node, a name match with the current node is enough to
                        // take the restore position.
                        val currentItemNode = viewModel.currentItemNode
                        if (currentItemNode != null &&
                            bottomItemNode.name == currentItemNode.name
                        ) {
                            bottomItemNode.displayConfig.isLastItem = true
                            defaultPosition.tabPosition = bottomItemNode.tabPosition
                            defaultPosition.itemPosition = index
                            defaultPosition.dateFlowEvent = DateFlowEvent.Normal
                        }
                    }
                } else if (downloadPos == index) { //下载回调下载成功同步更新UI
                    defaultPosition.tabPosition = bottomItemNode.tabPosition
                    defaultPosition.itemPosition = index
                    defaultPosition.dateFlowEvent = DateFlowEvent.Download //下载完成
                }
            }
            // defaultPosition is the view model's own object mutated above, so the emitted state
            // and the view model share it.
            EffectViewModel.State.Success(
                items,
                resources,
                defaultPosition
            )
        }.flowOn(Dispatchers.IO).collect { state ->
            with(viewModel) {
                // The resource list is replaced before the new state is published, so observers of
                // _uiState see the matching list.
                downloadManager.resources.apply {
                    clear()
                    addAll(state.items)
                }
                _uiState.value = state
            }
            //第一次restore UI
            val selectionCache = viewModel.currentDownloadTask
            // The downloaded index is recomputed against the current value of resourceStateSource,
            // not the snapshot the pass combined. getOrNull skips selection when the index is -1
            // or past the end of items.
            if (selectionCache.isNotEmpty() && viewModel.isFirstLoad) {
                val downloadPos = viewModel.findDownloadedIndex(viewModel.configRepository.resourceStateSource.value, selectionCache)
                state.items.getOrNull(downloadPos)?.also {
                    viewModel.selectedPositionData.setValue(
                        EffectViewModel.SelectedPosition(
                            it.tabPosition,
                            downloadPos,
                            DateFlowEvent.Download,
                            scrollToCenter = true
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Log tag for every message in this collector.
         */
        private const val TAG = "EffectViewModel"
    }
}
