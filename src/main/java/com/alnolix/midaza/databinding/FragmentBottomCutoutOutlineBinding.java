/*
 * Binds the fragment_bottom_cutout_outline layout, a ConstraintLayout root with color controls,
 * two lists and an HslCircleView, into final fields. inflate creates the tree and calls bind. bind
 * resolves ten children in a fixed nested order and calls the private constructor only when every
 * one is present, so no field of a binding is null. The first child missing ends the chain with a
 * NullPointerException naming its id. The root is kept as rootView and again as outlineContainer.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.normal.HslCircleView;

import midaza.bodyeditor.faceapp.R;

/**
 * Holds one inflated outline panel. bind is the only place an instance is built.
 */
public final class FragmentBottomCutoutOutlineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Both color buttons are typed as plain View, so bind applies no cast to them and any view
     * class with these ids is accepted.
     */
    @NonNull
    public final View btnColorPalette;

    @NonNull
    public final View btnColorPicker;

    @NonNull
    public final ConstraintLayout colorLatestLayout;

    @NonNull
    public final ConstraintLayout colorPalette;

    @NonNull
    public final ConstraintLayout colorPicker;

    @NonNull
    public final ImageView colorPickerIndicator;

    @NonNull
    public final RecyclerView cutoutOutlineList;

    /**
     * Looked up with a cast to HslCircleView, so a different view class under latest_color throws
     * ClassCastException in bind.
     */
    @NonNull
    public final HslCircleView latestColor;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ConstraintLayout outlineColorLayout;

    /**
     * This is the root ConstraintLayout, not a child. bind casts the root for it after all child
     * lookups succeed.
     */
    @NonNull
    public final ConstraintLayout outlineContainer;

    /**
     * The constructor is private and only stores arguments that bind has already checked for null.
     */
    private FragmentBottomCutoutOutlineBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull View btnColorPalette,
                                               @NonNull View btnColorPicker,
                                               @NonNull ConstraintLayout colorLatestLayout,
                                               @NonNull ConstraintLayout colorPalette,
                                               @NonNull ConstraintLayout colorPicker,
                                               @NonNull ImageView colorPickerIndicator,
                                               @NonNull RecyclerView cutoutOutlineList,
                                               @NonNull HslCircleView latestColor,
                                               @NonNull RecyclerView list,
                                               @NonNull ConstraintLayout outlineColorLayout,
                                               @NonNull ConstraintLayout outlineContainer) {
        this.rootView = rootView;
        this.btnColorPalette = btnColorPalette;
        this.btnColorPicker = btnColorPicker;
        this.colorLatestLayout = colorLatestLayout;
        this.colorPalette = colorPalette;
        this.colorPicker = colorPicker;
        this.colorPickerIndicator = colorPickerIndicator;
        this.cutoutOutlineList = cutoutOutlineList;
        this.latestColor = latestColor;
        this.list = list;
        this.outlineColorLayout = outlineColorLayout;
        this.outlineContainer = outlineContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomCutoutOutlineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent for layout params but never lets the inflater attach. When attachToParent is
     * true, a non-null parent is required for addView.
     */
    @NonNull
    public static FragmentBottomCutoutOutlineBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bottom_cutout_outline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups go in the order of the nested checks, from btn_color_palette through
     * outline_color_layout. A null result passes through its cast to the next check. id always
     * names the view currently being searched, so the error reports the first one missing.
     */
    @NonNull
    public static FragmentBottomCutoutOutlineBinding bind(@NonNull View rootView) {
        // The first lookup has no cast, since the field's type is View.
        int id = R.id.btn_color_palette;
        View btnColorPalette = ViewBindings.findChildViewById(rootView, R.id.btn_color_palette);
        if (btnColorPalette != null) {
            id = R.id.btn_color_picker;
            View btnColorPicker = ViewBindings.findChildViewById(rootView, R.id.btn_color_picker);
            if (btnColorPicker != null) {
                id = R.id.color_latest_layout;
                ConstraintLayout colorLatestLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.color_latest_layout);
                if (colorLatestLayout != null) {
                    id = R.id.color_palette;
                    ConstraintLayout colorPalette = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.color_palette);
                    if (colorPalette != null) {
                        id = R.id.color_picker;
                        ConstraintLayout colorPicker = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.color_picker);
                        if (colorPicker != null) {
                            id = R.id.color_picker_indicator;
                            ImageView colorPickerIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.color_picker_indicator);
                            if (colorPickerIndicator != null) {
                                id = R.id.cutout_outline_list;
                                RecyclerView cutoutOutlineList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.cutout_outline_list);
                                if (cutoutOutlineList != null) {
                                    id = R.id.latest_color;
                                    HslCircleView latestColor = (HslCircleView) ViewBindings.findChildViewById(rootView, R.id.latest_color);
                                    if (latestColor != null) {
                                        id = R.id.list;
                                        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.list);
                                        if (list != null) {
                                            id = R.id.outline_color_layout;
                                            ConstraintLayout outlineColorLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.outline_color_layout);
                                            if (outlineColorLayout != null) {
                                                // The root is cast only here, after all ten children
                                                // are found. A root that is not a ConstraintLayout
                                                // therefore throws ClassCastException only when no
                                                // child is missing.
                                                ConstraintLayout outlineContainer = (ConstraintLayout) rootView;
                                                return new FragmentBottomCutoutOutlineBinding((ConstraintLayout) rootView,
                                                        btnColorPalette, btnColorPicker, colorLatestLayout, colorPalette,
                                                        colorPicker, colorPickerIndicator, cutoutOutlineList, latestColor,
                                                        list, outlineColorLayout, outlineContainer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if cutoutOutlineList is found but latest_color is not, id is
        // R.id.latest_color. The message then ends with a name of the form
        // package:id/latest_color, and list and outline_color_layout are not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
