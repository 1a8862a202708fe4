/*
 * Runnable that smoothly scrolls the eyelid owner's list to position when that list exists.
 */
package app.ui.edit

class EyeListScrollTask22(private val owner: EyelidListFragment, private val position: Int) :
    Runnable {
    override fun run() {
        owner.binding!!.eyeEditList?.smoothScrollToPosition(position)
    }
}
