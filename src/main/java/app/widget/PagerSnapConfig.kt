package app.widget

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemDragListener
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * Long-press drag (and optional swipe) for a preset list: moves the rows of [adapter] and
 * reports start, each move and end to [dragListener].
 */
class PagerSnapConfig : ItemTouchHelper.Callback() {

    /** ItemTouchHelper direction flags for drag, e.g. 3 = up and down. */
    var dragFlags = 0

    /** Direction flags for swipe, used only while [swipeEnabled]. */
    var swipeFlags = 0

    var swipeEnabled = false

    /** Long-press drag; turned off while a row's swipe menu is open. */
    var dragEnabled = true

    /** The list whose items are reordered. */
    var adapter: BaseQuickAdapter<*, *>? = null

    var dragListener: ItemDragListener? = null

    private val touchHelper = ItemTouchHelper(this)
    private var dragging = false

    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(dragFlags, if (swipeEnabled) swipeFlags else 0)

    override fun isLongPressDragEnabled(): Boolean = dragEnabled

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        val list = adapter ?: return false
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        list.move(from, to)
        dragListener?.onItemMove(viewHolder, target)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) adapter?.removeAt(position)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            dragging = true
            dragListener?.onItemDragStart(viewHolder, viewHolder.bindingAdapterPosition)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Only a finished drag is reported; a cancelled swipe also ends here.
        if (dragging) {
            dragging = false
            dragListener?.onItemDragEnd(viewHolder, viewHolder.bindingAdapterPosition)
        }
    }
}
