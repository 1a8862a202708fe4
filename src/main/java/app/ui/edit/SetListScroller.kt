/*
 * Runnable that smooth-scrolls the set list to a fixed position, doing nothing when rvSetList is
 * null.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomSetBinding

class SetListScroller(
    private val owner: MakeupSetFragment,
    private val position: Int
) : Runnable {

    override fun run() {
        owner.binding.rvSetList?.smoothScrollToPosition(position)
    }
}
