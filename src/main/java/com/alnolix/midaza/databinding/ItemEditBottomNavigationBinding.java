/*
 * Wraps R.layout.item_edit_bottom_navigation, whose root is itself a BottomNavigationItemView, so
 * bind does no child lookup. The root is cast once and stored as both rootView and
 * bottomItemNavigation, so the field and getRoot() reach the same view.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.bottom.BottomNavigationItemView;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomNavigationBinding implements ViewBinding {
    @NonNull
    private final BottomNavigationItemView rootView;

    /**
     * Always the same instance as rootView.
     */
    @NonNull
    public final BottomNavigationItemView bottomItemNavigation;

    private ItemEditBottomNavigationBinding(@NonNull BottomNavigationItemView rootView,
            @NonNull BottomNavigationItemView bottomItemNavigation) {
        this.rootView = rootView;
        this.bottomItemNavigation = bottomItemNavigation;
    }

    @Override
    @NonNull
    public BottomNavigationItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params here; attaching is done below.
        View root = inflater.inflate(R.layout.item_edit_bottom_navigation, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true makes this call throw.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditBottomNavigationBinding bind(@NonNull View rootView) {
        // The cast below would let null through, so this check is what rejects it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a BottomNavigationItemView throws ClassCastException here.
        BottomNavigationItemView bottomItemNavigation = (BottomNavigationItemView) rootView;
        return new ItemEditBottomNavigationBinding((BottomNavigationItemView) rootView, bottomItemNavigation);
    }
}
