package app.ui.edit

/** Smoothly scrolls the sticker type list of [fragment] to [position]. */
class ScrollToPositionRunnable3(private val fragment: RalriZaFragment, private val position: Int) : Runnable {
    override fun run() {
        fragment.binding.stickerTypeList.smoothScrollToPosition(position)
    }
}
