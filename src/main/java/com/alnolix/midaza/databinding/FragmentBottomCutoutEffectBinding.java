package com.alnolix.midaza.databinding;

import a2.a_2;
import a2.b_2;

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
 * Binds R.layout.fragment_bottom_cutout_effect. It holds the effect list, the edit layout and the
 * brush and eraser entries, all of which are required. controlFragment is the root itself.
 */
public final class FragmentBottomCutoutEffectBinding implements a_2 {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout controlFragment;

    @NonNull
    public final RecyclerView cutoutEffectList;

    @NonNull
    public final ConstraintLayout effectEditLayout;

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

    @NonNull
    public static FragmentBottomCutoutEffectBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attaching happens below. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_bottom_cutout_effect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomCutoutEffectBinding bind(@NonNull View rootView) {
        // Casting up front means a root of the wrong type fails before any child lookup.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        // id follows each lookup so the exception can name the first missing view. The order is
        // alphabetical, starting with cutout_effect_list and ending with text_eraser.
        int id = R.ViewIds.cutout_effect_list;
        RecyclerView cutoutEffectList = (RecyclerView) b_2.a(R.ViewIds.cutout_effect_list, rootView);
        if (cutoutEffectList != null) {
            id = R.ViewIds.effect_edit_layout;
            ConstraintLayout effectEditLayout = (ConstraintLayout) b_2.a(R.ViewIds.effect_edit_layout, rootView);
            if (effectEditLayout != null) {
                id = R.ViewIds.icon_brush;
                AppCompatImageView iconBrush = (AppCompatImageView) b_2.a(R.ViewIds.icon_brush, rootView);
                if (iconBrush != null) {
                    id = R.ViewIds.icon_eraser;
                    AppCompatImageView iconEraser = (AppCompatImageView) b_2.a(R.ViewIds.icon_eraser, rootView);
                    if (iconEraser != null) {
                        id = R.ViewIds.layout_brush;
                        ConstraintLayout layoutBrush = (ConstraintLayout) b_2.a(R.ViewIds.layout_brush, rootView);
                        if (layoutBrush != null) {
                            id = R.ViewIds.layout_eraser;
                            ConstraintLayout layoutEraser = (ConstraintLayout) b_2.a(R.ViewIds.layout_eraser, rootView);
                            if (layoutEraser != null) {
                                id = R.ViewIds.text_brush;
                                AppCompatTextView textBrush = (AppCompatTextView) b_2.a(R.ViewIds.text_brush, rootView);
                                if (textBrush != null) {
                                    id = R.ViewIds.text_eraser;
                                    AppCompatTextView textEraser = (AppCompatTextView) b_2.a(R.ViewIds.text_eraser, rootView);
                                    if (textEraser != null) {
                                        // rootLayout fills both the private root and
                                        // controlFragment.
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

        // Only reached on a null lookup, for example "Missing required view with ID:
        // <package>:id/text_eraser". A wrong view class fails earlier with ClassCastException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
