/*
 * Renders face-operation names as rows. The selected row gets accent-colored text, the selected
 * text style and a lighter translucent background. The selected index (mSelectedPosition) comes
 * from XBaseAdapter, and getLayoutResId returns the same layout for every view type. Each bind
 * builds a fresh GradientDrawable for the row container, choosing its fill by selection and its
 * corner rounding by the row's position in the list.
 */
package com.alnolix.midaza.widget.recycleview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseAdapter;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import operations.FaceOperationData;

import midaza.bodyeditor.faceapp.R;

import kotlin.jvm.internal.Intrinsics;

import textstyle.TextStyles;

import theme.ThemeColors;

public final class FaceOperationAdapter extends XBaseAdapter {
    /**
     * These colors are fixed when the adapter is created. The accent comes from the theme, and the
     * other three are constant ARGB values.
     */
    public final int selectedTextColor;
    public final int unselectedTextColor;
    public final int selectedBackgroundColor;
    public final int backgroundColor;

    public FaceOperationAdapter(Context context) {
        super(context);
        selectedTextColor = ThemeColors.Companion.getInstance().accent;
        unselectedTextColor = Color.parseColor("#88FFFFFF");
        selectedBackgroundColor = Color.parseColor("#B3959595");
        backgroundColor = Color.parseColor("#B3000000");
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        XBaseViewHolder holder = (XBaseViewHolder) helper;
        FaceOperationData.Item item = (FaceOperationData.Item) o;
        Intrinsics.checkNotNullParameter(holder, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        int pos = holder.getBindingAdapterPosition();
        boolean selected = pos == mSelectedPosition;
        String nameString = mContext.getResources().getString(item.nameResId);
        Intrinsics.checkNotNullExpressionValue(nameString, "getString(...)");
        holder.setGone(R.id.tv_operation_name, true)
                .setText(R.id.tv_operation_name, nameString);

        View view = holder.getView(R.id.tv_operation_name);
        Intrinsics.checkNotNullExpressionValue(view, "getView(...)");
        TextView nameView = (TextView) view;
        View view2 = holder.getView(R.id.operation_container);
        Intrinsics.checkNotNullExpressionValue(view2, "getView(...)");
        FrameLayout containerView = (FrameLayout) view2;

        // Unselected rows keep this drawable, while a selected row replaces it with one in the
        // selected background color. Each gradient repeats a single color, which gives a flat
        // fill.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{backgroundColor, backgroundColor});
        // getDimension returns the size already converted to pixels, which is the unit
        // setCornerRadii expects.
        float radius = mContext.getResources().getDimension(R.dimen.dp_7);

        if (selected) {
            TextStyles.applySelectedStyle(nameView);
            nameView.setTextColor(selectedTextColor);
            gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{selectedBackgroundColor, selectedBackgroundColor});
        } else {
            nameView.setTextColor(unselectedTextColor);
        }

        // Round the outer corners of the first and last items only
        float[] radii;
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. So row 0 gets rounded top corners and the last row gets rounded bottom
        // corners. With five rows, row 4 is rounded at the bottom and rows 1 to 3 stay square. In
        // a one-row list the row matches pos == 0 first and gets only the top corners.
        if (pos == 0) {
            radii = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
        } else {
            radii = pos == getData().size() - 1
                    ? new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius}
                    : new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        }
        gd.setCornerRadii(radii);

        // A new drawable is set on every bind, so a recycled container never keeps the fill or
        // corners of the row it showed before.
        containerView.setBackgroundDrawable(gd);
    }

    @Override
    public final int getLayoutResId(int viewType) {
        return R.layout.item_face_operation;
    }
}
