/*
 * Smoothly scrolls the eye edit list to the stored position, and does nothing when the list is
 * null.
 */
package app.ui.edit

class EyeListScrollTask(private val host: EyelidListFragment, private val position: Int) : Runnable {

    override fun run() {
        host.run {
            binding.eyeEditList?.smoothScrollToPosition(position)
        }
    }
}
