/*
 * Wraps R.layout.item_edit_bottom_preset, a ConstraintLayout row with a circular identify label,
 * two update images, a fold container with its divider image, an update container and a preset
 * name text. bind looks the seven children up in a fixed order, from circle_preset_identify to
 * tv_item_preset_name, keeping each in a final field; the first missing one stops the search and
 * is the only ID reported. Both inflate overloads end in bind, so a binding is returned only when
 * all seven children exist. Callers then work on these fields instead of searching the tree.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.CircleTextView;

import midaza.bodyeditor.faceapp.R;

public final class ItemEditBottomPresetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A CircleTextView found under circle_preset_identify.
     */
    @NonNull
    public final CircleTextView circlePresetIdentify;

    @NonNull
    public final ImageView ivPresetUpdate;

    @NonNull
    public final ImageView ivPresetUpdateArrow;

    /**
     * A LinearLayout found under preset_fold_container.
     */
    @NonNull
    public final LinearLayout presetFoldContainer;

    /**
     * An ImageView found under preset_fold_divide.
     */
    @NonNull
    public final ImageView presetFoldDivide;

    /**
     * A FrameLayout found under preset_update_container.
     */
    @NonNull
    public final FrameLayout presetUpdateContainer;

    @NonNull
    public final AppCompatTextView tvItemPresetName;

    private ItemEditBottomPresetBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleTextView circlePresetIdentify, @NonNull ImageView ivPresetUpdate,
            @NonNull ImageView ivPresetUpdateArrow, @NonNull LinearLayout presetFoldContainer,
            @NonNull ImageView presetFoldDivide, @NonNull FrameLayout presetUpdateContainer,
            @NonNull AppCompatTextView tvItemPresetName) {
        this.rootView = rootView;
        this.circlePresetIdentify = circlePresetIdentify;
        this.ivPresetUpdate = ivPresetUpdate;
        this.ivPresetUpdateArrow = ivPresetUpdateArrow;
        this.presetFoldContainer = presetFoldContainer;
        this.presetFoldDivide = presetFoldDivide;
        this.presetUpdateContainer = presetUpdateContainer;
        this.tvItemPresetName = tvItemPresetName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditBottomPresetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditBottomPresetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives the root its layout params; attachToRoot is false so the add stays
        // optional.
        View root = inflater.inflate(R.layout.item_edit_bottom_preset, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditBottomPresetBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            // id is set before every lookup, so after a break it names the child that was missing.
            id = R.id.circle_preset_identify;
            // Each lookup is typed to its view class, so a view of a different type under an ID
            // would fail the cast.
            CircleTextView circlePresetIdentify = ViewBindings.findChildViewById(rootView, id);
            if (circlePresetIdentify == null) {
                break missingId;
            }

            // Both update images are looked up before the containers, so if both ivPresetUpdate
            // and presetUpdateContainer were absent the error would name iv_preset_update.
            id = R.id.iv_preset_update;
            ImageView ivPresetUpdate = ViewBindings.findChildViewById(rootView, id);
            if (ivPresetUpdate == null) {
                break missingId;
            }

            id = R.id.iv_preset_update_arrow;
            ImageView ivPresetUpdateArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivPresetUpdateArrow == null) {
                break missingId;
            }

            // Looked up before preset_fold_divide, so with both absent the exception names
            // preset_fold_container.
            id = R.id.preset_fold_container;
            LinearLayout presetFoldContainer = ViewBindings.findChildViewById(rootView, id);
            if (presetFoldContainer == null) {
                break missingId;
            }

            id = R.id.preset_fold_divide;
            ImageView presetFoldDivide = ViewBindings.findChildViewById(rootView, id);
            if (presetFoldDivide == null) {
                break missingId;
            }

            id = R.id.preset_update_container;
            FrameLayout presetUpdateContainer = ViewBindings.findChildViewById(rootView, id);
            if (presetUpdateContainer == null) {
                break missingId;
            }

            // Last lookup; reaching past it means all seven children were found.
            id = R.id.tv_item_preset_name;
            AppCompatTextView tvItemPresetName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemPresetName == null) {
                break missingId;
            }

            // The root cast runs only after every child is found and throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemEditBottomPresetBinding((ConstraintLayout) rootView,
                    circlePresetIdentify, ivPresetUpdate, ivPresetUpdateArrow, presetFoldContainer,
                    presetFoldDivide, presetUpdateContainer, tvItemPresetName);
        }
        // Maps the failing numeric ID to its resource name, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
