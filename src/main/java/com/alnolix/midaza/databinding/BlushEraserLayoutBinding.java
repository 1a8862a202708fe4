/*
 * Binds the blush_eraser_layout tree: a ConstraintLayout root holding a brush and an eraser group,
 * each with an icon, a text view and its own ConstraintLayout. The inflate overloads build the
 * tree and pass its root to bind. bind aliases the root, then resolves six children in order. If
 * any child is absent, bind throws a NullPointerException naming it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class BlushEraserLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView: bind assigns the root here rather than searching for it by id.
     */
    @NonNull
    public final ConstraintLayout blushEraserEditLayout;
    @NonNull
    public final AppCompatImageView iconBrush;
    @NonNull
    public final AppCompatImageView iconEraser;
    @NonNull
    public final ConstraintLayout layoutBrush;
    @NonNull
    public final ConstraintLayout layoutEraser;
    @NonNull
    public final AppCompatTextView textBrush;
    @NonNull
    public final AppCompatTextView textEraser;

    private BlushEraserLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout blushEraserEditLayout, @NonNull AppCompatImageView iconBrush,
            @NonNull AppCompatImageView iconEraser, @NonNull ConstraintLayout layoutBrush,
            @NonNull ConstraintLayout layoutEraser, @NonNull AppCompatTextView textBrush,
            @NonNull AppCompatTextView textEraser) {
        this.rootView = rootView;
        this.blushEraserEditLayout = blushEraserEditLayout;
        this.iconBrush = iconBrush;
        this.iconEraser = iconEraser;
        this.layoutBrush = layoutBrush;
        this.layoutEraser = layoutEraser;
        this.textBrush = textBrush;
        this.textEraser = textEraser;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlushEraserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlushEraserLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root bind needs. A non-null
        // parent is required only when attachToParent is true.
        View root = inflater.inflate(R.layout.blush_eraser_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlushEraserLayoutBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Assigned before id is first set, so the root can never trigger the break. A root
            // that is not a ConstraintLayout throws ClassCastException here before any lookup.
            ConstraintLayout blushEraserEditLayout = (ConstraintLayout) rootView;

            // Lookups stop at the first absent view. For example, without icon_brush the message
            // names icon_brush even if text_eraser is also missing.
            id = R.id.icon_brush;
            AppCompatImageView iconBrush = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconBrush == null) {
                break missingId;
            }

            id = R.id.icon_eraser;
            AppCompatImageView iconEraser = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconEraser == null) {
                break missingId;
            }

            id = R.id.layout_brush;
            ConstraintLayout layoutBrush = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBrush == null) {
                break missingId;
            }

            id = R.id.layout_eraser;
            ConstraintLayout layoutEraser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutEraser == null) {
                break missingId;
            }

            id = R.id.text_brush;
            AppCompatTextView textBrush = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textBrush == null) {
                break missingId;
            }

            id = R.id.text_eraser;
            // The last check: once text_eraser is found, all six children are present and the
            // binding can be built.
            AppCompatTextView textEraser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (textEraser == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as blushEraserEditLayout.
            return new BlushEraserLayoutBinding((ConstraintLayout) rootView, blushEraserEditLayout,
                    iconBrush, iconEraser, layoutBrush, layoutEraser, textBrush, textEraser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
