/*
 * Collects download id events from the fragment's edit view model. For each id it refreshes every
 * matching sticker type row with a progress payload, then retries any pending sticker.
 * invokeSuspend stays suspended for as long as the flow keeps emitting.
 */
package app.ui.edit

import android.text.TextUtils
import kotlinx.coroutines.flow.FlowCollector

class DownloadStateCollectorJob(private val fragment: RalriZaFragment) {
    suspend fun invokeSuspend() {
        fragment.editViewModel.downloadEvents.collect(DownloadProgressCollector(fragment))
    }

    class DownloadProgressCollector(private val fragment: RalriZaFragment) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            val it = value
            // Null or empty ids are skipped entirely, including the pending-sticker retry.
            if (TextUtils.isEmpty(it)) return
            fragment.mStickerTypeAdapter?.items?.forEachIndexed { index, item0 ->
                if (TextUtils.equals(it, item0.packageId)) {
                    fragment.mStickerTypeAdapter?.notifyItemChanged(index, "progress")
                }
            }
            if (fragment.pendingStickerName != null) {
                fragment.tryApplyPendingSticker()
            }
        }
    }
}
