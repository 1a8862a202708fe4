package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.model.ExpandRatioItem

/** A tap on the expand page's ratio list: the highlight moves to the row and a ratio other than the current one is applied. */
class ExpandRatioClickListener(private val fragment: AiExpandFragment) : BaseQuickAdapter.OnItemClickListener<ExpandRatioItem> {

    override fun onClick(adapter: BaseQuickAdapter<ExpandRatioItem, *>, view: View, position: Int) {
        // Taps are dropped while the page is busy.
        if (!fragment.isClickable) return
        val item = adapter.items.getOrNull(position) ?: return
        fragment.expandAdapter?.let {
            val previous = it.selectedIndex
            it.selectedIndex = position
            it.notifyItemChanged(previous)
            it.notifyItemChanged(position)
        }
        val list = fragment.binding.expandRatioList
        list.post { list.smoothScrollToPosition(position) }
        if (fragment.expandViewModel.editorSession.getExpandProperty().expandMode != item.type) {
            fragment.processExpand(item)
        }
    }
}
