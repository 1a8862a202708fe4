/*
 * A Runnable that, when posted, smooth-scrolls the freckle fragment's mark list to a fixed
 * position.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding

internal class MarkScrollRunnable(
    private val fragment: MakeupFreckleFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        fragment.binding.markEditList.smoothScrollToPosition(this.position)
    }
}
