/*
 * Emits the item's url and loading flag, paired as one EyeResourceItemState, on the owner's
 * resourceStateFlow.
 */
package app.edit.viewmodel

import com.alnolix.midaza.data.itembean.ResourceDataItem

class EyebrowDownloadCoroutine(
    private val owner: MakeupEyebrowViewModel,
    private val item: ResourceDataItem,
) {
    suspend fun invokeSuspend() {
        val state = MakeupEyebrowViewModel.EyeResourceItemState(
            item.url,
            item.mIsLoading
        )
        owner.resourceStateFlow.emit(state)
    }
}
