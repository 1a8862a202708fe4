/*
 * Scrolls EffectMenuFragment's filter list to initialPosition. It jumps straight there when
 * selection.immediately is true and smooth-scrolls otherwise, and a null filterLayoutManager makes
 * it do nothing.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import app.edit.viewmodel.EffectViewModel.SelectedPosition

class CutoutScrollTask(
    val selection: SelectedPosition,
    val target: EffectMenuFragment,
    val initialPosition: Int
) : Runnable {
    override fun run() {
        val immediately = selection.immediately
        val pendingTarget = initialPosition
        val owner = target
        if (immediately) {
            owner.filterLayoutManager?.scrollToPosition(pendingTarget)
        } else {
            // A new RecyclerView.State is passed here, not the list's own state.
            owner.filterLayoutManager
                ?.smoothScrollToPosition(
                    (owner.binding).rvFilter,
                    RecyclerView.State(),
                    pendingTarget
                )
        }
    }
}
