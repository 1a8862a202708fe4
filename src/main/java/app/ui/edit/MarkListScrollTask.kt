/*
 * Runnable that smoothly scrolls the owner's mark list to position if present.
 */
package app.ui.edit

class MarkListScrollTask(private val owner: MakeupDimpleFragment, private val position: Int) :
    Runnable {
    override fun run() {
        owner.binding!!.markEditList?.smoothScrollToPosition(position)
    }
}
