package app.ui.edit

import android.view.View
import app.edit2.MakeupToolCatalog
import app.position.EditPosition
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * The makeup page's Level2 tool list (position, brush, eraser): a tap selects the row and points the
 * makeup touch at the tool (brush and eraser are the two brow positions: draw count 2 and 1).
 */
class MakeupToolClickListener(private val fragment: MakeupFragment) :
    BaseQuickAdapter.OnItemClickListener<MakeupToolCatalog.MakeupTool> {
    override fun onClick(adapter: BaseQuickAdapter<MakeupToolCatalog.MakeupTool, *>, view: View, position: Int) {
        val viewModel = fragment.makeupViewModel
        if (!fragment.isAdded || viewModel.isLoading) return
        val tool = adapter.items.getOrNull(position) ?: return
        fragment.bottomPageAdapter?.setSelectedPosition(position)
        viewModel.handleEditAction(
            when (tool.tool) {
                edit.EditPosition.POSITION -> EditPosition.MAKEUP_FACE
                edit.EditPosition.BRUSH -> EditPosition.MAKEUP_BROW
                edit.EditPosition.ERASER -> EditPosition.MAKEUP_EYEBROW
            },
        )
    }
}
