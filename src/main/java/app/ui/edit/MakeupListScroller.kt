/*
 * Runnable that smoothly scrolls the blush fragment's list to the position given at construction.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding

class MakeupListScroller(
    val owner: BlushFragment,
    val position: Int,
) : Runnable {
    override fun run() {
        owner.binding.list.smoothScrollToPosition(position)
    }
}
