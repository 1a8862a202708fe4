package adapters

import app.editor.adapter.SelectedFilterAdapter

/** Redraws the previously and newly selected rows, then scrolls the list to the new one. */
class SelectedFilterScrollTask(
    private val adapter: SelectedFilterAdapter,
    private val position: Int,
    private val oldPosition: Int,
) : Runnable {
    override fun run() {
        if (oldPosition in 0 until adapter.itemCount) adapter.notifyItemChanged(oldPosition)
        if (position in 0 until adapter.itemCount) {
            adapter.notifyItemChanged(position)
            adapter.recyclerView.smoothScrollToPosition(position)
        }
    }
}
