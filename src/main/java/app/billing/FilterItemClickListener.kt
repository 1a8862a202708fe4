package app.billing

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import com.jalralin.process.photographics.data.graphics_item.FilterItem

class FilterItemClickListener(private val presenter: FilterPanel) :
        BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // -1 means no adapter position, so the click is ignored.
        if (position == -1) return
        val model = adapter.items.getOrNull(position)
        // Nothing is deleted while filterView is unset.
        presenter.filterView?.let {
            // A null model, from an out-of-range position, makes this cast throw.
            val item = model as FilterItem
            it.sessionManager.run {
                getLayerItemManager2().deleteItem(item, true)
                refreshPreview()
            }
        }
    }
}
