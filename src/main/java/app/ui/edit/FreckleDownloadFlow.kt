/*
 * Turns download events from the freckle view model into updates of the freckle list.
 * collectResources suspends while it hands every ResourceRequest to one Collector. The Collector
 * finds the list item whose url matches the request and redraws that row. If the item sits at the
 * adapter's anchor position and the fragment is ready, the Collector may also select it, apply it
 * and apply its unlock type.
 */
package app.ui.edit

import app.collections.ListUtils2
import app.makeup.state.ResourceRequest
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class FreckleDownloadFlow(
    private val fragment: MakeupFreckleFragment
) {
    /**
     * Suspends for as long as downloadEvents keeps emitting, so the caller's coroutine stays busy
     * until the flow ends.
     */
    suspend fun collectResources() {
        fragment.getFreckleViewModel().downloadEvents.collect(Collector(fragment))
    }

    class Collector(private val fragment: MakeupFreckleFragment) : FlowCollector<ResourceRequest> {
        override suspend fun emit(value: ResourceRequest) {
            // Events that arrive while the fragment is leaving or not attached are dropped, so its
            // views and resources are not touched.
            if (fragment.isRemoving || fragment.isDetached || !fragment.isAdded) {
                return
            } 
            
            val markAdapter = fragment.markAdapter
            val onMakeupMaskItemEvent = markAdapter
            
            if (onMakeupMaskItemEvent == null) {
                return
            } 
            
            // Find the item whose URL matches the resource, ignoring case
            val iterator = onMakeupMaskItemEvent.items.iterator()
            // Ends as the index of the first item whose url equals resourceID ignoring case, or -1
            // when none match. For example, urls a, B, c with resourceID "b" give 1.
            var orIssikiEventBridge = 0
            while (true) {
                if (!iterator.hasNext()) {
                    orIssikiEventBridge = -1
                    break
                }
                if (iterator.next().url.equals(value.resourceID, true)) {
                    break
                }
                orIssikiEventBridge++
            }
            
            // Only a match at the anchor position goes on to selection; any other index just has
            // its row redrawn.
            if (orIssikiEventBridge != onMakeupMaskItemEvent.anchorPosition) {
                onMakeupMaskItemEvent.notifyItemChanged(orIssikiEventBridge)
                return
            } 
            
            val list = onMakeupMaskItemEvent.items
            val bodyEditBridge = ListUtils2.getOrNull(orIssikiEventBridge, list)
            if (bodyEditBridge == null) {
                return
            } 
            
            if (fragment.isReady()) {
                // A finished download whose source is still not ready is reported as a network
                // error.
                if (!bodyEditBridge.mIsLoading && !bodyEditBridge.isSourceReady2(fragment.getAppContext())) {
                    ToastHelper.showToast(fragment.getString(R.string.network_error))
                }
                onMakeupMaskItemEvent.notifyItemChanged(orIssikiEventBridge)
                // Auto-selects the item only when its source is ready, the request is not visible
                // and selectionFlag is clear.
                if (bodyEditBridge.isSourceReady2(fragment.getAppContext()) && !value.visible && !fragment.selectionFlag) {
                    val editEventOrNull = fragment.binding!!.markEditList
                    if (editEventOrNull != null) {
                        // post runs the runnable later on the list view's UI thread, after the
                        // current event is handled.
                        editEventOrNull.post(DeferredRunnable2(fragment, orIssikiEventBridge, 1))
                    }
                    onMakeupMaskItemEvent.setSelectedPosition(orIssikiEventBridge)
                    fragment.applyMarkItem(bodyEditBridge)
                    fragment.selectMarkItem(bodyEditBridge, true)
                    fragment.applyUnlock(bodyEditBridge.unlockType, "freckle")
                }
            } else {
                // Without readiness, the row is only redrawn and nothing is selected.
                onMakeupMaskItemEvent.notifyItemChanged(orIssikiEventBridge)
            }
        }
    }
}
