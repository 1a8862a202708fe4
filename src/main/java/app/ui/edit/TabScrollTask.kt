package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import app.edit.viewmodel.FilterViewModel

// Deferred scroll of the filter tab strip to a position: jumps directly when the selection
// info's flag is set, otherwise smooth-scrolls.
class TabScrollTask(
    private val selectedPositionInfo: FilterViewModel.SelectedPositionInfo,
    private val fragment: FilterMenuFragment,
    private val targetPosition: Int
) : Runnable {
    override fun run() {
        // Selections flagged as coming from the view model jump without animation, and all others
        // smooth-scroll. A null tabLayoutManager skips both.
        if (selectedPositionInfo.immediately) {
            fragment.tabLayoutManager?.scrollToPosition(targetPosition)
        } else {
            // A fresh RecyclerView.State is built because this layout manager call requires one.
            fragment.tabLayoutManager?.smoothScrollToPosition(
                fragment.binding.rvFilterTab,
                RecyclerView.State(),
                targetPosition
            )
        }
    }
}
