/*
 * Multi-type adapter for the bottom preset list. Its constructor registers one delegate per view
 * type plus an item-type resolver, and each delegate receives this adapter. The adapter keeps
 * shared state the delegates can read: theme colours, a single selected index where -1 means none,
 * a rotation animator, an optional page holder and a callback for preset changes.
 */
package app.editor.adapter

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.android.billingclient.api.PresetSyncPageHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomPresetBinding
import com.alnolix.midaza.databinding.ItemEditBottomResTextSubBinding
import app.itemtype.EditMode
import app.collage.FacePresetsManageItem
import midaza.bodyeditor.faceapp.R
import app.background.ColorCacheHolder

class EditBottomResAdapter2 : BaseMultiItemAdapter<FacePresetsManageItem>() {
    /**
     * True only when both indices are 0 or more and equal, so -1 never matches. For example,
     * selected 3 matches position 3 and nothing else.
     */
    companion object {
        @JvmStatic
        fun isSelectedPosition(adapter: EditBottomResAdapter2, position: Int): Boolean {
            val selected = adapter.selectedPosition
            return selected >= 0 && position >= 0 && selected == position
        }
    }

    fun isSelectedPosition(position: Int): Boolean = isSelectedPosition(this, position)

    var pageHolder: PresetSyncPageHolder? = null
    /**
     * Spans one full turn from 0 to 360 degrees; nothing in this class starts it.
     */
    val rotateAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 360f)

    val themeColor = ColorCacheHolder.getInstance().dominantColor
    val highlightColor = ColorCacheHolder.getInstance().colorWhite
    val dimColor = ColorCacheHolder.getInstance().colorTranslucent
    val textPrimaryColor = AppApplication.mContext.resources.getColor(R.color.text_primary)
    var selectedPosition = -1

    /** Set by the page: called when preset rows changed, so it rebinds the list. */
    var onPresetUpdated: (() -> Unit)? = null

    init {
        EditMode.Navigation
        // Preset rows are view type 6, the manage entry (ResTextSub) view type 3.
        addItemType(6, PresetDelegate(this))
        addItemType(3, BottomResTextDelegate(this))
        onItemViewType(ItemDecorator())
    }

    class ResTextViewHolder(val binding: ItemEditBottomResTextSubBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PresetViewHolder(val binding: ItemEditBottomPresetBinding) :
        RecyclerView.ViewHolder(binding.root)
}
