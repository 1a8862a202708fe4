/*
 * Emits the resource item into the view model's download progress flow. If the download state or
 * its flow is null, nothing is emitted.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.ResourceDataItem

private class DownloadProgressTask(
    private val viewModel: CutoutEffectViewModel,
    private val resourceItem: ResourceDataItem
) {
    suspend fun run() {
        val progressState = viewModel.downloadState
        progressState?.progressFlow?.emit(resourceItem)
    }
}
