/*
 * Collects the makeup view model's download events for as long as the calling coroutine runs, and
 * refreshes the eyelashes list for each one. The collector finds the adapter row whose url matches
 * the request's resource id, ignoring case, and only the adapter's anchor row can go on to be
 * applied. Applying scrolls the list, marks the row selected, hands the item to the view model as
 * an eyelashes adjustment, then notifies the fragment and shows the unlock state.
 */
package app.ui.edit

import app.adjust.AdjustType
import app.makeup.state.ResourceRequest
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class EyelashesResourceFlowCoroutine(private val fragment: MakeupEyelashesFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getMakeupViewModel().downloadEventFlow.collect(ResourceFlowCollector(fragment))
    }

    class ResourceFlowCollector(private val fragment: MakeupEyelashesFragment) : FlowCollector<ResourceRequest> {
        override suspend fun emit(value: ResourceRequest): kotlin.Unit {
            val resourceRequest = value
            // Events that arrive while the fragment is leaving or detached are dropped, because
            // the adapter and binding calls below need an attached fragment.
            if ((fragment.isRemoving || fragment.isDetached) || fragment.isAdded.not()) return Unit
            val adapter = fragment.eyelashesAdapter ?: return Unit
            val targetIndex = adapter.items.indexOfFirst { item -> item.url.equals(resourceRequest.resourceID, true) }
            // Only the item the adapter is waiting for gets applied; others are just refreshed.
            if (targetIndex != adapter.anchorPosition) {
                adapter.notifyItemChanged(targetIndex)
                return Unit
            }
            val item = adapter.items.getOrNull(targetIndex)
            if (item == null) return Unit

            if (fragment.isInteractive()) {
                // A network error toast appears only when the item has stopped loading but is
                // still not prepared.
                if (!item.mIsLoading && !item.prepare(fragment.getAppContext())) {
                    ToastHelper.showToast(fragment.getString(R.string.network_error))
                }
                adapter.notifyItemChanged(targetIndex)
                // The item is applied only when it is prepared, the request is not marked visible
                // and the fragment is not busy.
                if (item.prepare(fragment.getAppContext()) && !resourceRequest.visible && !fragment.isBusy) {
                    (fragment.binding as FragmentMakeupEyeListLayoutBinding).eyeEditList?.post(EyelashesListScrollTask(fragment, targetIndex))
                    adapter.setSelectedPosition(targetIndex)
                    fragment.getMakeupViewModel().applyResource(item, AdjustType.EYELASHES)
                    fragment.onResourceApplied(item, true)
                    fragment.showUnlockState(item.unlockType, "eyelashes")
                }
            } else {
                adapter.notifyItemChanged(targetIndex)
            }
            return Unit
        }
    }
}
