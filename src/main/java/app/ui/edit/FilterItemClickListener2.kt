/*
 * Reacts to a tap on a filter item according to its download state: items not yet on disk start a
 * download, and downloaded ones are applied. The download path scrolls to the item and, if there
 * is no network, posts a prompt and stops. Otherwise it records the tab, the item position and the
 * Download event in the view model's selected position. It then keeps only this item's URL in
 * loadedIndexMap and runs DownloadZipFileContinuation on the cloud storage manager's IO
 * dispatcher.
 */
package app.ui.edit

import app.editor.adapter.FilterAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import app.state.DateFlowEvent
import logging.Logger2
import app.network.NetworkUtils
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import androidx.lifecycle.viewModelScope
import app.edit.viewmodel.ItemIndexHolder
import app.edit2.DownloadZipFileContinuation
import kotlinx.coroutines.launch
import app.edit.viewmodel.FilterViewModel

class FilterItemClickListener2(private val fragment: FilterMenuFragment) :
    BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
        if (fragment.isFragmentActive() && adapter is FilterAdapter) {
            // A position outside the adapter's items ends the click silently.
            val item = adapter.items.getOrNull(position) ?: return

            val resourceUrl = item.fileState.downloadUri
            when (item.fileState.filterFileDownloadState) {
                PCloudStorageDownloadState.NORMAL,
                PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD,
                PCloudStorageDownloadState.DOWNLOAD_FAILED,
                PCloudStorageDownloadState.DOWNLOAD_CANCELLED -> {
                    // The scroll happens before the network check, so the list moves even when the
                    // download is refused.
                    fragment.filterLayoutManager?.smoothScrollToPosition(
                        fragment.binding.rvFilter,
                        RecyclerView.State(),
                        position
                    )
                    val filterViewModel = fragment.filterViewModel
                    val tabPosition = fragment.tabAdapter.selectedPosition
                    val downloadingItems = filterViewModel.loadedIndexMap
                    Logger2.debug("FilterViewModel", " onClickReadyItem tabPosition $tabPosition itemPosition $position")
                    // Without a network connection the download is refused
                    if (!NetworkUtils.isNetworkAvailable(AppApplication.context)) {
                        Logger2.debug("FilterViewModel", " downLoad refuse check network")
                        filterViewModel.promptLiveData.value = FilterViewModel.PromptState(R.string.no_network)
                        return
                    }
                    val selectedIndex = filterViewModel.selectedPosition
                    selectedIndex.tabPosition = tabPosition
                    selectedIndex.itemPosition = position
                    selectedIndex.dateFlowEvent = DateFlowEvent.Download
                    // Clearing first leaves a single entry, this URL mapped to this position, so
                    // any earlier pending item is dropped from the map.
                    downloadingItems.clear()
                    downloadingItems[resourceUrl] = position
                    filterViewModel.viewModelScope.launch(filterViewModel.cloudStorageManager.ioDispatcher) {
                        // The tab and item positions are copied into ItemIndexHolder here, so
                        // later changes to selectedPosition do not alter this download's indexes.
                        DownloadZipFileContinuation(
                            filterViewModel.cloudStorageManager,
                            resourceUrl,
                            ItemIndexHolder(tabPosition, position, filterViewModel)
                        ).invokeSuspend()
                    }
                }

                PCloudStorageDownloadState.FILE_DUPLICATION,
                PCloudStorageDownloadState.DOWNLOAD_SUCCESS -> {
                    // The selection is applied before onReadyItemClicked runs; any state not
                    // listed in this when leaves the click without effect.
                    fragment.applyItemSelection(item)
                    fragment.onReadyItemClicked(item, position)
                }

                else -> {}
            }
        }
    }
}
