/*
 * Emits the given resource item on the action view model's resourceEvents, which is all this
 * coroutine body does.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.ResourceDataItem
import kotlinx.coroutines.CoroutineScope

class MakeupContourDownloadProgress(
    val viewModel: MakeupContourViewModel,
    private val item: ResourceDataItem
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.actionViewModel.resourceEvents.emit(item)
    }
}
