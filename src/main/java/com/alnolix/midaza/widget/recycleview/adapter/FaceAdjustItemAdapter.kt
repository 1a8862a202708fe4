/*
 * Binds edit nodes to bottom-bar rows and moves a selected mark from one node to another. convert
 * reads each node's highlighted and selected flags to pick the icon and label colors, then fills
 * the row according to its view type. select marks the newly chosen node and unmarks the one at
 * selectedPosition. It asks for both rows to be redrawn and stores the new index so the next call
 * knows which node to clear.
 */
package com.alnolix.midaza.widget.recycleview.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.VectorDrawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder
import edit.ItemEditNode
import navigation.NavigationNode
import constants.AdapterConstants
import midaza.bodyeditor.faceapp.R
import theme.ThemeColors
import delegate.ItemTypeDelegateFactory

class FaceAdjustItemAdapter(context: Context) :
    BaseQuickAdapter<Any, BaseViewHolder>(AdapterConstants.feaBordIdsAll) {
    /**
     * Index of the node last passed to select; select reads it to find the node to unmark and then
     * overwrites it.
     */
    var selectedPosition = 0

    init {
        mContext = context
        multiTypeDelegate = ItemTypeDelegateFactory()
        multiTypeDelegate.registerItemType(1, R.layout.item_edit_bottom_res_text)
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The holder and the item are cast up front; a holder or item of another class throws
        // ClassCastException here.
        helper as XBaseViewHolder
        item as ItemEditNode?
        val position = helper.absoluteAdapterPosition

        (data[position] as ItemEditNode?)?.let {
            // Highlight wins over selection: a node that is both highlighted and selected gets the
            // highlight color on its icon, while its label still takes the accent color.
            val iconColor = when {
                it.highlighted -> ThemeColors.get().highlight
                it.selected -> ThemeColors.get().accent
                else -> ThemeColors.get().normal
            }

            val textColor = when {
                it.selected -> ThemeColors.get().accent
                else -> mContext.resources.getColor(R.color.text_primary)
            }

            when (helper.itemViewType) {
                1 -> {
                    item?.let { item ->
                        helper.getView<ImageView>(R.id.iv_bottom_item_icon)
                            .setImageResource(item.iconRes)
                        helper.getView<ImageView>(R.id.iv_bottom_item_icon)
                            .setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                        helper.setText(R.id.tv_bottom_item_name, mContext.getString(item.nameRes))
                        helper.setTextColor(R.id.tv_bottom_item_name, textColor)
                        helper.setColorFilter(R.id.iv_bottom_item_icon, iconColor)
                    }
                }

                // The icon is set as a background, so the drawable must be a VectorDrawable or the
                // cast throws; SRC_IN keeps only its shape, painted in the icon color.
                2 -> {
                    item?.let { item ->
                        val vectorDrawable =
                            mContext.getDrawable(item.iconRes) as VectorDrawable
                        vectorDrawable.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                        helper.setBackgroundDrawable(R.id.iv_bottom_item_icon, vectorDrawable)
                        helper.setText(R.id.tv_bottom_item_name, mContext.getString(item.nameRes))
                        helper.setTextColor(R.id.tv_bottom_item_name, textColor)
                        helper.setColorFilter(R.id.iv_bottom_item_icon, iconColor)
                    }
                }
            }
        }
    }

    fun select(position: Int, item: NavigationNode) {
        item.selected = true
        notifyItemChanged(position)

        val size = data.size
        // With selectedPosition 2, select(5, n) redraws rows 5 and 2 and stores 5, while select(2,
        // n) skips this block and only redraws row 2.
        if (selectedPosition >= 0 && selectedPosition < size && selectedPosition != position) {
            val node = data[selectedPosition] as ItemEditNode?
            node?.selected = false
            notifyItemChanged(selectedPosition)
        }

        selectedPosition = position
    }
}
