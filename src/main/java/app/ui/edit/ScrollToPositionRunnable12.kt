/*
 * A Runnable meant to be posted to a view; when run, it reads the bottom edit fragment's binding
 * and smooth-scrolls rvMasterList to the position given at construction.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomEditBinding

internal class ScrollToPositionRunnable12(
    private val fragment: BottomEditFragment,
    private val position: Int
) : Runnable {

    override fun run() {
        val binding = fragment.binding
        binding.rvMasterList.smoothScrollToPosition(position)
    }
}
