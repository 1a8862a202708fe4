/*
 * Holds typed references to the children of the inflated item_sticker_package_info_layout tree: a
 * ripple cover image, a text label and an overlay view. Inflation routes through bind, which finds
 * the three children in order and throws, naming the first one absent. The root ConstraintLayout
 * is exposed both through getRoot and as layout.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemStickerPackageInfoLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RippleImageView cover;
    public final AppCompatTextView label;
    public final ConstraintLayout layout;
    public final View overLayer;

    private ItemStickerPackageInfoLayoutBinding(ConstraintLayout rootView, RippleImageView rippleImageView, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout, View view) {
        this.rootView = rootView;
        this.cover = rippleImageView;
        this.label = appCompatTextView;
        this.layout = constraintLayout;
        this.overLayer = view;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemStickerPackageInfoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemStickerPackageInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled with addView rather than by the inflater, so a true flag needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_sticker_package_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemStickerPackageInfoLayoutBinding bind(View root) {
        int id = R.id.cover;
        RippleImageView rippleImageView = (RippleImageView) ViewBindings.findChildViewById(root, id);
        if (rippleImageView != null) {
            id = R.id.label;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
            if (appCompatTextView != null) {
                // Casting the root here means a root of any other type fails with
                // ClassCastException before the overLayer lookup runs.
                ConstraintLayout constraintLayout = (ConstraintLayout) root;
                id = R.id.overLayer;
                View overLayer = ViewBindings.findChildViewById(root, id);
                if (overLayer != null) {
                    return new ItemStickerPackageInfoLayoutBinding(constraintLayout, rippleImageView, appCompatTextView, constraintLayout, overLayer);
                }
            }
        }
        // Reached only when a lookup returned null. id then holds that lookup's id, which
        // getResourceName turns into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
