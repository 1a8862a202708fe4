/*
 * Collects download events from the view model for as long as the calling coroutine runs. Each
 * finished request redraws its list item. When that item is the selected one, it may also be
 * selected, applied and unlocked.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import app.makeup.state.ResourceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class RegisterResourceDownloadFlowJob(private val fragment: MakeupDimpleFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //监听资源下载完成
        fragment.markViewModel.downloadEvents.collect(ResourceDownloadCollector(fragment))
    }

    class ResourceDownloadCollector(private val fragment: MakeupDimpleFragment) : FlowCollector<ResourceRequest> {
        override suspend fun emit(value: ResourceRequest) {
            val requestData = value
            fragment.apply {
                // Events that arrive after the fragment has left its host are dropped, because the
                // binding and context may be gone by then.
                if (isRemoving || isDetached || !isAdded) {
                    return
                }

                val adapter = markAdapter
                if (adapter != null) {
                    val downloadIndex = adapter.items.indexOfFirst { it.url.equals(requestData.resourceID, true) }
                    // Any item other than the selected one only needs its download mark redrawn.
                    if (downloadIndex != adapter.selectedPosition) {
                        //下载状态更新
                        adapter.notifyItemChanged(downloadIndex)
                        return
                    }

                    val downloadItem = adapter.items.getOrNull(downloadIndex)
                    if (downloadItem != null) {
                        if (isReady()) {
                            // Shows a network error once loading has stopped and the resource is
                            // still not usable.
                            if (!downloadItem.mIsLoading && !downloadItem.isSourceReady2(getHostContext())) {
                                ToastHelper.showToast(getString(R.string.network_error))
                            }

                            adapter.notifyItemChanged(downloadIndex)
                            // A ready resource is auto-selected only for a request not marked
                            // visible and only before the fragment is initialized. This way, later
                            // downloads do not override the user's choice.
                            if (downloadItem.isSourceReady2(getHostContext()) && !requestData.visible && !initialized) {
                                //滚动到指定位置
                                binding.markEditList.post(ScrollToPositionTask5(this, downloadIndex))
                                adapter.setSelectedPosition(downloadIndex)

                                applyDimple(downloadItem)
                                applyFeatureItem(downloadItem, true)

                                applyUnlock(downloadItem.unlockType, "dimple")
                            }
                        } else {
                            adapter.notifyItemChanged(downloadIndex)
                        }
                    }
                }
            }
        }

    }
}
