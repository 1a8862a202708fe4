/*
 * Binds the divider, thumbnail, name and count views of the item_gallery_group layout, rooted in a
 * ConstraintLayout, to final fields. inflate inflates the layout and passes the root to bind,
 * which looks up four children in order and throws naming the first one missing. The root itself
 * is also exposed as viewLayout.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemGalleryGroupBinding implements ViewBinding {

    /**
     * Kept as a plain View, since bind does no cast on it.
     */
    public final View divideLine;

    public final RoundedImageView ivGalleryThumb;

    private final ConstraintLayout rootView;

    public final TextView tvGroupName;

    public final TextView tvGroupNum;

    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    public final ConstraintLayout viewLayout;

    private ItemGalleryGroupBinding(ConstraintLayout rootView, View divideLine, RoundedImageView ivGalleryThumb, TextView tvGroupName, TextView tvGroupNum, ConstraintLayout viewLayout) {
        this.rootView = rootView;
        this.divideLine = divideLine;
        this.ivGalleryThumb = ivGalleryThumb;
        this.tvGroupName = tvGroupName;
        this.tvGroupNum = tvGroupNum;
        this.viewLayout = viewLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemGalleryGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is left to addView after inflation, so parent supplies only layout params and must
     * be non-null when attachToParent is true.
     */
    public static ItemGalleryGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gallery_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is updated before each of the four lookups, so the exception reports the first absent id,
     * e.g. tv_group_num when the divider, thumb and name are all found.
     */
    public static ItemGalleryGroupBinding bind(View rootView) {
        int id = R.id.divide_line;
        View divideLine = ViewBindings.findChildViewById(rootView, id);
        if (divideLine != null) {
            id = R.id.iv_gallery_thumb;
            RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (roundedImageView != null) {
                id = R.id.tv_group_name;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = R.id.tv_group_num;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        // The cast happens only after every child is found, so a root of the wrong
                        // type surfaces as ClassCastException here rather than as a missing-view
                        // error.
                        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                        return new ItemGalleryGroupBinding(constraintLayout, divideLine, roundedImageView, textView, textView2, constraintLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
