/*
 * Wraps the inflated item_sticker_blend_layout view tree and exposes its child views as typed
 * final fields, so callers reach the cover, label, name, overlay and unlock logo without repeated
 * lookups. Both inflate overloads lead into bind, which looks up each child by id in a fixed order
 * and fails fast, naming the first missing id. The root ConstraintLayout is stored twice, once as
 * the private rootView and once as the public layout field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemStickerBlendLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RippleImageView cover;
    public final AppCompatTextView label;
    public final ConstraintLayout layout;
    public final AppCompatTextView name;
    public final View overLayer;
    public final ImageFilterView unlockLogo;

    /**
     * Private, so instances come only from bind, which passes only non-null views; rootView and
     * constraintLayout receive the same object.
     */
    private ItemStickerBlendLayoutBinding(ConstraintLayout rootView, RippleImageView rippleImageView, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView2, View view, ImageFilterView imageFilterView) {
        this.rootView = rootView;
        this.cover = rippleImageView;
        this.label = appCompatTextView;
        this.layout = constraintLayout;
        this.name = appCompatTextView2;
        this.overLayer = view;
        this.unlockLogo = imageFilterView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemStickerBlendLayoutBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params derived from a parent and is
        // never attached.
        return inflate(inflater, null, false);
    }

    public static ItemStickerBlendLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attachment is done by hand below, so attachToParent true with a null parent throws on
        // addView.
        View root = inflater.inflate(R.layout.item_sticker_blend_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemStickerBlendLayoutBinding bind(View root) {
        // id is reused for every lookup, so when a view is missing the exception names the id
        // tried last. For example, if cover is found but label is not, the message reports label.
        int id = R.id.cover;
        RippleImageView rippleImageView = (RippleImageView) ViewBindings.findChildViewById(root, id);
        if (rippleImageView != null) {
            id = R.id.label;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
            if (appCompatTextView != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) root;
                id = R.id.name;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                if (appCompatTextView2 != null) {
                    id = R.id.overLayer;
                    View overLayer = ViewBindings.findChildViewById(root, id);
                    if (overLayer != null) {
                        id = R.id.unlock_logo;
                        ImageFilterView imageFilterView = (ImageFilterView) ViewBindings.findChildViewById(root, id);
                        if (imageFilterView != null) {
                            return new ItemStickerBlendLayoutBinding(constraintLayout, rippleImageView, appCompatTextView, constraintLayout, appCompatTextView2, overLayer, imageFilterView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
