/*
 * Scrolls the filter list to a chosen position, either jumping there or animating, depending on
 * the selection's immediately flag.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import app.edit.viewmodel.FilterViewModel.SelectedPositionInfo
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding

class CenterScrollRunnable(
    val item: SelectedPositionInfo,
    val host: FilterMenuFragment,
    val position: Int
) : Runnable {
    override fun run() {
        if (item.immediately) {
            host.filterLayoutManager?.scrollToPosition(position)
        } else {
            // A new empty RecyclerView.State is passed in. Neither branch does anything while the
            // layout manager is null.
            host.filterLayoutManager?.smoothScrollToPosition(
                host.binding.rvFilter,
                RecyclerView.State(),
                position
            )
        }
    }
}
