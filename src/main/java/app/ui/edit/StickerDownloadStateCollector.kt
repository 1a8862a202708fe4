/*
 * Reacts to each sticker download result for the list fragment, ignoring results with an empty
 * package id. On state ordinal 2, if the package matches the selected tab, the pending sticker
 * style is added as a layer and the pending choice is cleared. Ordinal 3 only shows the
 * downloading animation. Afterwards, every tab row with the same package id is refreshed with a
 * "progress" payload.
 */
package app.ui.edit

import android.text.TextUtils
import explore.config.DownloadResult
import explore.config.StickerBean
import explore.config.StickerInfo
import kotlinx.coroutines.flow.FlowCollector

class StickerDownloadStateCollector(
    private val fragment: StickerListFragment
) : FlowCollector<DownloadResult> {

    override suspend fun emit(value: DownloadResult) {
        val packageId = value.packageId
         if (TextUtils.isEmpty(packageId)) return
         // Branching on ordinal depends on the declaration order of the state enum.
         when (value.state.ordinal) {
             2 -> {
                 fragment.typeSelectionState?.let { adapterStyle ->
                     val adapterTab = fragment.stickerTypeAdapter
                     if (adapterTab != null) {
                         val tabInfo = adapterTab.items.getOrNull(adapterTab.selectedPosition)
                         val currentTabId = tabInfo?.packageId
                         val selectedStyle = adapterStyle.spacing
                         if (TextUtils.equals(currentTabId, packageId)) {
                             val stickerBean = adapterStyle.items.getOrNull(selectedStyle) as StickerBean?
                             tabInfo?.let { fragment.addStickerLayer(it, stickerBean) }
                             fragment.showDownloadingAnimation()
                             // Setting spacing to -1 clears the pending style index, so the same
                             // download is not applied twice.
                             adapterStyle.spacing = -1
                         }
                     } else {
                         // Without a tab adapter, the pending index is still cleared.
                         adapterStyle.spacing = -1
                     }
                 }
             }
             3 -> {
                 fragment.showDownloadingAnimation()
             }
             else -> {}
         }

         fragment.stickerTypeAdapter?.let { adapter ->
             for (i in adapter.items.indices) {
                 if (TextUtils.equals(packageId, adapter.items[i].packageId)) {
                     // The "progress" payload lets the adapter do a partial rebind instead of a
                     // full one.
                     adapter.notifyItemChanged(i, "progress")
                 }
             }
         }
     }

}
