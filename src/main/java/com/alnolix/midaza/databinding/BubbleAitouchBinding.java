/*
 * Wraps the bubble_aitouch layout, whose root is an AppCompatTextView. The binding exposes only
 * that root through getRoot and keeps no child references.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import midaza.bodyeditor.faceapp.R;

public final class BubbleAitouchBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    /**
     * Takes only the root, since bind resolves no children for this layout.
     */
    private BubbleAitouchBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static BubbleAitouchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BubbleAitouchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the text view itself because attachToRoot is false. A non-null parent is needed
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.bubble_aitouch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BubbleAitouchBinding bind(@NonNull View rootView) {
        // With no child lookup, a null root is the only input rejected explicitly; the
        // NullPointerException message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not an AppCompatTextView throws ClassCastException.
        return new BubbleAitouchBinding((AppCompatTextView) rootView);
    }
}
