/*
 * Smooth-scrolls the selective-adjust menu to a stored position when run, and does nothing if the
 * list view is absent.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomSelectiveAdjustBinding

class ScrollToPositionTask3(
    private val fragment: SelectiveAdjustFragment,
    private val position: Int
) : Runnable {

    override fun run() {
        val binding = fragment.binding
        binding.rvMenuList?.smoothScrollToPosition(position)
    }
}
