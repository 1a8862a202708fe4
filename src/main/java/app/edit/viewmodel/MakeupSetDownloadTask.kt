/*
 * Emits a ResourceRequest with the item's url and loading flag to the makeup set view model's
 * downloadChannel.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.ResourceDataItem
import app.makeup.state.ResourceRequest

class MakeupSetDownloadTask(
    private val viewModel: MakeupSetViewModel2,
    private val item: ResourceDataItem
) {
    suspend fun run() {
        viewModel.downloadChannel.emit(ResourceRequest(item.url, item.mIsLoading))
    }
}
