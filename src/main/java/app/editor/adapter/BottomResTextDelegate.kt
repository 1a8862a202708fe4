/*
 * Binds one full-width row of a multi-type list owned by EditBottomResAdapter2: an icon tinted
 * with the host's highlight color and a title in the host's primary text color, both taken from
 * the item's resource ids. The host supplies the context, both colors and the ResTextViewHolder
 * type that onCreate returns and onBind casts back.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.VectorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.FacePresetsManageItem
import com.alnolix.midaza.databinding.ItemEditBottomResTextSubBinding
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.ui.view.capitalizeFirstLetter

class BottomResTextDelegate(val host: EditBottomResAdapter2) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FacePresetsManageItem, RecyclerView.ViewHolder> {
    override fun onCreate(parent: Context, container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomResTextSubBinding.inflate(LayoutInflater.from(parent), container, false)
        return EditBottomResAdapter2.ResTextViewHolder(binding)
    }

    /**
     * Makes this row span the whole width when the list uses a grid layout.
     */
    override fun isFullSpanItem(itemType: Int): Boolean = true

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: FacePresetsManageItem?) {
        holder as EditBottomResAdapter2.ResTextViewHolder
        val resItem = item ?: return
        val holderBinding = holder.binding
        // The cast throws ClassCastException if iconRes is not a vector drawable. SRC_IN keeps the
        // icon's alpha shape and paints every visible pixel in the highlight color.
        val iconDrawable = host.context.getDrawable(resItem.iconRes) as VectorDrawable
        iconDrawable.colorFilter = PorterDuffColorFilter(
            /* color = */ host.highlightColor,
            /* mode = */ PorterDuff.Mode.SRC_IN
        )
        holderBinding.ivBottomItemIcon.setBackgroundDrawable(iconDrawable)
        holderBinding.tvBottomItemName.text = host.context.getString(resItem.titleRes)
        holderBinding.tvBottomItemName.setTextColor(host.textPrimaryColor)
        holderBinding.tvBottomItemName.capitalizeFirstLetter()
    }
}
