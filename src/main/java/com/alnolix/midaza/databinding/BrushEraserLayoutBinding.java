/*
 * Binds brush_eraser_layout, which appears to be a bottom-bar item: a ConstraintLayout root with
 * an icon, a name label, an indicator dot, a content frame, a marker view and a lock image. The
 * inflate overloads create the tree and pass its root to bind. bind aliases the root as
 * bottomItemContainer, then resolves six children in order. If any child is absent, bind throws
 * before a binding exists.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class BrushEraserLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView: bind stores the root here rather than finding it by id.
     */
    @NonNull
    public final ConstraintLayout bottomItemContainer;
    @NonNull
    public final ImageView circlePointIndicator;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final ImageView ivBottomItemIcon;
    /**
     * Kept as a plain View, so the layout may use any view class for this id.
     */
    @NonNull
    public final View newFeaturePoint;
    @NonNull
    public final AppCompatTextView tvBottomItemName;
    @NonNull
    public final ImageFilterView unlockLogo;

    private BrushEraserLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomItemContainer,
            @NonNull ImageView circlePointIndicator, @NonNull FrameLayout contentContainer,
            @NonNull ImageView ivBottomItemIcon, @NonNull View newFeaturePoint,
            @NonNull AppCompatTextView tvBottomItemName, @NonNull ImageFilterView unlockLogo) {
        this.rootView = rootView;
        this.bottomItemContainer = bottomItemContainer;
        this.circlePointIndicator = circlePointIndicator;
        this.contentContainer = contentContainer;
        this.ivBottomItemIcon = ivBottomItemIcon;
        this.newFeaturePoint = newFeaturePoint;
        this.tvBottomItemName = tvBottomItemName;
        this.unlockLogo = unlockLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrushEraserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrushEraserLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false yields the layout root rather than the parent. With attachToParent
        // true the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.brush_eraser_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrushEraserLayoutBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Set before any id, so the root never causes the break; a non-ConstraintLayout root
            // throws ClassCastException here instead.
            ConstraintLayout bottomItemContainer = (ConstraintLayout) rootView;

            // Children are checked in this order, and the first absent one is the one reported.
            // For example, missing circle_point_indicator and unlock_logo gives a message naming
            // circle_point_indicator.
            id = R.id.circle_point_indicator;
            ImageView circlePointIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (circlePointIndicator == null) {
                break missingId;
            }

            id = R.id.content_container;
            FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.iv_bottom_item_icon;
            ImageView ivBottomItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBottomItemIcon == null) {
                break missingId;
            }

            id = R.id.new_feature_point;
            // No cast: any view type with this id is accepted, and only its absence fails.
            View newFeaturePoint = ViewBindings.findChildViewById(rootView, id);
            if (newFeaturePoint == null) {
                break missingId;
            }

            id = R.id.tv_bottom_item_name;
            AppCompatTextView tvBottomItemName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBottomItemName == null) {
                break missingId;
            }

            id = R.id.unlock_logo;
            ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
            if (unlockLogo == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as bottomItemContainer.
            return new BrushEraserLayoutBinding((ConstraintLayout) rootView, bottomItemContainer,
                    circlePointIndicator, contentContainer, ivBottomItemIcon, newFeaturePoint,
                    tvBottomItemName, unlockLogo);
        }
        // The stored id is turned into its full resource name for the message. An id unknown to
        // these resources makes getResourceName throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
