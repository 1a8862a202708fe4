/*
 * Wraps R.layout.item_edit_bottom_line, a ConstraintLayout with no bound children, so the binding
 * holds only its root. inflate creates the view, optionally adds it to a parent, and bind wraps
 * it; getRoot is the only way to reach the view.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomLineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemEditBottomLineBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditBottomLineBinding inflate(@NonNull LayoutInflater inflater) {
        // Yields a detached root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditBottomLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_edit_bottom_line, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent makes this call throw.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditBottomLineBinding bind(@NonNull View rootView) {
        // With no child lookups, nothing else would reject a null root, since the cast below lets
        // null through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ItemEditBottomLineBinding((ConstraintLayout) rootView);
    }
}
