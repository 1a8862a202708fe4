/*
 * Wraps the bubble_cutout_eraser layout, whose root is an AppCompatTextView. bind casts that root,
 * and getRoot hands it back; no other views are referenced.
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

public final class BubbleCutoutEraserBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    /**
     * Holds only the root; this layout has no children for bind to resolve.
     */
    private BubbleCutoutEraserBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static BubbleCutoutEraserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BubbleCutoutEraserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the text view rather than the parent.
        // With attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.bubble_cutout_eraser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BubbleCutoutEraserBinding bind(@NonNull View rootView) {
        // A null root is the only case checked explicitly, failing with a NullPointerException
        // whose message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        return new BubbleCutoutEraserBinding((AppCompatTextView) rootView);
    }
}
