/*
 * Collects eyelid download events for EyelidListFragment, matching each ResourceRequest to an
 * adapter item by URL, ignoring case. Rows other than the anchor are only refreshed. The anchor
 * item, when the fragment is ready and the resource is prepared, is selected, scrolled to and
 * applied. The function suspends for as long as the flow is collected.
 */
package app.ui.edit

import app.adjust.AdjustType
import com.alnolix.midaza.utils.normal.ToastHelper
import app.makeup.state.ResourceRequest
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

suspend fun EyelidListFragment.registerResourceDownloadFlowEvent() {
    eyelidViewModel.downloadEventFlow
        .collect(object : FlowCollector<ResourceRequest> {
            override suspend fun emit(value: ResourceRequest) {
                // Events are dropped once the fragment is detached or being removed.
                if (!isAdded || isRemoving || isDetached) return

                val adapter = eyelidAdapter ?: return
                val targetIdx = adapter.items.indexOfFirst {
                    it.url.equals(value.resourceID, ignoreCase = true)
                }
                if (targetIdx != adapter.anchorPosition) {
                    adapter.notifyItemChanged(targetIdx)
                    return
                }

                adapter.items.getOrNull(targetIdx)?.apply {
                    if (!this@registerResourceDownloadFlowEvent.isReady()) {
                        adapter.notifyItemChanged(targetIdx)
                        return@apply
                    }

                    // The network-error toast shows only when the item is not loading and prepare
                    // fails.
                    if (!mIsLoading && !prepare(appContext)) {
                        val retry = getString(R.string.network_error)
                        ToastHelper.showToast(retry)
                    }
                    adapter.notifyItemChanged(targetIdx)

                    // Selection happens only for a prepared resource whose event is not visible
                    // and when no scroll is pending.
                    if (prepare(appContext) && !value.visible && !scrollPending) {
                        binding.eyeEditList.post(ScrollToPositionRunnable6(this@registerResourceDownloadFlowEvent, targetIdx, 0))
                        adapter.setSelectedPosition(targetIdx)
                        eyelidViewModel.performEyeItemClick(this, AdjustType.EYELID)
                        applyEyelidItem(this, true)

                        applyUnlock(unlockType, "eyelid")
                    }
                }
            }
        })
}
