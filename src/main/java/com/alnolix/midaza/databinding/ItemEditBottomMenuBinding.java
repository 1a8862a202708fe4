/*
 * Wraps R.layout.item_edit_bottom_menu, whose root is itself a BottomMenuItemView, so nothing is
 * searched for. bind casts that root and stores it twice, as rootView and as bottomItemView, so
 * both names reach the same view.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.bottom.BottomMenuItemView;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomMenuBinding implements ViewBinding {
    @NonNull
    private final BottomMenuItemView rootView;

    /**
     * The same object as rootView, not a child of it.
     */
    @NonNull
    public final BottomMenuItemView bottomItemView;

    private ItemEditBottomMenuBinding(@NonNull BottomMenuItemView rootView,
            @NonNull BottomMenuItemView bottomItemView) {
        this.rootView = rootView;
        this.bottomItemView = bottomItemView;
    }

    @Override
    @NonNull
    public BottomMenuItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only; the optional add comes next.
        View root = inflater.inflate(R.layout.item_edit_bottom_menu, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditBottomMenuBinding bind(@NonNull View rootView) {
        // Guards against null because the cast below would accept it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type throws ClassCastException here.
        BottomMenuItemView bottomItemView = (BottomMenuItemView) rootView;
        return new ItemEditBottomMenuBinding((BottomMenuItemView) rootView, bottomItemView);
    }
}
