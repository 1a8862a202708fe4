/*
 * Binds reshape tool buttons in a two-type list. Type 0 rows use an empty layout and are left
 * unbound, while type 1 rows show an icon and a name. The icon is tinted by state, with disabled
 * taking precedence over highlighted and highlighted over normal. A disabled item is dimmed and
 * made non-clickable.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import items.ReshapeItem;

import navigation.NavigationNodeBase;

import adapterdata.AdapterConstants;

import midaza.bodyeditor.faceapp.R;

import theme.ThemeColors;

import adapterhelpers.ReshapeMultiTypeDelegate;

public final class ReshapeItemAdapter extends BaseQuickAdapter<Object, XBaseViewHolder> {

    public int selectedIndex;

    public ReshapeItemAdapter(Context context) {
        // The list starts with the shared default data set.
        super(AdapterConstants.DEFAULT_DATA);
        this.mContext = context;
        setMultiTypeDelegate(new ReshapeMultiTypeDelegate());
        // The delegate picks the view type for each item. Type 0 rows get the empty layout and
        // type 1 rows get the icon-and-text layout.
        getMultiTypeDelegate().registerItemType(0, R.layout.item_gone).registerItemType(1, R.layout.item_edit_bottom_res_text);
    }
    @Override
    public final void convert(XBaseViewHolder holder, Object object) {
        XBaseViewHolder helper = (XBaseViewHolder) holder;
        ReshapeItem obj = (ReshapeItem) object;
        Intrinsics.checkNotNullParameter(helper, "helper");
        // State is read from the data list at the holder's absolute position rather than from the
        // passed object. A null entry binds nothing.
        int position = helper.getAbsoluteAdapterPosition();
        NavigationNodeBase retouchItem = (ReshapeItem) this.getData().get(position);
        if(retouchItem == null) return;
        int itemColor;
        // Icon tint: a disabled item gets selectedTint, a highlighted one the primary color, and
        // any other normalTint.
        if(retouchItem.disabled) {
            ThemeColors.Companion.getInstance();
            itemColor = ThemeColors.selectedTint;
        }else if(retouchItem.highlighted) {
            itemColor = ThemeColors.Companion.getInstance().primary;
        }else{
            ThemeColors.Companion.getInstance();
            itemColor = ThemeColors.normalTint;
        }

        int textColor;
        // The text color follows the same precedence, except normal items use the text_primary
        // resource.
        if (retouchItem.disabled) {
            ThemeColors.Companion.getInstance();
            textColor = ThemeColors.selectedTint;
        } else if (retouchItem.highlighted) {
            textColor = ThemeColors.Companion.getInstance().primary;
        } else {
            textColor = mContext.getResources().getColor(R.color.text_primary);
        }
        // Only type 1 rows with a non-null item are bound; type 0 rows keep their empty layout.
        if(helper.getItemViewType() == 1 && obj != null) {
            // A disabled item turns off clicks on the whole row, and binding it again as enabled
            // turns them back on.
            helper.itemView.setEnabled(!obj.disabled);
            if (obj.disabled) {
                ImageView iv_bottom_item_icon = helper.getView(R.id.iv_bottom_item_icon);
                if (iv_bottom_item_icon != null) {
                    // Alpha is set in both branches so a reused row does not keep the previous
                    // item's dimming.
                    iv_bottom_item_icon.setAlpha(0.2f);
                    iv_bottom_item_icon.setImageResource(obj.iconRes);
                    iv_bottom_item_icon.setColorFilter(itemColor, PorterDuff.Mode.SRC_IN);
                }
            } else {
                ImageView iv_bottom_item_icon2 = helper.getView(R.id.iv_bottom_item_icon);
                if (iv_bottom_item_icon2 != null) {
                    iv_bottom_item_icon2.setAlpha(1.0f);
                    iv_bottom_item_icon2.setImageResource(obj.iconRes);
                    iv_bottom_item_icon2.setColorFilter(itemColor, PorterDuff.Mode.SRC_IN);
                }
            }
            helper.setText(R.id.tv_bottom_item_name, mContext.getString(obj.nameRes));
            helper.setTextColor(R.id.tv_bottom_item_name, textColor);
            helper.setColorFilter(R.id.iv_bottom_item_icon, itemColor);
        }
    }

}
