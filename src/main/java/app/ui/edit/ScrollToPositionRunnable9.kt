/*
 * Each run scrolls the RelightFragment menu list to the position fixed at construction.
 */
package app.ui.edit

class ScrollToPositionRunnable9(
    private val fragment: RelightFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.binding.menuList.scrollToPosition(position)
    }
}
