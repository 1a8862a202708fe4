/*
 * Moves the tab indicator to position unless the fragment is detached or its edit session is busy.
 */
package app.ui.edit

class TabScrollRunnable(private val fragment: MakeupFragment, private val position: Int) : Runnable {
    override fun run() {
        if (fragment.isAdded && !fragment.editSession.isBusy) {
            fragment.binding.textTabLayout.setScrollPosition(position, 0f, true)
        }
    }
}
