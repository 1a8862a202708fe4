/*
 * Binds the fragment_bottom_cutout_detach layout, a ConstraintLayout root holding two sub-layouts
 * and four tool entries. Each entry has a container, an icon and a label, for backdrop, brush,
 * eraser and subject. inflate creates the tree and calls bind, and bind resolves fifteen children
 * in a fixed order. Only when every lookup succeeds does bind call the private constructor, so
 * each field of a finished binding refers to a real view. The first child that cannot be found
 * ends the search with a NullPointerException naming its id. The root serves both as rootView and
 * as controlFragment.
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

/**
 * Holds one inflated detach panel. Instances exist only through bind.
 */
public final class FragmentBottomCutoutDetachBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the root ConstraintLayout itself, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout controlFragment;

    /**
     * detachEditLayout and detachMainLayout are both looked up before any tool entry, so if one is
     * missing, neither the icons nor the labels are searched.
     */
    @NonNull
    public final ConstraintLayout detachEditLayout;

    @NonNull
    public final ConstraintLayout detachMainLayout;

    /**
     * The four icons line up with the four layout containers and the four text labels below, one
     * of each per tool.
     */
    @NonNull
    public final AppCompatImageView iconBackdrop;

    @NonNull
    public final AppCompatImageView iconBrush;

    @NonNull
    public final AppCompatImageView iconEraser;

    @NonNull
    public final AppCompatImageView iconSubject;

    /**
     * These containers are separate views from their icons and labels. bind requires all three for
     * every tool, with no partial set allowed.
     */
    @NonNull
    public final ConstraintLayout layoutBackdrop;

    @NonNull
    public final ConstraintLayout layoutBrush;

    @NonNull
    public final ConstraintLayout layoutEraser;

    @NonNull
    public final ConstraintLayout layoutSubject;

    /**
     * The labels are AppCompatTextView. A plain TextView under the same id would fail the cast in
     * bind with ClassCastException, not with the missing-view error.
     */
    @NonNull
    public final AppCompatTextView textBackdrop;

    @NonNull
    public final AppCompatTextView textBrush;

    @NonNull
    public final AppCompatTextView textEraser;

    @NonNull
    public final AppCompatTextView textSubject;

    private FragmentBottomCutoutDetachBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ConstraintLayout controlFragment,
                                              @NonNull ConstraintLayout detachEditLayout,
                                              @NonNull ConstraintLayout detachMainLayout,
                                              @NonNull AppCompatImageView iconBackdrop,
                                              @NonNull AppCompatImageView iconBrush,
                                              @NonNull AppCompatImageView iconEraser,
                                              @NonNull AppCompatImageView iconSubject,
                                              @NonNull ConstraintLayout layoutBackdrop,
                                              @NonNull ConstraintLayout layoutBrush,
                                              @NonNull ConstraintLayout layoutEraser,
                                              @NonNull ConstraintLayout layoutSubject,
                                              @NonNull AppCompatTextView textBackdrop,
                                              @NonNull AppCompatTextView textBrush,
                                              @NonNull AppCompatTextView textEraser,
                                              @NonNull AppCompatTextView textSubject) {
        this.rootView = rootView;
        this.controlFragment = controlFragment;
        this.detachEditLayout = detachEditLayout;
        this.detachMainLayout = detachMainLayout;
        this.iconBackdrop = iconBackdrop;
        this.iconBrush = iconBrush;
        this.iconEraser = iconEraser;
        this.iconSubject = iconSubject;
        this.layoutBackdrop = layoutBackdrop;
        this.layoutBrush = layoutBrush;
        this.layoutEraser = layoutEraser;
        this.layoutSubject = layoutSubject;
        this.textBackdrop = textBackdrop;
        this.textBrush = textBrush;
        this.textEraser = textEraser;
        this.textSubject = textSubject;
    }

    /**
     * Returns the ConstraintLayout root that bind received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not resolved and nothing is
     * attached.
     */
    @NonNull
    public static FragmentBottomCutoutDetachBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with false. The view is attached only through the explicit
     * addView, after inflation and before binding, and that step needs a non-null parent when
     * attachToParent is true.
     */
    @NonNull
    public static FragmentBottomCutoutDetachBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bottom_cutout_detach, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups go in the order of the nested checks: the two layouts, then the four icons, the
     * four containers and the four labels. That order decides which id is reported when several
     * are missing. A null result passes through its cast and is caught by the next check.
     */
    @NonNull
    public static FragmentBottomCutoutDetachBinding bind(@NonNull View rootView) {
        // The root is cast first, so a non-ConstraintLayout root throws ClassCastException before
        // any child is looked up.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        // id is updated before every lookup, so when the chain stops it holds the id that returned
        // null.
        int id = R.id.detach_edit_layout;
        ConstraintLayout detachEditLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.detach_edit_layout);
        if (detachEditLayout != null) {
            id = R.id.detach_main_layout;
            ConstraintLayout detachMainLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.detach_main_layout);
            if (detachMainLayout != null) {
                id = R.id.icon_backdrop;
                AppCompatImageView iconBackdrop = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_backdrop);
                if (iconBackdrop != null) {
                    id = R.id.icon_brush;
                    AppCompatImageView iconBrush = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_brush);
                    if (iconBrush != null) {
                        id = R.id.icon_eraser;
                        AppCompatImageView iconEraser = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_eraser);
                        if (iconEraser != null) {
                            id = R.id.icon_subject;
                            AppCompatImageView iconSubject = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_subject);
                            if (iconSubject != null) {
                                id = R.id.layout_backdrop;
                                ConstraintLayout layoutBackdrop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_backdrop);
                                if (layoutBackdrop != null) {
                                    id = R.id.layout_brush;
                                    ConstraintLayout layoutBrush = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_brush);
                                    if (layoutBrush != null) {
                                        id = R.id.layout_eraser;
                                        ConstraintLayout layoutEraser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_eraser);
                                        if (layoutEraser != null) {
                                            id = R.id.layout_subject;
                                            ConstraintLayout layoutSubject = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_subject);
                                            if (layoutSubject != null) {
                                                id = R.id.text_backdrop;
                                                AppCompatTextView textBackdrop = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_backdrop);
                                                if (textBackdrop != null) {
                                                    id = R.id.text_brush;
                                                    AppCompatTextView textBrush = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_brush);
                                                    if (textBrush != null) {
                                                        id = R.id.text_eraser;
                                                        AppCompatTextView textEraser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_eraser);
                                                        if (textEraser != null) {
                                                            id = R.id.text_subject;
                                                            AppCompatTextView textSubject = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.text_subject);
                                                            if (textSubject != null) {
                                                                // This point is reached only after all fifteen
                                                                // checks pass. The root fills both the rootView and
                                                                // controlFragment arguments.
                                                                return new FragmentBottomCutoutDetachBinding(rootLayout, rootLayout,
                                                                        detachEditLayout, detachMainLayout, iconBackdrop,
                                                                        iconBrush, iconEraser, iconSubject, layoutBackdrop,
                                                                        layoutBrush, layoutEraser, layoutSubject,
                                                                        textBackdrop, textBrush, textEraser, textSubject);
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
                    }
                }
            }
        }

        // For example, if every icon is found but layout_brush is missing, id is
        // R.id.layout_brush. The exception message then ends with a name of the form
        // package:id/layout_brush, and the labels are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
