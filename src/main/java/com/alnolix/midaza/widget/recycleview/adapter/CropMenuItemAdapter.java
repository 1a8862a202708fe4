/*
 * Shows crop-tool entries in a RecyclerView with three view types: an empty placeholder (0), an
 * icon-plus-label entry (1) and a divider line (7). selectItem moves the selection: it flags the
 * new entry, clears the previous one and records the index in selectedPosition. convert then turns
 * each entry's flags into icon and label colors, icon alpha and the row's enabled state. Selecting
 * through selectItem rather than setting flags directly is what keeps the previously chosen entry
 * from staying highlighted.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import common.AdapterConstants;

import menus.CropMenuItem;

import multitype.CropMenuMultiTypeDelegate;

import nodes.NavigationNode;

import midaza.bodyeditor.faceapp.R;

import kotlin.jvm.internal.Intrinsics;

import theme.ThemeColors;

public final class CropMenuItemAdapter extends BaseQuickAdapter<Object, XBaseViewHolder> {
    /**
     * -1 means nothing has been selected yet. selectItem treats any index outside the data range
     * as having no previous selection to clear.
     */
    public int selectedPosition = -1;

    public CropMenuItemAdapter(Context context) {
        super(AdapterConstants.DEFAULT_DATA);

        mContext = context;

        setMultiTypeDelegate(new CropMenuMultiTypeDelegate());

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_gone)
                .registerItemType(1, R.layout.item_edit_bottom_res_text)
                .registerItemType(7, R.layout.item_edit_bottom_line);
    }

    /**
     * The new entry is flagged and redrawn first. The previous one is cleared only if its index
     * lies within the data and differs from pos. For example, with selectedPosition at -1,
     * selecting 3 touches only row 3. Selecting 5 next clears and redraws row 3, and selecting 5
     * again leaves it selected.
     */
    public void selectItem(int pos, NavigationNode item) {
        item.selected = true;
        notifyItemChanged(pos);

        boolean handle = (selectedPosition >= 0)
                && (selectedPosition < getData().size());
        if (handle) {
            if (selectedPosition != pos) {
                CropMenuItem lastData = (CropMenuItem) getData().get(selectedPosition);
                if (null != lastData) {
                    lastData.selected = false;
                }
                notifyItemChanged(selectedPosition);
            }
        }
        selectedPosition = pos;
    }

    @Override
    public final void convert(XBaseViewHolder holder, Object o) {
        XBaseViewHolder helper = (XBaseViewHolder) holder;
        CropMenuItem item = (CropMenuItem) o;
        Intrinsics.checkNotNullParameter(helper, "helper");
        int pos = helper.getAbsoluteAdapterPosition();
        CropMenuItem data = (CropMenuItem) getData().get(pos);
        if (null != data) {
            int iconColor;
            if (data.disabled) {
                ThemeColors.Companion.getInstance();
                iconColor = ThemeColors.disabledColor;
            } else {
                if (data.selected) {
                    iconColor = ThemeColors.Companion.getInstance().accent;
                } else {
                    ThemeColors.Companion.getInstance();
                    iconColor = ThemeColors.normalColor;
                }
            }

            // Unlike in the adjust lists, the label also falls back to the disabled color. A
            // disabled entry is therefore disabled-tinted in both icon and text, whatever its
            // selected flag.
            int textColor;
            if (data.disabled) {
                ThemeColors.Companion.getInstance();
                textColor = ThemeColors.disabledColor;
            } else {
                if (data.selected) {
                    textColor = ThemeColors.Companion.getInstance().accent;
                } else {
                    textColor = mContext.getResources().getColor(R.color.text_primary);
                }
            }

            // Only the text item type (1) has views to bind
            if (helper.getItemViewType() == 1 && null != item) {
                // Disabling the row view stops it from responding to touches, and a disabled icon
                // is dimmed to 20% alpha. The other branch restores full alpha, because a recycled
                // holder keeps the alpha left over from its previous bind.
                helper.itemView.setEnabled(!item.disabled);
                if (item.disabled) {
                    ImageView icon = helper.getView(R.id.iv_bottom_item_icon);
                    if (null != icon) {
                        icon.setAlpha(0.2f);
                        icon.setImageResource(item.iconResId);
                        icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    ImageView icon = helper.getView(R.id.iv_bottom_item_icon);
                    if (null != icon) {
                        icon.setAlpha(1f);
                        icon.setImageResource(item.iconResId);
                        icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                    }
                }
                helper.setText(R.id.tv_bottom_item_name, mContext.getString(item.nameResId));
                helper.setTextColor(R.id.tv_bottom_item_name, textColor);
                helper.setColorFilter(R.id.iv_bottom_item_icon, iconColor);
            }
        }
    }
}
