/*
 * Binds edit sub-nodes to bottom-bar rows and moves a selected mark from one sub-node to another.
 * convert takes the colors from the node's highlighted and selected flags, fills the row for its
 * view type and, for type 2 rows, re-cases the displayed name. select marks the newly chosen node
 * and unmarks the one at selectedPosition. It asks for both rows to be redrawn and then records
 * the new index, so calls must go through select to keep the stored index matching the marked
 * node.
 */
package com.alnolix.midaza.widget.recycleview.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.VectorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder
import edit.ItemEditSubNode
import navigation.NavigationNode
import constants.AdapterConstants
import midaza.bodyeditor.faceapp.R
import theme.ThemeColors
import delegate.SubItemTypeDelegateFactory
import java.util.Locale

class FaceAdjustSubItemAdapter(context: Context) :
    BaseQuickAdapter<Any, BaseViewHolder>(AdapterConstants.feaBordIdsAll) {
    /**
     * Index of the node last passed to select; select reads it to find the node to unmark and then
     * replaces it.
     */
    var selectedPosition = 0

    init {
        mContext = context
        multiTypeDelegate = SubItemTypeDelegateFactory()
        multiTypeDelegate.registerItemType(2, R.layout.item_edit_bottom_res_text_sub)
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The holder and the item are cast up front; any other holder or item class throws
        // ClassCastException here.
        helper as XBaseViewHolder
        item as ItemEditSubNode?
        val position = helper.absoluteAdapterPosition

        (data[position] as ItemEditSubNode?)?.let {
            // Highlight outranks selection for the icon only: a node both highlighted and selected
            // shows the highlight icon but an accent-colored label.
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

                2 -> {
                    item?.let { item ->
                        val vectorDrawable =
                            mContext.getDrawable(item.iconRes) as VectorDrawable
                        vectorDrawable.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                        helper.setBackgroundDrawable(R.id.iv_bottom_item_icon, vectorDrawable)
                        helper.setText(R.id.tv_bottom_item_name, mContext.getString(item.nameRes))

                        // Upper-case the first letter and lower-case the rest of the name
                        val tv = helper.getView<View>(R.id.tv_bottom_item_name) as TextView
                        // Reads back the name just set on the view; an empty name skips the
                        // re-casing and keeps its text.
                        var text = tv.text.toString()
                        if (!TextUtils.isEmpty(text)) {
                            try {
                                // The first character uses the view's text locale and the rest
                                // uses the default locale, e.g. "FACE SHAPE" becomes "Face shape".
                                text = text.substring(0, 1).uppercase(tv.textLocale) + text.substring(1, text.length).lowercase(Locale.getDefault())
                            } catch (e: Exception) {
                                // On failure the stack trace is printed and the name read from the
                                // view is written back unchanged.
                                e.printStackTrace()
                            }
                            tv.text = text
                        }

                        helper.setTextColor(R.id.tv_bottom_item_name, textColor)
                        helper.setColorFilter(R.id.iv_bottom_item_icon, iconColor)
                    }
                }
            }
        }
    }

    fun select(position: Int, node: NavigationNode) {
        node.selected = true
        notifyItemChanged(position)

        val size = data.size
        // The old node is cleared only when its index is inside the list and differs from the new
        // one. For example, with selectedPosition 3, select(0, n) redraws rows 0 and 3 and stores
        // 0.
        if (selectedPosition >= 0 && selectedPosition < size && selectedPosition != position) {
            // This local node shadows the parameter and holds the previously selected entry, not
            // the one just marked.
            val node = data[selectedPosition] as ItemEditSubNode?
            node?.selected = false
            notifyItemChanged(selectedPosition)
        }

        selectedPosition = position
    }
}
