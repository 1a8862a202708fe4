/*
 * Collects resource events from the contour view model and handles each MaterialDataItem. It
 * refreshes that item's adapter row, then selects the item only once it is no longer loading and
 * its source is ready. Events are ignored while the feature view model is loading, and events of
 * any other type do nothing.
 */
package app.ui.edit

import app.material.MaterialDataItem
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class MakeupContourSourceSubscription(private val fragment: MakeupContourFragment) {

    suspend fun subscribe() {
        fragment.contourViewModel.actionViewModel.resourceEvents.collect(MakeupContourSourceCollector(fragment))
    }

    class MakeupContourSourceCollector(
        private val fragment: MakeupContourFragment
    ) : FlowCollector<ResourceDataItem?> {

        override suspend fun emit(value: ResourceDataItem?) {
            val self = fragment
            if (self.featureViewModel.isLoading) return

            when (value) {
                is MaterialDataItem -> {

                    val adapter = self.adapter
                    val index = adapter.items.indexOf(value)

                    // Items not in the adapter give index -1 and get no row refresh.
                    if (index >= 0) {
                        adapter.notifyItemChanged(index)
                    }

                    // An item that is neither loading nor ready shows a network error toast and is
                    // not selected.
                    if (!value.mIsLoading && !value.isSourceReady(self.getAppContext())) {
                        ToastHelper.show(self.getString(R.string.network_error))

                        return
                    }

                    // An item still loading returns quietly, since its row was already refreshed
                    // above.
                    if (value.mIsLoading || !value.isSourceReady(self.getAppContext())) {

                        return
                    }

                    self.onItemSelected(value)
                }
            }
        }
    }
}
