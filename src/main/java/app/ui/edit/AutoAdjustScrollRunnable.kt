/*
 * Scrolls the fragment's rvItemList to a fixed position when run: a direct jump if scrolling is
 * true, an animated scroll otherwise, and nothing while rvItemList is null.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding

class AutoAdjustScrollRunnable(
    private val scrolling: Boolean,
    private val fragment: BodyAutoAdjustFragment,
    private val position: Int
) : Runnable {

    override fun run() {
        if (scrolling) {
            fragment.binding.rvItemList?.scrollToPosition(
                position
            )
        } else {
            fragment.binding.rvItemList?.smoothScrollToPosition(
                position
            )
        }
    }

}
