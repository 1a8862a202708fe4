package app.ui.edit

/**
 * Smoothly scrolls the color list to [position].
 */
class ScrollToPositionTask(
    private val owner: CutoutColorFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        // The binding must still be set when this runs, or the non-null assertion throws.
        val b = owner.binding!!
        b.list.smoothScrollToPosition(position)
    }
}
