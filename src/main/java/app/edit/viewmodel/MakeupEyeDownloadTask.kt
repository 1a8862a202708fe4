/*
 * Emits a ResourceRequest with the item's url and loading flag to the eye view model's
 * downloadEvents, suspending until emit returns.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.ResourceDataItem
import app.makeup.state.ResourceRequest

class MakeupEyeDownloadTask(
    private val viewModel: MakeupEyeViewModel,
    private val item: ResourceDataItem
) {
    suspend fun execute() {
        viewModel.downloadEvents.emit(
            ResourceRequest(
                item.url,
                item.mIsLoading
            )
        )
    }
}
