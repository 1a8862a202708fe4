/*
 * Shows crop aspect-ratio choices in a RecyclerView, mapping each ratio's view type to a layout
 * whose shape matches that ratio; types 0, 1 and 2 share the square layout. Selection is tracked
 * only by selectedPosition, which convert compares with the holder's adapter position. A caller
 * that changes selectedPosition must therefore notify the old and new rows. Each bind sets an
 * upper-cased name and the ratio icon, then colors the text and icon by whether that row is
 * selected.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import common.AdapterConstants;

import multitype.CropRatioMultiTypeDelegate;

import midaza.bodyeditor.faceapp.R;

import app.model.CropRatioItem;
import kotlin.jvm.internal.Intrinsics;

import theme.ThemeColors;

public final class CropRatioItemAdapter extends BaseQuickAdapter<Object, XBaseViewHolder> {
    /**
     * Theme colors are read once at construction. A later theme change does not reach an existing
     * adapter instance.
     */
    public final int selectedColor;
    public final int normalColor;
    public int selectedPosition;

    public CropRatioItemAdapter(Context context) {
        super(AdapterConstants.DEFAULT_DATA);
        // -1 matches no adapter position, so no ratio starts out highlighted.
        selectedPosition = -1;
        ThemeColors.Companion companion = ThemeColors.Companion;
        selectedColor = companion.getInstance().accent;
        companion.getInstance();
        normalColor = ThemeColors.normalColor;

        mContext = context;

        setMultiTypeDelegate(new CropRatioMultiTypeDelegate());

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_crop_ratio_1x1_layout)
                .registerItemType(1, R.layout.item_crop_ratio_1x1_layout)
                .registerItemType(2, R.layout.item_crop_ratio_1x1_layout)
                .registerItemType(3, R.layout.item_crop_ratio_4x5_layout)
                .registerItemType(5, R.layout.item_crop_ratio_2x3_layout)
                .registerItemType(6, R.layout.item_crop_ratio_3x2_layout)
                .registerItemType(7, R.layout.item_crop_ratio_3x4_layout)
                .registerItemType(8, R.layout.item_crop_ratio_4x3_layout)
                .registerItemType(12, R.layout.item_crop_ratio_16x9_layout)
                .registerItemType(11, R.layout.item_crop_ratio_9x16_layout)
                .registerItemType(13, R.layout.item_crop_ratio_2_35x1_layout);
    }

    @Override
    public final void convert(XBaseViewHolder holder, Object o) {
        XBaseViewHolder helper = (XBaseViewHolder) holder;
        CropRatioItem item = (CropRatioItem) o;
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        int colorWhite = mContext.getResources().getColor(R.color.white);
        int colorBlack = mContext.getResources().getColor(R.color.black);

        boolean selected = helper.getAdapterPosition() == selectedPosition;
        TextView textView = helper.getView(R.id.ratio_text);
        Intrinsics.checkNotNullExpressionValue(textView, "getView(...)");
        String title = mContext.getString(item.nameResId);
        // An empty or null title leaves the label as an empty string, and toUpperCase is never
        // called on it.
        String str = "";

        if (!TextUtils.isEmpty(title)) {
            try {
                str = title.toUpperCase();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        textView.setText(str);
        helper.setImageResource(R.id.iv_icon, item.getIconResId());

        // Selected rows get white text and an accent-tinted icon. All other rows get black text
        // and the normal tint.
        textView.setTextColor(!selected ? colorBlack : colorWhite);
        helper.setColorFilter(R.id.iv_icon, selected ? selectedColor : normalColor);
    }
}
