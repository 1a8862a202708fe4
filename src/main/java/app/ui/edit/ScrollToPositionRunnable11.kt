/*
 * When run, smoothly scrolls the SplitToneFragment's rvItemList to the stored position, doing
 * nothing if the list is null.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomSplitToneBinding

class ScrollToPositionRunnable11(
    private val owner: SplitToneFragment,
    private val position: Int
) : Runnable {
    override fun run() {
        val rvItemList: RecyclerView? = owner.binding.rvItemList
        rvItemList?.smoothScrollToPosition(position)
    }
}
