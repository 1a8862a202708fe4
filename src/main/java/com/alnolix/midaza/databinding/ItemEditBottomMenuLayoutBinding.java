/*
 * Wraps R.layout.item_edit_bottom_menu_layout, a ConstraintLayout root holding a nested
 * ConstraintLayout content container, an icon ImageView, a new-feature point view and a name text.
 * bind looks the four children up in the order content_container, iv_bottom_item_icon,
 * new_feature_point, tv_bottom_item_name and keeps them in final fields; the first absent one
 * stops the search and is named in the thrown exception. Both inflate overloads end in bind, so no
 * binding is returned unless all four are found.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomMenuLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child ConstraintLayout found by ID under the root, distinct from rootView.
     */
    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final ImageView ivBottomItemIcon;

    /**
     * Declared as plain View, so only base View methods are available without a cast.
     */
    @NonNull
    public final View newFeaturePoint;

    @NonNull
    public final AppCompatTextView tvBottomItemName;

    private ItemEditBottomMenuLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentContainer, @NonNull ImageView ivBottomItemIcon,
            @NonNull View newFeaturePoint, @NonNull AppCompatTextView tvBottomItemName) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.ivBottomItemIcon = ivBottomItemIcon;
        this.newFeaturePoint = newFeaturePoint;
        this.tvBottomItemName = tvBottomItemName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false keeps its layout params without adding
        // the root.
        View root = inflater.inflate(R.layout.item_edit_bottom_menu_layout, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditBottomMenuLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            // id is overwritten before each lookup; after a break it holds the ID of the child not
            // found.
            id = R.id.content_container;
            // The result is typed as ConstraintLayout, so a view under that ID of another type
            // would fail the cast.
            ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.iv_bottom_item_icon;
            ImageView ivBottomItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomItemIcon == null) {
                break missingId;
            }

            id = R.id.new_feature_point;
            View newFeaturePoint = ViewBindings.findChildViewById(rootView, id);
            if (newFeaturePoint == null) {
                break missingId;
            }

            id = R.id.tv_bottom_item_name;
            AppCompatTextView tvBottomItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomItemName == null) {
                break missingId;
            }

            // Runs only once all four lookups succeed; the root cast throws ClassCastException if
            // it is not a ConstraintLayout.
            return new ItemEditBottomMenuLayoutBinding((ConstraintLayout) rootView,
                    contentContainer, ivBottomItemIcon, newFeaturePoint, tvBottomItemName);
        }
        // Turns the stored numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
