/*
 * Binds navigation nodes to bottom-bar rows whose layout comes from each node's type field. The
 * nested delegate maps a node to its type, and init ties types 0, 6 and 1 to layouts. convert
 * derives the icon and label colors from the node's highlighted and selected flags and fills the
 * row according to its view type. The theme colors are read once, when the adapter is built.
 */
package com.alnolix.midaza.widget.recycleview.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.VectorDrawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder
import navigation.NavigationNode
import midaza.bodyeditor.faceapp.R
import theme.ThemeColors

class NavigationItemAdapter(context: Context, list: List<NavigationNode>) :
    BaseQuickAdapter<NavigationNode, BaseViewHolder>(list) {
    /**
     * These three values are read from ThemeColors only at construction, and convert uses them in
     * place of reading ThemeColors again.
     */
    val accentColor: Int = ThemeColors.get().accent
    val highlightColor: Int = ThemeColors.get().highlight
    val normalColor: Int = ThemeColors.get().normal

    init {
        mContext = context
        multiTypeDelegate = ItemTypeDelegate()
        multiTypeDelegate
            .registerItemType(0, R.layout.item_gone)
            .registerItemType(6, R.layout.item_edit_bottom)
            .registerItemType(1, R.layout.item_edit_bottom_res_text)
    }

    override fun convert(helper: BaseViewHolder, item: NavigationNode?) {
        helper as XBaseViewHolder
        // The flags that pick the colors come from data at the holder's adapter position, while
        // the icon and name come from the item argument.
        val position = helper.adapterPosition
        val node = data[position]
        node?.let {
            val iconColor = when {
                it.highlighted -> highlightColor
                it.selected -> accentColor
                else -> normalColor
            }

            // Unlike the edit adapters, the label here also takes the highlight color. A
            // highlighted node gets highlightColor on both icon and label, a selected one
            // accentColor, and others normalColor with a text_primary label.
            val textColor = when {
                it.highlighted -> highlightColor
                it.selected -> accentColor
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

                // Type 6 rows only set the icon as a background resource and the name text;
                // neither the tint nor the text color is applied.
                6 -> {
                    item?.let { item ->
                        helper.setBackgroundResource(R.id.iv_navigation_icon, item.iconRes)
                        helper.setText(R.id.tv_navigation_name, mContext.getString(item.nameRes))
                    }
                }

                2 -> {
                    item?.let { item ->
                        val vectorDrawable =
                            mContext.getDrawable(item.iconRes) as VectorDrawable
                        // The icon must be a VectorDrawable or the cast throws; SRC_IN paints its
                        // shape in iconColor before it is set as the background.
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

    class ItemTypeDelegate : MultiTypeDelegate<NavigationNode>() {
        override fun getItemType(t: NavigationNode?): Int {
            // The node's type field picks the layout, and a null node maps to 0, which init binds
            // to item_gone.
            return t?.type ?: 0
        }
    }
}
