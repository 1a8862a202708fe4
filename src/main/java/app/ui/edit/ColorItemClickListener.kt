package app.ui.edit

import android.graphics.Color
import android.view.View
import app.editor.adapter.ColorSwatchAdapter
import com.alnolix.midaza.databinding.FragmentBottomCutoutOutlineBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A tap on an outline colour swatch ends any colour picking, selects the swatch (the latest-colour
 * chip is deselected) and applies its colour to the outline.
 */
class ColorItemClickListener(
    private val fragment: CutoutOutlineFragment,
    private val adapter: ColorSwatchAdapter
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(baseAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val color = adapter.items.getOrNull(position) ?: return
        fragment.getPickedColor()
        fragment.binding.latestColor.isSelected = false
        adapter.selectPosition(position)
        fragment.editViewModel.setOutlineColor(Color.parseColor(color))
    }
}
