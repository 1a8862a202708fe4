/*
 * Collects the view model's download events and redraws the eyeliner item whose url matches the
 * resource ID, ignoring case. When that item is the adapter's anchor, it may also select and apply
 * it. Events are dropped while the fragment isn't added or is detaching, when there is no adapter,
 * or when no item matches.
 */
package app.ui.edit

import app.adjust.AdjustType
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class EyelinerResourceCollector(val fragment: EyelinerListFragment) {
    suspend fun collect() {
        fragment.editViewModel.downloadEventFlow.collect { request ->
            if (!fragment.isRemoving && !fragment.isDetached && fragment.isAdded) {
                val adapter = fragment.adapter ?: return@collect
                val index = adapter.items.indexOfFirst { it.url.equals(request.resourceID, ignoreCase = true) }
                if (index < 0) return@collect
                // Only the anchor item can be applied automatically. Any other match is just
                // redrawn.
                if (index != adapter.anchorPosition) {
                    adapter.notifyItemChanged(index)
                    return@collect
                }
                val item = adapter.items.getOrNull(index) ?: return@collect
                if (fragment.isReady()) {
                    // A network error toast is shown only when the item is neither loading nor
                    // prepared.
                    if (!item.mIsLoading && !item.prepare(fragment.getAppContext())) {
                        ToastHelper.showToast(fragment.getString(R.string.network_error))
                    }
                    adapter.notifyItemChanged(index)
                    // It is applied only if the item is prepared, the request isn't visible and no
                    // scroll is pending: scroll to it, select it, report the click, apply it and
                    // record its unlock type.
                    if (item.prepare(fragment.getAppContext()) && !request.visible && !fragment.pendingScroll) {
                        fragment.binding.eyeEditList?.post(
                            ScrollToPositionRunnable7(fragment, index, 1)
                        )
                        adapter.setSelectedPosition(index)
                        fragment.editViewModel.performEyeItemClick(item, AdjustType.EYELINER)
                        fragment.applyItem(item, notify = true)
                        fragment.applyUnlock(item.unlockType, "eyeliner")
                    }
                } else {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }
}
