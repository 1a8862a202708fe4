/*
 * Binds one bottom-navigation row inside a multi-item adapter: onCreate wraps the inflated binding
 * in EditBottomNavAdapter's BottomNavViewHolder, and onBind reads that adapter's shared state
 * (visible, selectedPosition, colors, context) on every bind. Whether a row is enabled is decided
 * per position, and position 5 also checks the editor's selected layer. Rows show a change in that
 * state only after the owning adapter rebinds them.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.NavigationNode
import app.editor2.EditorManager
import app.editor3.LayerItemUtil
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.sticker.item.MaskStickerItem
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomNavigationBinding

/**
 * Item delegate for bottom navigation rows. Selection, colors and enablement all come from the
 * shared EditBottomNavAdapter.
 */
class BottomNavigationBinder(val sharedData: EditBottomNavAdapter
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<NavigationNode, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomNavigationBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return EditBottomNavAdapter.BottomNavViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: NavigationNode?) {
        val viewHolder = holder as EditBottomNavAdapter.BottomNavViewHolder
        val data = item ?: return
        val binding = viewHolder.binding
        val navigationItemView = binding.bottomItemNavigation
        navigationItemView.setNewFeatureKeyList(null)

        // Item 5 stays usable for a mask sticker only when its sticker supports changing the blend mode
        val isVisible = when {
            // Position 0 stays enabled even when sharedData.visible is false.
            position == 0 -> true
            position == 5 && sharedData.visible -> {
                val layerItem = EditorManager.getInstance(AppApplication.mContext).layerManager.findSelectedItem()
                if (layerItem is MaskStickerItem) {
                    val info = LayerItemUtil.findStickerByPath(layerItem.path).first
                    // If no sticker info is found for the path, info is null, the comparison is
                    // false and the row is disabled.
                    info?.supportChangeBlendMode == true
                } else {
                    // This branch runs only when visible is true, so any other kind of selected
                    // layer keeps position 5 enabled.
                    sharedData.visible
                }
            }
            else -> sharedData.visible
        }

        with(navigationItemView) {
            // Both branches set alpha, so a recycled view never keeps the dimmed 0.2 from an
            // earlier row.
            if (isVisible) {
                isEnabled = true
                alpha = 1f
            } else {
                isEnabled = false
                alpha = 0.2f
            }
        }

        // For the selected row both color arguments become the dominant color; other rows get
        // textPrimaryColor and themeColor.
        binding.bottomItemNavigation.bind(
            data.iconRes,
            if (position == sharedData.selectedPosition) ColorCacheHolder.getInstance().dominantColor else sharedData.textPrimaryColor,
            if (position == sharedData.selectedPosition) ColorCacheHolder.getInstance().dominantColor else sharedData.themeColor,
            sharedData.context.getString(data.titleRes)
        )

    }
}
