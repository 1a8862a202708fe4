package clickaction

import android.graphics.Color
import android.view.View
import app.editor.adapter.ColorPickerAdapter
import app.ui.edit.CutoutColorFragment
import com.alnolix.midaza.databinding.FragmentCutoutColorListLayoutBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A tap on a background colour swatch ends any colour picking, closes the palette, selects the
 * swatch (the latest-colour chip is deselected) and applies the colour as the cutout background.
 */
class ColorItemClickAction(
    private val fragment: CutoutColorFragment,
    private val adapter: ColorPickerAdapter
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(baseAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val color = adapter.items.getOrNull(position) as? String ?: return
        fragment.getSelectedColor()
        fragment.closePanelIfOpen()
        fragment.binding.latestColor.isSelected = false
        adapter.setSelectedPosition(position)
        fragment.viewModel.applyColorIndex(true, Color.parseColor(color))
    }
}
