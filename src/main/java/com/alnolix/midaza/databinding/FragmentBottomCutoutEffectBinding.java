/*
 * Binds the fragment_bottom_cutout_effect layout, a ConstraintLayout root holding an effect list,
 * an edit layout, and brush and eraser entries. Each entry has a container, an icon and a label.
 * inflate creates the tree and calls bind. bind resolves eight children one after another and
 * builds the object only when all exist. A missing child raises a NullPointerException naming the
 * first id not found. The root is stored as both rootView and controlFragment.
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
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

/**
 * Holds one inflated effect panel. Only bind creates instances, so every field refers to a real
 * view.
 */
public final class FragmentBottomCutoutEffectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the root ConstraintLayout, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout controlFragment;

    /**
     * The RecyclerView for the effect entries, and the first view bind looks for.
     */
    @NonNull
    public final RecyclerView cutoutEffectList;

    @NonNull
    public final ConstraintLayout effectEditLayout;

    @NonNull
    public final AppCompatImageView iconBrush;

    @NonNull
    public final AppCompatImageView iconEraser;

    /**
     * The brush and eraser containers sit apart from their icons and labels. bind requires the
     * icon, container and label for both tools.
     */
    @NonNull
    public final ConstraintLayout layoutBrush;

    @NonNull
    public final ConstraintLayout layoutEraser;

    @NonNull
    public final AppCompatTextView textBrush;

    @NonNull
    public final AppCompatTextView textEraser;

    /**
     * The constructor is private and only stores its arguments, which bind has already checked for
     * null.
     */
    private FragmentBottomCutoutEffectBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ConstraintLayout controlFragment,
                                              @NonNull RecyclerView cutoutEffectList,
                                              @NonNull ConstraintLayout effectEditLayout,
                                              @NonNull AppCompatImageView iconBrush,
                                              @NonNull AppCompatImageView iconEraser,
                                              @NonNull ConstraintLayout layoutBrush,
                                              @NonNull ConstraintLayout layoutEraser,
                                              @NonNull AppCompatTextView textBrush,
                                              @NonNull AppCompatTextView textEraser) {
        this.rootView = rootView;
        this.controlFragment = controlFragment;
        this.cutoutEffectList = cutoutEffectList;
        this.effectEditLayout = effectEditLayout;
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
    public static FragmentBottomCutoutEffectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses parent only for layout params and attaches by hand when attachToParent is true, which
     * then needs a non-null parent.
     */
    @NonNull
    public static FragmentBottomCutoutEffectBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bottom_cutout_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The checks are nested in the order list, edit layout, icons, containers, labels. That order
     * decides which id is reported if several are missing. A null result survives its cast and is
     * caught by the next check. A view of the wrong class throws ClassCastException instead.
     */
    @NonNull
    public static FragmentBottomCutoutEffectBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root of the wrong type fails with
        // ClassCastException first.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        // id is set before each lookup so that, when the chain stops, it names the view that
        // returned null.
        int id = R.id.cutout_effect_list;
        RecyclerView cutoutEffectList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.cutout_effect_list);
        if (cutoutEffectList != null) {
            id = R.id.effect_edit_layout;
            ConstraintLayout effectEditLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.effect_edit_layout);
            if (effectEditLayout != null) {
                id = R.id.icon_brush;
                AppCompatImageView iconBrush = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_brush);
                if (iconBrush != null) {
                    id = R.id.icon_eraser;
                    AppCompatImageView iconEraser = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_eraser);
                    if (iconEraser != null) {
                        id = R.id.layout_brush;
                        ConstraintLayout layoutBrush = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_brush);
                        if (layoutBrush != null) {
                            id = R.id.layout_eraser;
                            ConstraintLayout layoutEraser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_eraser);
                            if (layoutEraser != null) {
                                id = R.id.text_brush;
                                AppCompatTextView textBrush = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_brush);
                                if (textBrush != null) {
                                    id = R.id.text_eraser;
                                    AppCompatTextView textEraser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_eraser);
                                    if (textEraser != null) {
                                        // This point is reached only after all eight children are
                                        // found, and the root is passed twice.
                                        return new FragmentBottomCutoutEffectBinding(rootLayout, rootLayout, cutoutEffectList,
                                                effectEditLayout, iconBrush, iconEraser, layoutBrush, layoutEraser,
                                                textBrush, textEraser);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if both icons are found but layout_brush is not, id is R.id.layout_brush.
        // The message then ends with a name of the form package:id/layout_brush.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
