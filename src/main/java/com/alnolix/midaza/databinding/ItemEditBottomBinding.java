/*
 * Wraps R.layout.item_edit_bottom, a ConstraintLayout row with a FrameLayout content container, a
 * navigation icon, a new-feature point view and a navigation name text. bind looks the four
 * children up in the order content_container, iv_navigation_icon, new_feature_point,
 * tv_navigation_name and stores them in final fields; the first one missing ends the search and is
 * the ID named in the thrown exception. Both inflate overloads finish in bind, so a binding exists
 * only when all four children are present.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final ImageView ivNavigationIcon;

    /**
     * Typed only as View, so callers get base View methods such as visibility without a cast.
     */
    @NonNull
    public final View newFeaturePoint;

    @NonNull
    public final AppCompatTextView tvNavigationName;

    private ItemEditBottomBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout contentContainer, @NonNull ImageView ivNavigationIcon,
            @NonNull View newFeaturePoint, @NonNull AppCompatTextView tvNavigationName) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.ivNavigationIcon = ivNavigationIcon;
        this.newFeaturePoint = newFeaturePoint;
        this.tvNavigationName = tvNavigationName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach, so the root has no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the root is added below when asked.
        View root = inflater.inflate(R.layout.item_edit_bottom, parent, false);
        if (attachToParent) {
            // parent must not be null here when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditBottomBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            // Each lookup overwrites id before searching, so the label break always leaves the
            // failing ID in it.
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.iv_navigation_icon;
            ImageView ivNavigationIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivNavigationIcon == null) {
                break missingId;
            }

            id = R.id.new_feature_point;
            View newFeaturePoint = ViewBindings.findChildViewById(rootView, id);
            if (newFeaturePoint == null) {
                break missingId;
            }

            id = R.id.tv_navigation_name;
            AppCompatTextView tvNavigationName = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigationName == null) {
                break missingId;
            }

            // All four children were found; the root cast throws ClassCastException if the root is
            // not a ConstraintLayout.
            return new ItemEditBottomBinding((ConstraintLayout) rootView, contentContainer,
                    ivNavigationIcon, newFeaturePoint, tvNavigationName);
        }
        // The numeric ID is mapped to its resource name for a readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
