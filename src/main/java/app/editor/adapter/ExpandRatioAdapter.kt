/*
 * A multi-type adapter over ExpandRatioItem. It registers one binder per integer view type and
 * uses the provider passed to onItemViewType to pick each item's type. Every binder is given this
 * adapter, so selectedIndex and the two colors read from ColorCacheHolder are state shared by all
 * rows. Each nested holder class wraps exactly one generated layout binding, and the binder
 * registered for a type creates and fills its matching holder.
 */
package app.editor.adapter

import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.model.ExpandRatioItem
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.alnolix.midaza.databinding.ItemExpandRatio16x9LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio1x1LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio235x1LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio2x3LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio3x2LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio3x4LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio4x3LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio4x5LayoutBinding
import com.alnolix.midaza.databinding.ItemExpandRatio9x16LayoutBinding

class ExpandRatioAdapter : BaseMultiItemAdapter<ExpandRatioItem>() {
    /**
     * -1 matches no adapter position, so no row starts out selected.
     */
    var selectedIndex: Int = -1

    /**
     * Both colors are read once at construction. Later changes in ColorCacheHolder do not reach
     * rows bound by this adapter.
     */
    val defaultRatio = ColorCacheHolder.getInstance().dominantColor
    val highlightColor = ColorCacheHolder.getInstance().colorWhite

    init {

        // The type keys are not contiguous. 4, 9 and 10 have no binder here, and 12 is registered
        // before 11.
        addItemType(0, ExpandRatio1x1Delegate(this))
        addItemType(1, ExpandRatioLockBinder(this))
        addItemType(2, ExpandRatioBinder(this))
        addItemType(3, ExpandRatio4x5Delegate(this))
        addItemType(5, ExpandRatio2x3Delegate(this))
        addItemType(6, ExpandRatio3x2Delegate(this))

        addItemType(7, HslBinder(this))
        addItemType(8, ExpandRatio4x3Delegate(this))
        addItemType(12, Ratio16x9Delegate(this))
        addItemType(11, ExpandRatio9x16Delegate(this))

        addItemType(13, CropRatio235Binder(this))


        // The provider given here maps each item to a view type. Every value it returns has to be
        // one of the keys registered above.
        onItemViewType(SpanSizeProvider())
    }

    class ExpandRatio1x1ViewHolder(val binding: ItemExpandRatio1x1LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio4x5ViewHolder(val binding: ItemExpandRatio4x5LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio2x3ViewHolder(val binding: ItemExpandRatio2x3LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio3x2ViewHolder(val binding: ItemExpandRatio3x2LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio3x4ViewHolder(val binding: ItemExpandRatio3x4LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio4x3ViewHolder(val binding: ItemExpandRatio4x3LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * This class and the next wrap the same 1x1 binding as ExpandRatio1x1ViewHolder.
     */
    class ExpandRatio1x1AltViewHolder2(val binding: ItemExpandRatio1x1LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio1x1AltViewHolder(val binding: ItemExpandRatio1x1LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio16x9ViewHolder(val binding: ItemExpandRatio16x9LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio9x16ViewHolder(val binding: ItemExpandRatio9x16LayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class ExpandRatio235x1ViewHolder(val binding: ItemExpandRatio235x1LayoutBinding) : RecyclerView.ViewHolder(binding.root)
}
