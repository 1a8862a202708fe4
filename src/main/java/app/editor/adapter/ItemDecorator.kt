package app.editor.adapter

import app.collage.FacePresetsManageItem
import app.itemtype.EditMode
import com.chad.library.adapter4.BaseMultiItemAdapter

/** View types of EditBottomResAdapter2: 6 for a preset row, the EditMode ordinal plus one otherwise. */
class ItemDecorator : BaseMultiItemAdapter.OnItemViewTypeListener<FacePresetsManageItem> {
    override fun onItemViewType(position: Int, list: List<FacePresetsManageItem>): Int {
        val mode = list[position].viewType
        return if (mode == EditMode.Preset) 6 else mode.ordinal + 1
    }
}
