/*
 * Binds filter collection tabs. Each tab shows a string resource looked up by the collection's
 * name id, in the app font. The tab at the adapter's selected position is drawn in the theme's
 * primary color and the others in translucent white.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import viewutils.FontUtils;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.data.itembean.filter.FilterCollage;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseAdapter;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import midaza.bodyeditor.faceapp.R;

import theme.ThemeColors;

public final class ImageFilterTabAdapter extends XBaseAdapter {
    /**
     * The theme's primary color, read once when the adapter is built.
     */
    public final int selectedColor;
    public final int unselectedColor;

    public ImageFilterTabAdapter(Context context) {
        super(context);
        this.selectedColor = ThemeColors.Companion.getInstance().primary;
        // White at alpha 0x88, roughly 53% opaque.
        this.unselectedColor = Color.parseColor("#88FFFFFF");
    }

    @Override
    public final int getLayoutResId(int i) {
        return R.layout.item_default_tab;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        XBaseViewHolder baseViewHolder2 = (XBaseViewHolder) baseViewHolder;
        FilterCollage filterCollage = (FilterCollage) obj;
        Intrinsics.checkNotNullParameter(baseViewHolder2, "helper");
        Intrinsics.checkNotNullParameter(filterCollage, "item");
        // Selection is decided only by comparing the bound position with mSelectedPosition.
        boolean isSelected = baseViewHolder2.getBindingAdapterPosition() == mSelectedPosition;
        String collageNameId = filterCollage.getCollageNameId();
        Context context = this.mContext;
        // The name is resolved to a string resource at run time. An unknown name yields id 0, and
        // getString then throws Resources.NotFoundException.
        int identifier = context.getResources().getIdentifier(collageNameId, "string", context.getPackageName());
        String string = context.getResources().getString(identifier);
        baseViewHolder2.setGone(R.id.tv_tab_name, true).setText(R.id.tv_tab_name, string);
        View view = baseViewHolder2.getView(R.id.tv_tab_name);
        Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
        TextView tab = (TextView) view;
        FontUtils.applyFont(tab);
        if (isSelected) {
            tab.setTextColor(selectedColor);
        } else {
            tab.setTextColor(unselectedColor);
        }
    }
}
