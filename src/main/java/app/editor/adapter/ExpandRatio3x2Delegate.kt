/*
 * Inflates and binds one ExpandRatioItem row for ExpandRatioAdapter. Selection means position
 * equals adapter.selectedIndex, read afresh on every bind. Text and overlay colours switch between
 * the values resolved for white and black. The icon tint comes from adapter.defaultRatio when
 * selected and adapter.highlightColor otherwise. The adapter must notify changed rows for a new
 * selection to show.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.alnolix.midaza.databinding.ItemExpandRatio3x2LayoutBinding
import app.ui.view.hide
import app.ui.view.show
import app.model.ExpandRatioItem
import midaza.bodyeditor.faceapp.R

/**
 * 3:2比例选项的列表项代理
 */
class ExpandRatio3x2Delegate(private val adapter: ExpandRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(c: Context, p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemExpandRatio3x2LayoutBinding.inflate(LayoutInflater.from(c), p, false)
        return ExpandRatioAdapter.ExpandRatio3x2ViewHolder(binding)
    }

    override fun onBind(h: RecyclerView.ViewHolder, position: Int, data: ExpandRatioItem?) {
        // Only valid for view types whose holder is ExpandRatio3x2ViewHolder, otherwise a
        // ClassCastException is thrown.
        h as ExpandRatioAdapter.ExpandRatio3x2ViewHolder
        val binding = h.binding
        // A null item leaves the row untouched.
        val item = data ?: return
        val cropAdaptRes = item.overlayRes
        val selectedColor = ColorResolver.resolveColor(adapter, R.color.white)
        val unSelectedColor = ColorResolver.resolveColor(adapter, R.color.black)
        val isSelected = position == adapter.selectedIndex

        RatioTextBinder.bind(adapter.context, item.label, binding.ratioText)

        binding.ivIcon.setImageResource(item.iconRes)
        binding.ratioText.setTextColor(if (isSelected) selectedColor else unSelectedColor)
        binding.ivIcon.setColorFilter(
            if (isSelected) adapter.defaultRatio else adapter.highlightColor
        )

        // With overlayRes at 0 or below, the overlay is hidden so a recycled row does not show a
        // stale one.
        if (cropAdaptRes > 0) {
            binding.ivCropAdapter.show()
            binding.ivCropAdapter.setImageResource(cropAdaptRes)
            binding.ivCropAdapter.setColorFilter(if (isSelected) selectedColor else unSelectedColor)
        } else {
            binding.ivCropAdapter.hide()
        }
    }
}
