/*
 * Lists crop aspect-ratio choices, routing each CropRatioItem to a layout-specific listener
 * registered under a view-type id, with one ViewHolder class per layout binding. The adapter
 * itself holds only the shared selection index and the two highlight colours. Each listener
 * receives the adapter, and MetadataStateRestorer supplies the rule that picks the type for each
 * item.
 */
package app.editor.adapter

import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.model.CropRatioItem
import com.alnolix.midaza.databinding.ItemCropRatio16x9LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio1x1LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio235x1LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio2x3LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio3x2LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio3x4LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio4x3LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio4x5LayoutBinding
import com.alnolix.midaza.databinding.ItemCropRatio9x16LayoutBinding
import com.chad.library.adapter4.BaseMultiItemAdapter

class CropRatioAdapter : BaseMultiItemAdapter<CropRatioItem>() {

    /**
     * Starts at -1, outside every valid adapter position.
     */
    var selectedPosition = -1
    /**
     * Both colours are read once, at construction; unselectedColor is ColorCacheHolder.colorWhite.
     */
    val selectedColor = ColorCacheHolder.getInstance().dominantColor
    val unselectedColor = ColorCacheHolder.getInstance().let { ColorCacheHolder.colorWhite }

    /**
     * The three 1x1 holder classes wrap the same binding type and differ only as separate classes.
     */
    class CropRatio1x1ViewHolder(val binding: ItemCropRatio1x1LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio1x1ViewHolderB(val binding: ItemCropRatio1x1LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio1x1ViewHolderC(val binding: ItemCropRatio1x1LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio2x3ViewHolder(val binding: ItemCropRatio2x3LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio3x2ViewHolder(val binding: ItemCropRatio3x2LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio4x5ViewHolder(val binding: ItemCropRatio4x5LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio9x16ViewHolder(val binding: ItemCropRatio9x16LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio16x9ViewHolder(val binding: ItemCropRatio16x9LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio3x4ViewHolder(val binding: ItemCropRatio3x4LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio4x3ViewHolder(val binding: ItemCropRatio4x3LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CropRatio235x1ViewHolder(val binding: ItemCropRatio235x1LayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Only the ids registered here, 0, 1, 2, 3, 5, 6, 7, 8, 11, 12 and 13, have a listener to
     * create and bind their rows; 4, 9 and 10 are not among them.
     */
    init {
        addItemType(0, CropRatio1x1Delegate(this))
        addItemType(1, CropRatioDelegate(this))
        addItemType(2, CropRatio1x1Binder(this))
        addItemType(3, CropRatio4x5Delegate(this))
        addItemType(5, CropRatio2x3Binder(this))
        addItemType(6, CropRatio3x2Binder(this))
        addItemType(7, CropRatio3x4Delegate(this))
        addItemType(8, CropRatio4x3Delegate(this))
        /**
         * Registration order does not follow id order (12 comes before 11); each id maps to its
         * own listener regardless.
         */
        addItemType(12, CropRatio16x9Delegate(this))
        addItemType(11, CropRatioItemDelegate(this))
        addItemType(13, CropRatioBinder(this))
        onItemViewType(MetadataStateRestorer())
    }
}
