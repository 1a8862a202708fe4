/*
 * Wraps R.layout.item_cutout_outline_layout and exposes its cover image, overlay view and unlock
 * logo, plus the root itself under the name layout. bind looks the three children up in a fixed
 * order, cover, overLayer, then unlock_logo, and stops at the first one absent, so the exception
 * names only that ID. The inflate overloads either leave the root detached or add it to the given
 * parent, then hand it to bind.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCutoutOutlineLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RippleImageView cover;

    /**
     * Same object as rootView; bind fills it by casting the root rather than by a child lookup.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final View overLayer;

    @NonNull
    public final ImageFilterView unlockLogo;

    private ItemCutoutOutlineLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RippleImageView cover, @NonNull ConstraintLayout layout,
            @NonNull View overLayer, @NonNull ImageFilterView unlockLogo) {
        this.rootView = rootView;
        this.cover = cover;
        this.layout = layout;
        this.overLayer = overLayer;
        this.unlockLogo = unlockLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCutoutOutlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCutoutOutlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives the root layout params from
        // parent without adding it yet.
        View root = inflater.inflate(R.layout.item_cutout_outline_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCutoutOutlineLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it still holds the ID that was
            // not found.
            id = R.id.cover;
            RippleImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            // Reached only after cover is found; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.overLayer;
            View overLayer = ViewBindings.findChildViewById(rootView, id);
            if (overLayer == null) {
                break missingId;
            }

            id = R.id.unlock_logo;
            ImageFilterView unlockLogo = ViewBindings.findChildViewById(rootView, id);
            if (unlockLogo == null) {
                break missingId;
            }

            return new ItemCutoutOutlineLayoutBinding((ConstraintLayout) rootView, cover, layout,
                    overLayer, unlockLogo);
        }
        // getResourceName gives the package-qualified name of the missing ID, which is easier to
        // trace than the raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
