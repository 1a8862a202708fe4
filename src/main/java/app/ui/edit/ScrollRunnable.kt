/*
 * Scrolls the filter tab list to index, jumping when the selected position is marked immediate and
 * animating otherwise. A null layout manager makes it do nothing.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import app.edit.viewmodel.EffectViewModel

internal class ScrollRunnable(
    private val state: EffectViewModel.SelectedPosition,
    private val owner: EffectMenuFragment,
    private val index: Int
) : Runnable {
    override fun run() {
        if (state.immediately) {
            owner.tabLayoutManager?.scrollToPosition(index)
        } else {
            owner.tabLayoutManager?.smoothScrollToPosition(
                owner.binding!!.rvFilterTab,
                RecyclerView.State(),
                index
            )
        }
    }
}
