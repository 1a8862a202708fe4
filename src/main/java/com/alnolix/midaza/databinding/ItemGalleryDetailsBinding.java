/*
 * Binds the rounded thumbnail, text and selection image of the item_gallery_details layout, rooted
 * in a ConstraintLayout, to final fields. Instances come from inflate, which inflates the layout
 * and passes the root to bind, or from bind on an existing root. bind resolves the three children
 * in a fixed order and throws on the first one absent, so a returned binding has no null fields.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemGalleryDetailsBinding implements ViewBinding {

    public final RoundedImageView ivGalleryThumb;

    public final AppCompatTextView sampleText;

    public final AppCompatImageView selectedImage;

    private final ConstraintLayout rootView;

    private ItemGalleryDetailsBinding(ConstraintLayout rootView, RoundedImageView ivGalleryThumb, AppCompatTextView sampleText, AppCompatImageView selectedImage) {
        this.rootView = rootView;
        this.ivGalleryThumb = ivGalleryThumb;
        this.sampleText = sampleText;
        this.selectedImage = selectedImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemGalleryDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation is detached, so parent provides layout params only. The root is added afterwards
     * when attachToParent is true, which requires a non-null parent.
     */
    public static ItemGalleryDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_gallery_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order is thumb, sample text, then selected image, and id is set before each lookup. With
     * the thumb present but no sample_text, the message names sample_text.
     */
    public static ItemGalleryDetailsBinding bind(View rootView) {
        int id = R.id.iv_gallery_thumb;
        RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
        if (roundedImageView != null) {
            id = R.id.sample_text;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                id = R.id.selected_image;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (appCompatImageView != null) {
                    // The root is cast, so a root other than a ConstraintLayout throws
                    // ClassCastException.
                    return new ItemGalleryDetailsBinding((ConstraintLayout) rootView, roundedImageView, appCompatTextView, appCompatImageView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
