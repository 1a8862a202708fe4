/*
 * Wraps the layout inflated from R.layout.item_cutout_outline_color, whose ConstraintLayout root
 * must hold an HslCircleView with ID color_item. Both inflate overloads end in bind, which looks
 * that child up once and keeps it in a final field, so callers read colorItem instead of searching
 * the view tree again.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.normal.HslCircleView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCutoutOutlineColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HslCircleView colorItem;

    private ItemCutoutOutlineColorBinding(@NonNull ConstraintLayout rootView,
            @NonNull HslCircleView colorItem) {
        this.rootView = rootView;
        this.colorItem = colorItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCutoutOutlineColorBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCutoutOutlineColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to the next step so every
        // path shares one bind call.
        View root = inflater.inflate(R.layout.item_cutout_outline_color, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCutoutOutlineColorBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            id = R.id.color_item;
            HslCircleView colorItem = ViewBindings.findChildViewById(rootView, id);
            if (colorItem == null) {
                break missingId;
            }

            return new ItemCutoutOutlineColorBinding((ConstraintLayout) rootView, colorItem);
        }
        // Turns the numeric ID still held in id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
