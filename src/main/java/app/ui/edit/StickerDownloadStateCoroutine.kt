/*
 * Feeds the sticker view model's eventChannel into a StickerDownloadStateCollector, suspending
 * while collection runs.
 */
package app.ui.edit

class StickerDownloadStateCoroutine(
    private val fragment: StickerListFragment
) {

    suspend fun run() {
        fragment.stickerViewModel.eventChannel.collect(StickerDownloadStateCollector(fragment))
    }

}
