package app.editor.adapter

import app.collage.NavigationNode
import com.chad.library.adapter4.BaseMultiItemAdapter

/** View type of a bottom navigation row: its EditMode ordinal plus one (Navigation gives 1). */
class BottomNavViewTypeProvider : BaseMultiItemAdapter.OnItemViewTypeListener<NavigationNode> {
    override fun onItemViewType(position: Int, list: List<NavigationNode>): Int =
        list[position].viewType.ordinal + 1
}
