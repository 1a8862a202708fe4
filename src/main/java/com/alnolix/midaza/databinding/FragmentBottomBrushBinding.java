/*
 * Binds the views of the fragment_bottom_brush layout into typed fields, so callers reach each
 * child without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each required child by id in a fixed order and calls the private
 * constructor only after all of them are found. The first child that is missing stops the search
 * and raises a NullPointerException naming its id. The binding cannot change once built: every
 * field is final and set once, and the toolbar part is held as its own nested binding.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

/**
 * Holds one inflated brush panel. Every instance comes from bind, so no view field is ever null.
 */
public final class FragmentBottomBrushBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View btnColorPalette;

    @NonNull
    public final View btnColorPicker;

    @NonNull
    public final ConstraintLayout colorContainer;

    @NonNull
    public final RecyclerView colorList;

    @NonNull
    public final ConstraintLayout colorPalette;

    @NonNull
    public final ConstraintLayout colorPicker;

    @NonNull
    public final ImageView colorPickerIndicator;

    /**
     * This is the same LinearLayout object as rootView, because bind casts the root for both
     * fields.
     */
    @NonNull
    public final LinearLayout controlFragment;

    /**
     * This is a nested binding built from the layout_bottom_toolbar child, not a plain view, so
     * the toolbar's own children are reached through it.
     */
    @NonNull
    public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

    @NonNull
    public final RecyclerView menuList;

    private FragmentBottomBrushBinding(@NonNull LinearLayout rootView, @NonNull View btnColorPalette,
                                       @NonNull View btnColorPicker, @NonNull ConstraintLayout colorContainer,
                                       @NonNull RecyclerView colorList, @NonNull ConstraintLayout colorPalette,
                                       @NonNull ConstraintLayout colorPicker, @NonNull ImageView colorPickerIndicator,
                                       @NonNull LinearLayout controlFragment,
                                       @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
                                       @NonNull RecyclerView menuList) {
        this.rootView = rootView;
        this.btnColorPalette = btnColorPalette;
        this.btnColorPicker = btnColorPicker;
        this.colorContainer = colorContainer;
        this.colorList = colorList;
        this.colorPalette = colorPalette;
        this.colorPicker = colorPicker;
        this.colorPickerIndicator = colorPickerIndicator;
        this.controlFragment = controlFragment;
        this.layoutBottomToolbar = layoutBottomToolbar;
        this.menuList = menuList;
    }

    /**
     * Returns the root of the tree that bind received. A fragment can return it from its
     * view-creation callback.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout_ attributes then have no parent to resolve
     * against, and the view is not attached anywhere.
     */
    @NonNull
    public static FragmentBottomBrushBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent so the root gets matching layout params, but always passes false to the
     * inflater and attaches with addView instead. If attachToParent is true, parent must be
     * non-null, or addView throws.
     */
    @NonNull
    public static FragmentBottomBrushBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bottom_brush, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only when the one before it succeeded. id always holds the id currently
     * being looked for, so the error at the end names the first missing view. Casting a null
     * result is allowed, so a missing view reaches its null check, while a view of the wrong class
     * throws ClassCastException instead.
     */
    @NonNull
    public static FragmentBottomBrushBinding bind(@NonNull View rootView) {
        // id is set before each lookup rather than after it, so it already names the view if that
        // lookup returns null.
        int id = R.id.btn_color_palette;
        View btnColorPalette = ViewBindings.findChildViewById(rootView, R.id.btn_color_palette);
        if (btnColorPalette != null) {
            id = R.id.btn_color_picker;
            View btnColorPicker = ViewBindings.findChildViewById(rootView, R.id.btn_color_picker);
            if (btnColorPicker != null) {
                id = R.id.color_container;
                ConstraintLayout colorContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.color_container);
                if (colorContainer != null) {
                    id = R.id.color_list;
                    RecyclerView colorList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.color_list);
                    if (colorList != null) {
                        id = R.id.color_palette;
                        ConstraintLayout colorPalette = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.color_palette);
                        if (colorPalette != null) {
                            id = R.id.color_picker;
                            ConstraintLayout colorPicker = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.color_picker);
                            if (colorPicker != null) {
                                id = R.id.color_picker_indicator;
                                ImageView colorPickerIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.color_picker_indicator);
                                if (colorPickerIndicator != null) {
                                    // The root cast happens only after the seven lookups above
                                    // succeed. A root that is not a LinearLayout therefore fails
                                    // here with ClassCastException, unless a child was already
                                    // missing.
                                    LinearLayout controlFragment = (LinearLayout) rootView;
                                    id = R.id.layout_bottom_toolbar;
                                    View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, R.id.layout_bottom_toolbar);
                                    if (layoutBottomToolbar != null) {
                                        // The toolbar view is handed to its own binding class. Any
                                        // check that fails inside that call surfaces from there,
                                        // not from the throw below.
                                        LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);
                                        id = R.id.menu_list;
                                        RecyclerView menuList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.menu_list);
                                        if (menuList != null) {
                                            // The root is passed twice, once as rootView and once
                                            // as controlFragment.
                                            return new FragmentBottomBrushBinding((LinearLayout) rootView, btnColorPalette,
                                                    btnColorPicker, colorContainer, colorList, colorPalette,
                                                    colorPicker, colorPickerIndicator, controlFragment,
                                                    binding_layoutBottomToolbar, menuList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if colorList is found but color_palette is not, id still holds
        // R.id.color_palette. The message then ends with a name of the form
        // package:id/color_palette.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
