/*
 * Wraps R.layout.item_edit_bottom_item, whose root is itself a BottomImageTextItemView, so no
 * child lookups happen. bind casts that root once and stores it in both rootView and item, so
 * getRoot() and item return the same object.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.bottom.BottomImageTextItemView;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomItemBinding implements ViewBinding {
    @NonNull
    private final BottomImageTextItemView rootView;

    /**
     * Always the same instance as rootView.
     */
    @NonNull
    public final BottomImageTextItemView item;

    private ItemEditBottomItemBinding(@NonNull BottomImageTextItemView rootView,
            @NonNull BottomImageTextItemView item) {
        this.rootView = rootView;
        this.item = item;
    }

    @Override
    @NonNull
    public BottomImageTextItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditBottomItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_edit_bottom_item, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditBottomItemBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check is what keeps a null root out of the binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type throws ClassCastException; the layout must have a
        // BottomImageTextItemView at the top.
        BottomImageTextItemView item = (BottomImageTextItemView) rootView;
        return new ItemEditBottomItemBinding((BottomImageTextItemView) rootView, item);
    }
}
