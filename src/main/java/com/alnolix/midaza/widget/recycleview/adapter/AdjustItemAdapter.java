/*
 * Binds adjust-menu entries into a RecyclerView through a multi-type delegate. Type 0 inflates an
 * empty placeholder layout and type 1 an icon-plus-label layout. On each bind, convert reads the
 * entry at the holder's absolute position and picks icon and text colors from that entry's
 * disabled and selected flags. It then applies those colors with the entry's icon and name
 * resources. Selection lives in the entries' own flags, so a caller must set them and notify the
 * row before its colors change.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import common.AdapterConstants;

import menus.AdjustItem;

import multitype.AdjustMultiTypeDelegate;

import midaza.bodyeditor.faceapp.R;

import kotlin.jvm.internal.Intrinsics;

import theme.ThemeColors;

public final class AdjustItemAdapter extends BaseQuickAdapter<Object, XBaseViewHolder> {
    public int selectedPosition;

    /**
     * Starts from the shared default data list. The context is kept in mContext because convert
     * resolves strings and colors through it.
     */
    public AdjustItemAdapter(Context context) {
        super(AdapterConstants.DEFAULT_DATA);

        mContext = context;

        setMultiTypeDelegate(new AdjustMultiTypeDelegate());

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_gone)
                .registerItemType(1, R.layout.item_edit_bottom_res_text);
    }

    @Override
    public final void convert(XBaseViewHolder holder, Object o) {
        XBaseViewHolder helper = (XBaseViewHolder) holder;
        AdjustItem item = (AdjustItem) o;
        Intrinsics.checkNotNullParameter(helper, "helper");
        int pos = helper.getAbsoluteAdapterPosition();
        AdjustItem data = (AdjustItem) getData().get(pos);
        if (null != data) {
            // Icon color precedence is disabled, then selected, then normal. A disabled entry
            // therefore keeps the disabled tint even when its selected flag is also set.
            int iconColor;
            if (data.disabled) {
                ThemeColors.Companion.getInstance();
                iconColor = ThemeColors.disabledColor;
            } else if (data.selected) {
                iconColor = ThemeColors.Companion.getInstance().accent;
            } else {
                ThemeColors.Companion.getInstance();
                iconColor = ThemeColors.normalColor;
            }
            // Text color ignores the disabled flag. A disabled but selected entry ends up with a
            // disabled-tinted icon and an accent-colored label.
            int textColor = data.selected
                    ? ThemeColors.Companion.getInstance().accent
                    : mContext.getResources().getColor(R.color.text_primary);

            // Only the text item type (1) has views to bind
            if (helper.getItemViewType() == 1 && null != item) {
                ((ImageView) helper.getView(R.id.iv_bottom_item_icon))
                        .setImageResource(item.iconResId);
                ((ImageView) helper.getView(R.id.iv_bottom_item_icon))
                        .setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                helper.setText(R.id.tv_bottom_item_name, mContext.getString(item.nameResId));
                helper.setTextColor(R.id.tv_bottom_item_name, textColor);
                helper.setColorFilter(R.id.iv_bottom_item_icon, iconColor);
            }
        }
    }
}
