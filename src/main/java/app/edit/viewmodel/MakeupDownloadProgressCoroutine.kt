/*
 * Suspend lambda that emits a ResourceRequest, built from the item's url and loading flag, into
 * the view model's downloadEvents flow. emit may suspend the caller.
 */
package app.edit.viewmodel

import app.makeup.state.ResourceRequest
import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.CoroutineScope

class MakeupDownloadProgressCoroutine(val viewModel: MakeupMarkViewModel, val item: ResourceDataItem) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.downloadEvents.emit(ResourceRequest(item.url, item.mIsLoading))
    }
}
