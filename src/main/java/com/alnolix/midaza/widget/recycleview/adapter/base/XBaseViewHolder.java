/*
 * Gives a RecyclerView view holder a set of chainable setters. Each setter looks up a child view
 * by id through the inherited getView, treats it as the widget type it needs, changes one property
 * and returns the holder so calls can be chained. The overridden base setters narrow their return
 * type to XBaseViewHolder, so a chain that starts with them can go on to the added setters. Some
 * setters skip a view that was not found, but most cast or dereference it directly. Those need the
 * id to resolve to a view of the right type, or they throw.
 */
package com.alnolix.midaza.widget.recycleview.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import com.alnolix.midaza.utils.normal.TextStyleUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;
import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;

/**
 * Holds no state of its own; each setter works only on views the base holder resolves by id.
 */
public class XBaseViewHolder extends BaseViewHolder {

    public XBaseViewHolder(View view) {
        super(view);
    }

    /**
     * Returns XBaseViewHolder instead of the base type so that a chain such as
     * setText(...).setScaleType(...) still compiles.
     */
    @Override
    public XBaseViewHolder setText(int viewId, CharSequence value) {
        super.setText(viewId, value);
        return this;
    }

    @Override
    public XBaseViewHolder setImageResource(int viewId, int imageResId) {
        super.setImageResource(viewId, imageResId);
        return this;
    }

    @Override
    public XBaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        super.setImageDrawable(viewId, drawable);
        return this;
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not an ImageView.
     */
    public XBaseViewHolder setScaleType(int viewId, ImageView.ScaleType scaleType) {
        ((ImageView) this.getView(viewId)).setScaleType(scaleType);
        return this;
    }

    /**
     * Only writes the width field of the existing layout params and does not trigger a new layout
     * pass; follow it with requestLayout(viewId) when the view has already been laid out.
     */
    public XBaseViewHolder setLayoutWidth(int viewId, int width) {
        View target = this.getView(viewId);
        if (target != null) target.getLayoutParams().width = width;
        return this;
    }

    public XBaseViewHolder setLayoutHeight(int viewId, int height) {
        View target = this.getView(viewId);
        if (target != null) target.getLayoutParams().height = height;
        return this;
    }

    public XBaseViewHolder addView(@IdRes int viewId, @NonNull View view) {
        ((ViewGroup) this.getView(viewId)).addView(view);
        return this;
    }

    public XBaseViewHolder removeAllViews(@IdRes int viewId) {
        ((ViewGroup) this.getView(viewId)).removeAllViews();
        return this;
    }

    /**
     * Companion to setLayoutWidth and setLayoutHeight, which change the params without asking for
     * a new layout.
     */
    public XBaseViewHolder requestLayout(@IdRes int viewId) {
        View target = this.getView(viewId);
        if (target != null) target.requestLayout();
        return this;
    }

    /**
     * The single-color ImageView overload applies the color in SRC_ATOP mode; use the
     * PorterDuff.Mode overload for another blend.
     */
    public XBaseViewHolder setColorFilter(@IdRes int viewId, @ColorInt int color) {
        ((ImageView) this.getView(viewId)).setColorFilter(color);
        return this;
    }

    /**
     * Bold styling is applied only after the text is set, and only when isBold is true; passing
     * false leaves whatever style the view already has.
     */
    public XBaseViewHolder setText(@IdRes int viewId, @StringRes int strId, boolean isBold) {
        TextView target = this.getView(viewId);
        target.setText(strId);
        if (isBold) TextStyleUtils.INSTANCE.applyBoldStyle(target);
        return this;
    }

    public XBaseViewHolder setText(@IdRes int viewId, CharSequence value, boolean isBold) {
        TextView target = this.getView(viewId);
        target.setText(value);
        if (isBold) TextStyleUtils.INSTANCE.applyBoldStyle(target);
        return this;
    }

    /**
     * The value goes straight to DrawableCompat.setTint, which takes a color int, so a resolved
     * color must be passed here, not a resource id. If the ImageView has no drawable, nothing
     * happens.
     */
    public XBaseViewHolder setImageTint(int viewId, int colorResId) {
        ImageView target = this.getView(viewId);
        Drawable drawable = target.getDrawable();
        if (drawable != null)
            DrawableCompat.setTint(drawable, colorResId);
        return this;
    }

    public XBaseViewHolder setUseCompatPadding(int viewId, boolean useCompatPadding) {
        CardView target = this.getView(viewId);
        if (target != null) target.setUseCompatPadding(useCompatPadding);
        return this;
    }

    public XBaseViewHolder setPreventCornerOverlap(int viewId, boolean preventCornerOverlap) {
        CardView target = this.getView(viewId);
        if (target != null) target.setPreventCornerOverlap(preventCornerOverlap);
        return this;
    }

    /**
     * Unlike the two CardView setters above, this one has no null check, so the id must resolve to
     * a CardView.
     */
    public XBaseViewHolder setCardBackgroundColor(int viewId, @ColorInt int color) {
        CardView target = this.getView(viewId);
        target.setCardBackgroundColor(color);
        return this;
    }

    public XBaseViewHolder setSelected(@IdRes int viewId, boolean selected) {
        View target = this.getView(viewId);
        if (target != null) target.setSelected(selected);
        return this;
    }

    public XBaseViewHolder setPressed(@IdRes int viewId, boolean pressed) {
        View target = this.getView(viewId);
        if (target != null) target.setPressed(pressed);
        return this;
    }

    /**
     * Corners are given clockwise from the top-left: top-left, top-right, bottom-right,
     * bottom-left.
     */
    public XBaseViewHolder setCornerRadius(@IdRes int viewId, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        RoundedImageView target = this.getView(viewId);
        if (target != null) target.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
        return this;
    }

    /**
     * Uses only the first four values, in the same clockwise order. Fewer than four values are
     * ignored without error, so setCornerRadius(id, 8f, 8f) changes nothing, and a fifth value is
     * dropped.
     */
    public XBaseViewHolder setCornerRadius(@IdRes int viewId, float... radiusAll) {
        RoundedImageView target = this.getView(viewId);
        if (target != null && radiusAll != null && radiusAll.length >= 4)
            target.setCornerRadius(radiusAll[0], radiusAll[1], radiusAll[2], radiusAll[3]);
        return this;
    }

    public XBaseViewHolder setBorderColor(@IdRes int viewId, @ColorInt int color) {
        RoundedImageView target = this.getView(viewId);
        target.setBorderColor(color);
        return this;
    }

    public XBaseViewHolder setBorderWidth(@IdRes int viewId, float width) {
        RoundedImageView target = this.getView(viewId);
        target.setBorderWidth(width);
        return this;
    }

    public XBaseViewHolder setEllipsize(@IdRes int viewId, TextUtils.TruncateAt where) {
        TextView target = this.getView(viewId);
        if (target != null) target.setEllipsize(where);
        return this;
    }

    public XBaseViewHolder setPaddingRelative(@IdRes int viewId, @Px int start, @Px int top, @Px int end, @Px int bottom) {
        View target = this.getView(viewId);
        if (target != null) target.setPaddingRelative(start, top, end, bottom);
        return this;
    }

    /**
     * The array must hold at least four entries, in start, top, end, bottom order; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public XBaseViewHolder setPaddingRelative(@IdRes int viewId, int[] padding) {
        View view = this.getView(viewId);
        if (view != null)
            view.setPaddingRelative(padding[0], padding[1], padding[2], padding[3]);
        return this;
    }


    public XBaseViewHolder setColorFilter(@IdRes int viewId, @ColorInt int color, PorterDuff.Mode mode) {
        ((ImageView) this.getView(viewId)).setColorFilter(color, mode);
        return this;
    }

    public XBaseViewHolder setColorFilter(@IdRes int viewId, ColorFilter colorFilter) {
        ((ImageView) this.getView(viewId)).setColorFilter(colorFilter);
        return this;
    }

    /**
     * The id must resolve to a RippleImageView, because the result is assigned to that type.
     */
    public XBaseViewHolder setForegroundResource(@IdRes int viewId, @DrawableRes int resid) {
        RippleImageView target = this.getView(viewId);
        target.setForegroundResource(resid);
        return this;
    }

    public XBaseViewHolder addView(@IdRes int viewId, @NonNull View view, int index) {
        ((ViewGroup) this.getView(viewId)).addView(view, index);
        return this;
    }

    public XBaseViewHolder addView(@IdRes int viewId, @NonNull View view, int width, int height) {
        ((ViewGroup) this.getView(viewId)).addView(view, width, height);
        return this;
    }

    /**
     * Returns BaseViewHolder, so a chain that continues after this call can no longer reach the
     * XBaseViewHolder setters without a cast. The ids are added in argument order, and calling it
     * with no ids changes nothing.
     */
    public BaseViewHolder addChildClickViewIds(@IdRes final int... viewIds) {
        for (int viewId : viewIds) {
            getChildClickViewIds().add(viewId);
        }
        return this;
    }

    public XBaseViewHolder addView(@IdRes int viewId, @NonNull View view, ViewGroup.LayoutParams params) {
        ((ViewGroup) this.getView(viewId)).addView(view, params);
        return this;
    }

    public XBaseViewHolder addView(@IdRes int viewId, @NonNull View view, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) this.getView(viewId)).addView(view, index, params);
        return this;
    }

    /**
     * Replaces the whole background; passing null removes it.
     */
    public XBaseViewHolder setBackgroundDrawable(@IdRes int viewId, Drawable drawable) {
        View view = this.getView(viewId);
        view.setBackground(drawable);
        return this;
    }

    public XBaseViewHolder setForeground(@IdRes int viewId, Drawable drawable) {
        View view = this.getView(viewId);
        view.setForeground(drawable);
        return this;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO wORLD" becomes "Hello
     * world". Empty or missing text is skipped, and any failure is printed while the text stays
     * unchanged.
     */
    public XBaseViewHolder upperFirstTextView(@IdRes int viewId) {
        TextView target = this.getView(viewId);
        if (target != null && !TextUtils.isEmpty(target.getText())) {
            String txt = target.getText().toString();
            try {
                // The result is set as a plain String, so any spans in the original text are not
                // kept.
                target.setText(txt.substring(0, 1).toUpperCase() + txt.substring(1).toLowerCase());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public XBaseViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int backgroundId) {
        View view = this.getView(viewId);
        view.setBackgroundResource(backgroundId);
        return this;
    }

    /**
     * Drawables passed here must already have bounds set, or they will not be drawn; the
     * intrinsic-bounds variants below set the bounds for you.
     */
    public XBaseViewHolder setCompoundDrawables(@IdRes int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView view = this.getView(viewId);
        if (view != null) view.setCompoundDrawables(left, top, right, bottom);
        return this;
    }

    /**
     * 设置文字四周的图标
     *
     * @param viewId    控件ID
     * @param iconLf    左
     * @param iconTop   上
     * @param iconRight 右
     * @param iconBot   底
     */
    public XBaseViewHolder setCompoundDrawablesWithIntrinsicBounds(@IdRes int viewId, Drawable iconLf
            , Drawable iconTop, Drawable iconRight, Drawable iconBot) {
        TextView view = this.getView(viewId);
        // Each drawable is sized from its own intrinsic width and height, so callers need not call
        // setBounds first.
        if (view != null)
            view.setCompoundDrawablesWithIntrinsicBounds(iconLf, iconTop, iconRight, iconBot);
        return this;
    }

    /**
     * Sets the padding between the compound drawables and the text.
     *
     * @param viewId          控件ID
     * @param compoundPadding 像素
     */
    public XBaseViewHolder setCompoundDrawablePadding(@IdRes int viewId, @Px int compoundPadding) {
        TextView view = this.getView(viewId);
        view.setCompoundDrawablePadding(compoundPadding);
        return this;
    }

    /**
     * Resource-id form of the method above; pass 0 for any side that should have no drawable.
     */
    public XBaseViewHolder setCompoundDrawablesWithIntrinsicBounds(@IdRes int viewId, @DrawableRes int iconLf
            , @DrawableRes int iconTop, @DrawableRes int iconRight, @DrawableRes int iconBot) {
        TextView view = this.getView(viewId);
        if (view != null)
            view.setCompoundDrawablesWithIntrinsicBounds(iconLf, iconTop, iconRight, iconBot);
        return this;
    }

    /**
     * Maps true to VISIBLE and false to GONE, never INVISIBLE, so a hidden view takes no space. An
     * id that resolves to nothing is ignored.
     */
    @Override
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        View view = this.getView(viewId);
        if (view == null) return this;
        int visibleState = visible ? View.VISIBLE : View.GONE;
        // Comparing first skips calling setVisibility when the view is already in the target
        // state.
        if (view.getVisibility() != visibleState) {
            view.setVisibility(visibleState);
        }
        return this;
    }

    public XBaseViewHolder setAutoSizeTextTypeWithDefaults(@IdRes int viewId, int autoSizeMinTextSize, int autoSizeMaxTextSize) {
        TextView view = this.getView(viewId);
        // Below O_MR1, only an AutoSizeableTextView gets auto-sizing and any other TextView is left as
        // it is. The type is set before the configuration, with a step of 1 and sizes in sp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } else if (view instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) view).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // With min 10 and max 16, for example, the text may shrink or grow to any size from 10
            // to 16 sp in 1 sp steps to fit its bounds.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, autoSizeMinTextSize, autoSizeMaxTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
        } else if (view instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) view).setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        return this;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on text it cannot parse. An empty or null string leaves the current
     * color unchanged.
     */
    public XBaseViewHolder setTextColor(@IdRes int viewId, String color) {
        if (!TextUtils.isEmpty(color))
            ((TextView) this.getView(viewId)).setTextColor(Color.parseColor(color));
        return this;
    }


    /**
     * This TextView overload reads the size as scaled pixels (sp), the same unit used for
     * auto-sizing above.
     */
    public XBaseViewHolder setTextSize(@IdRes int viewId, float size) {
        ((TextView) this.getView(viewId)).setTextSize(size);
        return this;
    }

    /**
     * Does the same conversion as upperFirstTextView, but first requires a non-null context and
     * non-null text, and returns early on empty text.
     */
    public XBaseViewHolder setUpperFirstLetter(@IdRes int viewId) {
        TextView view = this.getView(viewId);
        Context ctx = view.getContext();
        if (ctx == null || view.getText() == null) {
            return this;
        }
        String txt = view.getText().toString();
        if (TextUtils.isEmpty(txt)) {
            return this;
        }

        try {
            // substring(1, txt.length()) is the same as substring(1); a one-character text becomes
            // just that character in upper case.
            txt = txt.substring(0, 1).toUpperCase() + txt.substring(1, txt.length()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the conversion above failed, in which case the original text is written
        // back unchanged, but as a plain String.
        view.setText(txt);
        return this;
    }

    /**
     * A MovementMethod such as LinkMovementMethod is what lets links inside the text respond to
     * taps.
     */
    public XBaseViewHolder setMovementMethod(@IdRes int viewId, MovementMethod movement) {
        ((TextView) this.getView(viewId)).setMovementMethod(movement);
        return this;
    }

    /**
     * A radius of 0 removes the shadow layer instead of drawing a sharp shadow.
     */
    public XBaseViewHolder setShadowLayer(@IdRes int viewId, float radius, float dx, float dy, @ColorInt int shadowColor) {
        ((TextView) this.getView(viewId)).setShadowLayer(radius, dx, dy, shadowColor);
        return this;
    }

    public XBaseViewHolder setImageURI(@IdRes int viewId, Uri uri) {
        ((ImageView) this.getView(viewId)).setImageURI(uri);
        return this;
    }

    /**
     * Tints the drawables in both the relative (start/top/end/bottom) and absolute
     * (left/top/right/bottom) arrays, so drawables set either way are covered. As in setImageTint,
     * the value is passed to setTint as a color int.
     */
    public XBaseViewHolder setTextTint(@IdRes int viewId, int colorResId) {
        TextView view = this.getView(viewId);
        Drawable[] cds = view.getCompoundDrawables();
        Drawable[] cdrs = view.getCompoundDrawablesRelative();
        for (Drawable drawable : cdrs) {
            if (drawable != null)
                DrawableCompat.setTint(drawable, colorResId);
        }
        for (Drawable drawable : cds) {
            if (drawable != null)
                DrawableCompat.setTint(drawable, colorResId);
        }
        return this;
    }

    /**
     * pos indexes the four-entry compound drawable array: 0 left, 1 top, 2 right, 3 bottom. Any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public XBaseViewHolder setTextDrawableTint(@IdRes int viewId, int pos, int colorResId) {
        TextView view = this.getView(viewId);
        Drawable drawable = view.getCompoundDrawables()[pos];
        if (drawable == null) {
            // When the absolute slot is empty, it falls back to the relative slot at the same
            // index. So pos 2 can find a drawable that was set as the end drawable.
            drawable = view.getCompoundDrawablesRelative()[pos];
        }
        if (drawable != null) {
            DrawableCompat.setTint(drawable, colorResId);
        }
        return this;
    }

}
