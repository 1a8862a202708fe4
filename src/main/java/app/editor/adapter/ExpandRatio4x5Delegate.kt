package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ExpandRatioItem
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.ItemExpandRatio4x5LayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * Creates and binds expand-ratio rows of one layout for an ExpandRatioAdapter. onBind compares the
 * bound position with the adapter's selectedIndex. The selected row gets white text and its icon
 * is tinted with the adapter's defaultRatio; other rows get black text and the highlightColor
 * tint. A second size icon appears only when cropIconRes is positive.
 */
class ExpandRatio4x5Delegate(val adapter: ExpandRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(ctx: Context, p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemExpandRatio4x5LayoutBinding.inflate(
            LayoutInflater.from(ctx), p, false
        )
        return ExpandRatioAdapter.ExpandRatio4x5ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, pos: Int, item: ExpandRatioItem?) {
        val ph = holder as ExpandRatioAdapter.ExpandRatio4x5ViewHolder
        val binding = ph.binding
        val it = item ?: return
        val widthHeightRes = it.cropIconRes

        val white = ColorResolver.resolveColor(adapter, R.color.white)
        val black = ColorResolver.resolveColor(adapter, R.color.black)

        // Selection is read only during binding, so the adapter has to rebind the old and new rows
        // when selectedIndex changes.
        val selected = pos == adapter.selectedIndex
        val text = binding.ratioText
        RatioTextBinder.bind(adapter.context, it.label, text)
        binding.ivIcon.setImageResource(it.iconRes)
        text.setTextColor(if (selected) white else black)
        binding.ivIcon.setColorFilter(if (selected) adapter.defaultRatio else adapter.highlightColor)

        // A resource id of 0 or less means no size icon. Hiding it covers a recycled view that
        // showed one for an earlier item.
        if (widthHeightRes > 0) {
            ViewVisibilityUtils.show(binding.ivCropAdapter)
            binding.ivCropAdapter.setImageResource(widthHeightRes)
            binding.ivCropAdapter.setColorFilter(if (selected) white else black)
        } else {
            ViewVisibilityUtils.hide(binding.ivCropAdapter)
        }

    }
}
