/*
 * Serves two roles, depending on what target is. As an item-click listener it casts target to
 * FilterPanel; as a window-insets listener it casts it to a function taking WindowInsetsCompat. A
 * click moves the adapter's selection, queues a scroll task, then applies the clicked SpacerItem
 * and selects it in the layer manager.
 */
package app.billing

import com.chad.library.adapter4.BaseQuickAdapter
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import adapters.SelectedFilterScrollTask2
import app.model2.SpacerItem
import app.editor4.CloudStickerController
import app.editor2.LayerManager

class SelectionListener(private val target: Any) :
    BaseQuickAdapter.OnItemClickListener<Any>,
    OnApplyWindowInsetsListener {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val panel = this.target as FilterPanel

        val selectedFilter = adapter.items.getOrNull(position)
            ?: return

        panel.adapter.let {
            // A failed selection update does not stop the filter from being applied
            try {
                // Only a change of position updates the selection and posts
                // SelectedFilterScrollTask2 with the new and old positions. Posting runs the task
                // later on the view's UI-thread queue.
                val oldPos = it.selectedPosition
                if (oldPos != position) {
                    it.selectedPosition = position

                    val rq = SelectedFilterScrollTask2(
                        it,
                        position,
                        oldPos
                    )
                    it.recyclerView.post(rq)

                }
            } catch (e: Throwable) {
            }
        }
        // The filter is applied only when the panel has a filterView and the clicked item is a
        // SpacerItem.
        val filterView = panel.filterView ?: return
        if (selectedFilter !is SpacerItem) return
        filterView.applyFilter(selectedFilter, true, true)
        LayerManager.selectItem(CloudStickerController.getLayerItemManager2(), selectedFilter)

    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val f = this.target as (WindowInsetsCompat) -> Unit

        f(insets)
        // Returning the insets unchanged leaves them unconsumed for other listeners.
        return insets
    }

}
