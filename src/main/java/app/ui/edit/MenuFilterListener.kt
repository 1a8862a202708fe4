/*
 * Serves two roles. As an adapter click listener for EffectMenuFragment, it looks at the filter
 * item's download state and either starts a download or applies the item. As an Rx Consumer, it
 * forwards each value to target, treated as a ClickOrToggleHandler when type is 0 and as a
 * one-argument function otherwise. Either cast throws ClassCastException if target has another
 * type.
 */
package app.ui.edit

import com.chad.library.adapter4.BaseQuickAdapter
import app.editor.adapter.FilterItemAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import io.reactivex.functions.Consumer
import app.collage.BottomItemNodeEffect
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger2
import app.network.NetworkUtils
import midaza.bodyeditor.faceapp.R
import app.state.DateFlowEvent
import app.edit.viewmodel.EffectViewModel
import app.edit.viewmodel.PositionedStyle

class MenuFilterListener(
    val target: Any,
    val type: Int
)
    : Consumer<Any?>, BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {
        val host = target as EffectMenuFragment
        // Clicks are dropped until the UI is ready and when the adapter is not a
        // FilterItemAdapter. An out-of-range position also returns, through getOrNull.
        if (!host.isUiReady() || adapter !is FilterItemAdapter) {
            return
        }
        val item = adapter.items.getOrNull(position)
            ?: return
        val itemName = item.nameLazy
        when (item.fileState.filterFileDownloadState) {
            PCloudStorageDownloadState.Idle,
            PCloudStorageDownloadState.InProgress,
            PCloudStorageDownloadState.Error,
            // The states EffectRepository writes (the same three: not yet downloaded, failed, cancelled).
            PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD,
            PCloudStorageDownloadState.DOWNLOAD_FAILED,
            PCloudStorageDownloadState.DOWNLOAD_CANCELLED -> {
                // Scrolls the clicked item into view whether or not the download can start. A null
                // filterLayoutManager means no scroll.
                host.filterLayoutManager?.smoothScrollToPosition(host.binding.rvFilter, RecyclerView.State(), position)
                val tabIndex = host.tabAdapter.selectedPosition
                val effectViewModel = host.viewModel
                val downloadCache = effectViewModel.updateTabSelection
                Logger2.log("EffectViewModel"," onClickReadyItem tabPosition "+tabIndex+" itemPosition "+position)
                if (NetworkUtils.isNetworkConnected(AppApplication.context)) {
                    // The tab and item positions and the Download event are stored on switchItem.
                    // The cache is emptied, so afterwards it holds only this item's name mapped to
                    // its position.
                    val selectedItem = effectViewModel.switchItem
                    selectedItem.tabPosition = tabIndex
                    selectedItem.itemPosition = position
                    selectedItem.dateFlowEvent = DateFlowEvent.Download
                    downloadCache.clear()
                    downloadCache.put(itemName, position)
                    val repository = effectViewModel.repository
                    val effectId = itemName
                    val styleInfo = PositionedStyle(tabIndex, position, effectViewModel)
                    // The download runs in GlobalScope on the repository's dispatcher, so it is
                    // not tied to the fragment's lifecycle.
                    GlobalScope.launch(repository.dispatcher) {
                        repository.downloadResource(effectId, styleInfo)
                    }
                } else {
                    Logger2.log("EffectViewModel"," downLoad refuse check network")
                    // With no network, only the no_network prompt is posted; switchItem and the
                    // cache are left untouched.
                    effectViewModel.promptData.postValue(EffectViewModel.PromptState(R.string.no_network))
                }
            }
            PCloudStorageDownloadState.ReadyToUse,
            PCloudStorageDownloadState.InUse,
            PCloudStorageDownloadState.DOWNLOAD_SUCCESS,
            PCloudStorageDownloadState.FILE_DUPLICATION -> {
                // Ready states select the item first and then notify the host. States not listed
                // in either group do nothing.
                host.applyItemSelection(item)
                host.onItemClicked(item, position)
            }
            else -> {}
        }

    }

    override fun accept(t: Any?) {
        when (type) {
            0 -> (target as ClickOrToggleHandler).invoke(t)
            else -> (target as Function1<Any?, *>).invoke(t)
        }
    }


}
