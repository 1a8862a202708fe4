/*
 * Holds typed references to the views of adjust_curves_layout under a ConstraintLayout root. These
 * are two image buttons, three ConstraintLayout containers, a RecyclerView, a ToneCurveView and an
 * UnlockView. The inflate overloads create the tree and pass its root to bind. bind resolves all
 * eight children in a fixed order and builds the binding only if every one is found. Callers then
 * read the public final fields directly; the binding keeps no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.widget.tonecurve.ToneCurveView;
import com.alnolix.midaza.widget.unlock.UnlockView;

import midaza.bodyeditor.faceapp.R;

public final class AdjustCurvesLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView btnDelete;
    @NonNull
    public final AppCompatImageView btnReset;
    @NonNull
    public final ConstraintLayout curverContainer;
    @NonNull
    public final ConstraintLayout leftLayout;
    @NonNull
    public final RecyclerView toneCurveColorList;
    /**
     * bind casts the view found under tone_curve_view to this type, so the layout must declare a
     * ToneCurveView or a subclass there.
     */
    @NonNull
    public final ToneCurveView toneCurveView;
    @NonNull
    public final UnlockView unlockView;
    @NonNull
    public final ConstraintLayout workLayout;

    private AdjustCurvesLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView btnDelete, @NonNull AppCompatImageView btnReset,
            @NonNull ConstraintLayout curverContainer, @NonNull ConstraintLayout leftLayout,
            @NonNull RecyclerView toneCurveColorList, @NonNull ToneCurveView toneCurveView,
            @NonNull UnlockView unlockView, @NonNull ConstraintLayout workLayout) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnReset = btnReset;
        this.curverContainer = curverContainer;
        this.leftLayout = leftLayout;
        this.toneCurveColorList = toneCurveColorList;
        this.toneCurveView = toneCurveView;
        this.unlockView = unlockView;
        this.workLayout = workLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdjustCurvesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdjustCurvesLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root itself, which bind requires. The
        // optional parent only contributes layout parameters unless attachToParent is true, in
        // which case it must be non-null.
        View root = inflater.inflate(R.layout.adjust_curves_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdjustCurvesLayoutBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id for the error below.
        int id;
        missingId: {
            // Lookups run in the order written and stop at the first missing id. When several
            // views are absent, only the earliest is reported; for example, if both btn_delete and
            // work_layout are gone, the message names btn_delete.
            id = R.id.btn_delete;
            AppCompatImageView btnDelete = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btn_reset;
            AppCompatImageView btnReset = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }

            id = R.id.curver_container;
            ConstraintLayout curverContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (curverContainer == null) {
                break missingId;
            }

            id = R.id.left_layout;
            ConstraintLayout leftLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.tone_curve_color_list;
            RecyclerView toneCurveColorList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (toneCurveColorList == null) {
                break missingId;
            }

            id = R.id.tone_curve_view;
            // A view with this id that is not a ToneCurveView throws ClassCastException here
            // rather than reaching the missing-view error.
            ToneCurveView toneCurveView = (ToneCurveView) ViewBindings.findChildViewById(rootView, id);
            if (toneCurveView == null) {
                break missingId;
            }

            id = R.id.unlock_view;
            UnlockView unlockView = (UnlockView) ViewBindings.findChildViewById(rootView, id);
            if (unlockView == null) {
                break missingId;
            }

            id = R.id.work_layout;
            ConstraintLayout workLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (workLayout == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed. The root is cast last, so a root that
            // is not a ConstraintLayout surfaces only once every child exists.
            return new AdjustCurvesLayoutBinding((ConstraintLayout) rootView, btnDelete, btnReset,
                    curverContainer, leftLayout, toneCurveColorList, toneCurveView, unlockView,
                    workLayout);
        }
        // getResourceName turns the stored id into its package:type/entry form for the message,
        // and throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
