/*
 * Smoothly scrolls the fragment's set list to the position fixed at construction. The binding is
 * read when the task runs.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomSetBinding

/**
 * 定位到选择Item
 * @param position 需要被选择的Item
 */
class ScrollToPositionRunnable13(private val fragment: MakeupSetFragment, private val position: Int) : Runnable {
    override fun run() {
        val rvSetList: RecyclerView = fragment.binding.rvSetList
        rvSetList.smoothScrollToPosition(position)
    }
}
