/*
 * Posted task that smooth-scrolls the outline list to a position fixed at construction.
 */
package app.ui.edit

internal class SmoothScrollRunnable3(
    private val fragment: CutoutOutlineFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.binding!!.cutoutOutlineList.smoothScrollToPosition(position)
    }
}
