/*
 * Binds retouch tool buttons in a two-type list. Type 0 rows use an empty layout, while type 1
 * rows show an icon tinted by state and a name. Text color depends only on whether the item is
 * highlighted.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import items.RetouchItem;

import navigation.NavigationNodeBase;

import adapterdata.AdapterConstants;

import midaza.bodyeditor.faceapp.R;

import theme.ThemeColors;

import adapterhelpers.RetouchMultiTypeDelegate;

public final class RetouchItemAdapter extends BaseQuickAdapter<Object, XBaseViewHolder> {

    public int selectedIndex;

    public RetouchItemAdapter(Context context) {
        super(AdapterConstants.DEFAULT_DATA);
        this.mContext = context;
        // The delegate assigns each item its view type. Type 0 uses the empty layout and type 1
        // the icon-and-text layout.
        setMultiTypeDelegate(new RetouchMultiTypeDelegate());

        this.getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_gone)
                .registerItemType(1, R.layout.item_edit_bottom_res_text);
    }

    @Override
    public final void convert(XBaseViewHolder holder, Object object) {
        XBaseViewHolder helper = (XBaseViewHolder) holder;
        RetouchItem obj = (RetouchItem) object;
        Intrinsics.checkNotNullParameter(helper, "helper");

        // The item is re-read from the data list at the absolute position; a null entry leaves the
        // row as it was.
        int position = helper.getAbsoluteAdapterPosition();

        NavigationNodeBase retouchItem = (RetouchItem) this.getData().get(position);
        if(retouchItem == null) return;

        int itemColor;
        // Tint precedence: disabled gets selectedTint, then highlighted gets primary, otherwise
        // normalTint.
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
        // Only the highlighted state changes the text color; a disabled item keeps text_primary.
        if(retouchItem.highlighted) {
            textColor = ThemeColors.Companion.getInstance().primary;
        }else {
            textColor =  this.mContext.getResources().getColor(R.color.text_primary);
        }

        // Only type 1 rows with a non-null item get an icon and a name.
        if(helper.getItemViewType() == 1 && obj != null) {
            ((ImageView) helper.getView(R.id.iv_bottom_item_icon)).setImageResource(obj.iconRes);
            ((ImageView) helper.getView(R.id.iv_bottom_item_icon)).
                    setColorFilter(itemColor, PorterDuff.Mode.SRC_IN);
            helper.setText(R.id.tv_bottom_item_name, this.mContext.getString(obj.nameRes));
            helper.setTextColor(R.id.tv_bottom_item_name, textColor);
            helper.setColorFilter(R.id.iv_bottom_item_icon, itemColor);
        }
    }

}
