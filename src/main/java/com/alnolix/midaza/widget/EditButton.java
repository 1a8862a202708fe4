/*
 * A compound button inflated from layout_edit_btn that swaps between an enabled and a disabled
 * look. The two icon resources come from the EditButton styleable attributes, defaulting to the
 * eraser icons. applyEnabledState sets the view's enabled flag along with which background and
 * icon are shown. Every instance starts disabled.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public class EditButton extends ConstraintLayout {

    public final int enabledIconRes;
    public final int disabledIconRes;

    public final ConstraintLayout button;
    public final ImageView icon;
    public final RoundedImageView background;

    public EditButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_btn, this, true);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EditButton, 0, 0);
        // Indices 1 and 0 are positions in the R.styleable.EditButton array, so they must follow
        // its attribute order.
        enabledIconRes = attributes.getResourceId(1, R.drawable.icon_eraser_enable);
        disabledIconRes = attributes.getResourceId(0, R.drawable.icon_eraser_disable);
        attributes.recycle();

        button = findViewById(R.id.edit_btn);
        icon = findViewById(R.id.edit_btn_icon);
        background = findViewById(R.id.edit_btn_bg);
        // Runs after the child views are found, since it writes to them.
        applyEnabledState(false);
    }

    public final void applyEnabledState(boolean enabled) {
        setEnabled(enabled);
        icon.setVisibility(VISIBLE);
        // Enabled hides the rounded overlay and gives the button itself the dark background;
        // disabled shows the overlay with that background instead.
        if (enabled) {
            background.setVisibility(GONE);
            button.setBackgroundResource(R.drawable.bg_common_btn_dark);
            icon.setBackgroundResource(enabledIconRes);
        } else {
            background.setVisibility(VISIBLE);
            background.setBackgroundResource(R.drawable.bg_common_btn_dark);
            icon.setBackgroundResource(disabledIconRes);
        }
    }
}
