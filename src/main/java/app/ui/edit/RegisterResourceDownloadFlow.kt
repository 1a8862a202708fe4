/*
 * Collects eyebrow resource download states and refreshes the matching row of the eyebrow adapter.
 * Events are ignored while the fragment is removing, detached or not added, when it has no
 * adapter, and when no item's url matches resourceID, with case ignored. A match at any position
 * other than lastPosition only redraws its row. A match at lastPosition, once the fragment is
 * ready, the resource prepares, downloading has finished and no scroll is pending, is scrolled to,
 * selected, applied and checked for unlock.
 */
package app.ui.edit

import app.collage.EyeResourceData
import app.collections.ListUtils2
import app.edit.viewmodel.MakeupEyebrowViewModel.EyeResourceItemState
import com.alnolix.midaza.databinding.FragmentBottomEyebrowBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

object RegisterResourceDownloadFlow {

    suspend fun collect(fragment: EyebrowMakeupFragment) {
        fragment.eyebrowViewModel.resourceStateFlow.collect(object : FlowCollector<EyeResourceItemState> {
            override suspend fun emit(value: EyeResourceItemState) {
                val fragment2 = fragment
                if (!fragment2.isRemoving && !fragment2.isDetached && fragment2.isAdded) {
                    val event = value
                    val stateAdapter = fragment2.eyebrowAdapter ?: return
                    // Index of the item whose url matches the event, or -1 if none does
                    val position = stateAdapter.items.indexOfFirst {
                        it.url.equals(event.resourceID, true)
                    }
                    if (position < 0) return
                    // Only the row at lastPosition can be selected automatically; any other match
                    // is just redrawn.
                    if (position != stateAdapter.lastPosition) {
                        stateAdapter.notifyItemChanged(position)
                        return
                    }
                    val data = ListUtils2.getOrNull(position, stateAdapter.items)
                    data?.let {
                        if (fragment2.isReady()) {
                            // prepare is tried only when the item is not loading, and a false
                            // result shows the network error toast; prepare is called again in the
                            // condition below.
                            if (!it.mIsLoading) {
                                if (!it.prepare(fragment2.appContext)) {
                                    ToastHelper.showToast(fragment2.getString(R.string.network_error))
                                }
                            }
                            stateAdapter.notifyItemChanged(position)
                            // Example: prepare true, downloading false and scrollPending false
                            // lead to selection; a true downloading flag alone stops it.
                            if (it.prepare(fragment2.appContext) && !event.downloading && !fragment2.scrollPending) {
                                val binding = fragment2.binding as FragmentBottomEyebrowBinding
                                // The scroll is posted to run later on the list; if rvEyebrowList
                                // is null there is no scroll, but selection still goes ahead.
                                binding.rvEyebrowList?.post(
                                    EyebrowScrollTask2(
                                        fragment2,
                                        position
                                    )
                                )
                                // Selection runs in this order: the adapter index is set, the
                                // click handler runs, the item is applied, then unlock is
                                // requested with the "eyebrow" tag.
                                stateAdapter.selectedPosition = position
                                fragment2.onSelectedItemClick(it)
                                fragment2.applyEyeItem(it, true)
                                fragment2.applyUnlock(
                                    it.unlockType,
                                    "eyebrow"
                                )
                            }
                        } else {
                            stateAdapter.notifyItemChanged(position)
                        }
                    }
                }
            }
        })
    }
}
