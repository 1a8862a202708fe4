/*
 * Scrolls the area menu list to the stored position if that list exists.
 */
package app.ui.edit

class ScrollMenuRunnable(
    private val fragment: AreaAdjustFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.binding.rvMenuArea?.scrollToPosition(position)
    }
}
