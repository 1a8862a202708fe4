package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.ResourceDataItem

class CutoutOutlineDownloadCoroutine(
    private val viewModel: CutoutOutlineViewModel,
    private val item: ResourceDataItem
) {

    /**
     * Does nothing when outlineRepository or its progress flow is null.
     */
    suspend fun download() {
        viewModel.apply {
            // Report the item's download progress to the outline repository's flow
            requestHolder.progressFlow.emit(item)
        }
    }

}
