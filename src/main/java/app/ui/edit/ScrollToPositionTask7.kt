/*
 * Smooth-scrolls the makeup preset fragment's list to the given position when run. When the
 * binding's list is null, nothing happens.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomMakeupPresetBinding

class ScrollToPositionTask7(
    private val owner: MakeupPresetFragment,
    private val position: Int,
) : Runnable {

    override fun run() {
        val binding = owner.binding
        val recycledView: RecyclerView? = binding.rvList
        recycledView?.smoothScrollToPosition(position)
    }
}
