/*
 * A selectable tile made of an icon, a title and an optional "try" label. It inflates its own
 * layout and takes its starting icon, title, try flag and selected state from XML attributes. The
 * constructor reads those attributes and passes them through the same public setters that callers
 * use later, so XML and code give the same result. Selection is drawn by replacing the container
 * background with a new rounded drawable. The try label's visibility follows the tryVisible field
 * each time updateTryView runs.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;
import app.image.DisplayUtils;

import com.alnolix.midaza.utils.normal.ContainerHelper;

import logging.Logger2;

import midaza.bodyeditor.faceapp.R;

public class EnhanceExportItemView extends ConstraintLayout {
    public final AppCompatImageView icon;
    public final TextView titleView;
    public final TextView tryView;
    public final ConstraintLayout container;

    public final int strokeColor;
    public final int textColor;
    public final int mainColor;

    /**
     * Read by updateTryView. Change it through setTryVisible so the label is refreshed; assigning
     * the field alone leaves the view unchanged.
     */
    public boolean tryVisible = false;

    public EnhanceExportItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_enhance_export_item, this, true);

        container = findViewById(R.id.enhance_export_item_container);
        icon = findViewById(R.id.enhance_export_item_icon);
        titleView = findViewById(R.id.enhance_export_item_title);
        tryView = findViewById(R.id.enhance_export_item_try);

        strokeColor = ContextCompat.getColor(context, R.color.export_enhance_color);
        textColor = ContextCompat.getColor(context, R.color.text_color);
        mainColor = ContextCompat.getColor(context, R.color.colorMain);

        // Values are read by index into the EnhanceExportItemView styleable array: 0 is the icon,
        // 1 selected, 2 the title and 3 the try flag. A missing attribute gives 0, null or false;
        // for the icon and title the setters below then keep the layout's own content.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.alnolix.midaza.R.styleable.EnhanceExportItemView, 0, 0);
        int iconRes = ta.getResourceId(0, 0);
        CharSequence title = ta.getText(2);
        tryVisible = ta.getBoolean(3, false);
        boolean selected = ta.getBoolean(1, false);
        ta.recycle();

        setIconResource(iconRes);
        setTitle(title);
        setTextConfig(titleView);
        updateTryView();
        applySelected(selected);
    }

    private void setTextConfig(TextView view) {
        // The lower bound is 6 sp converted to pixels and the upper bound is the size the layout
        // already gave the text, so text can only shrink. For example, at 3 px per sp the range
        // runs from 18 px up to that size in 1 px steps.
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics());
        int maxTextSizeInt = (int) view.getTextSize();
        view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        view.setAutoSizeTextTypeUniformWithConfiguration((int) minTextSize, maxTextSizeInt, 1, TypedValue.COMPLEX_UNIT_PX);
    }

    public final void updateTryView() {
        boolean isLtr = ContainerHelper.isDefaultState();
        // Shifts the label by 5 dp: positive when isDefaultState() is true, negative otherwise.
        // GONE below also frees the label's layout space when it is hidden.
        float translationX = isLtr ? DisplayUtils.dpToPx(getContext(), 5.0F) : -DisplayUtils.dpToPx(getContext(), 5.0F);
        tryView.setTranslationX(translationX);
        tryView.setVisibility(tryVisible ? VISIBLE : GONE);
    }

    public final void applySelected(boolean selected) {
        // super.setSelected updates the view's selected state for state-based drawables. A new
        // drawable is built on every call, so the fill, corner radius and stroke always match the
        // latest flag.
        super.setSelected(selected);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(mainColor);
        drawable.setCornerRadius(getResources().getDimension(R.dimen.dp_10));

        int strokeThickness = selected ? getResources().getDimensionPixelSize(R.dimen.dp_2) : 0;
        // When unselected the stroke has zero width and colour 0, so only the rounded fill shows.
        int strokeColorValue = selected ? strokeColor : 0;
        drawable.setStroke(strokeThickness, strokeColorValue);

        container.setBackground(drawable);

        // The title and the icon tint use textColor in both states; only the border shows
        // selection.
        titleView.setTextColor(textColor);
        icon.setColorFilter(textColor);
    }

    public void setIconResource(int resId) {
        // getResourceId returns 0 for a missing attribute, so in that case the layout's own image
        // stays.
        if (resId != 0) {
            icon.setImageResource(resId);
        }
    }

    public void setTitle(CharSequence title) {
        // Null or empty text keeps whatever the layout set. A failing setText is logged instead of
        // being thrown to the constructor or caller.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        try {
            titleView.setText(title);
        } catch (Exception e) {
            Logger2.error("EnhanceExportItemView", "setText failed: " + e.getMessage(), e);
        }
    }

    public void setTryVisible(boolean tryVisible) {
        this.tryVisible = tryVisible;
        updateTryView();
    }
}
