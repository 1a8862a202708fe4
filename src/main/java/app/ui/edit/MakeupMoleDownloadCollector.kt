/*
 * Reacts to mole resource download events on SubFragment's mark list. While the fragment is added
 * and not being removed or detached, it finds the item whose url matches the event's resourceID,
 * ignoring case, and refreshes that row. Only when that row is the adapter's anchorPosition does
 * it go further. It then reports a failed load, and under the conditions below it scrolls to,
 * selects and applies the item along with its unlock type.
 */
package app.ui.edit

import app.makeup.state.ResourceRequest
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class MakeupMoleDownloadCollector(private val owner: SubFragment) :
    FlowCollector<ResourceRequest> {
    override suspend fun emit(value: ResourceRequest) {
        if (!owner.isRemoving && !owner.isDetached && owner.isAdded) {
            val adapter = owner.markAdapter
            if (adapter != null) {
                val position =
                    adapter.items.indexOfFirst { it.url.equals(value.resourceID, ignoreCase = true) }
                if (position != adapter.anchorPosition) {
                    adapter.notifyItemChanged(position)
                } else {
                    val item = adapter.items.getOrNull(position)
                    if (item != null) {
                        if (owner.isReady()) {
                            // The toast appears only when the item has stopped loading but its
                            // source is still not ready.
                            if (!item.mIsLoading && !item.isSourceReady2(owner.getAppContext())) {
                                ToastHelper.showToast(owner.getString(R.string.network_error))
                            }
                            adapter.notifyItemChanged(position)
                            // All three conditions must hold before auto-select; otherwise only
                            // the refresh above happens.
                            if (item.isSourceReady2(owner.getAppContext()) && !value.visible && !owner.skipAutoSelect) {
                                (owner.binding!! as FragmentMakeupMarkListLayoutBinding).markEditList?.post {
                                    (owner.binding!! as FragmentMakeupMarkListLayoutBinding).markEditList.smoothScrollToPosition(
                                        position
                                    )
                                }
                                adapter.setSelectedPosition(position)
                                owner.applyMoleMark(item)
                                owner.selectMarkItem(item, true)
                                val unlockType = item.unlockType
                                owner.applyUnlock(unlockType, "mole")
                            }
                        } else {
                            // When the owner is not ready, the row is refreshed without any toast
                            // or selection.
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
    }
}
