/*
 * Runnable that smooth-scrolls the makeup set list to the stored position; it does nothing when
 * the binding has no rvSetList.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomSetBinding

class ScrollListTask(private val owner: MakeupSetFragment, private val position: Int) : Runnable {
    override fun run() {
        val binding = owner.binding
        binding.rvSetList?.smoothScrollToPosition(position)
    }
}
