package app.listener3

import android.view.View
import app.editor.adapter.HelpCategoryItemAdapter
import app.model.GuideItem
import app.settings2.HelpFragment
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * The program's item click group under this name. Kind 2: a guide row of the help screen was
 * tapped; the row list that had an open row before collapses it, so one list stays open.
 */
class CategoryClickListener(private val target: Any, private val kind: Int) :
    BaseQuickAdapter.OnItemClickListener<GuideItem> {
    override fun onClick(adapter: BaseQuickAdapter<GuideItem, *>, view: View, position: Int) {
        val fragment = target as HelpFragment
        val expanded = fragment.subAdapter
        if (expanded != null && expanded != adapter) {
            expanded.collapseExpandedItem()
        }
        if (adapter is HelpCategoryItemAdapter) {
            fragment.subAdapter = adapter
        }
    }
}
