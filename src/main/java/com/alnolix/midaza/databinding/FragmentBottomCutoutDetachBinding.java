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

import midaza.bodyeditor.faceapp.R;

/**
 * Binds R.layout.fragment_bottom_cutout_detach. Each of the four tools (backdrop, brush, eraser,
 * subject) has a layout, an icon and a text. All twelve views, plus the two edit and main layouts,
 * are required.
 */
public final class FragmentBottomCutoutDetachBinding implements a_2 {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout controlFragment;

    @NonNull
    public final ConstraintLayout detachEditLayout;

    @NonNull
    public final ConstraintLayout detachMainLayout;

    @NonNull
    public final AppCompatImageView iconBackdrop;

    @NonNull
    public final AppCompatImageView iconBrush;

    @NonNull
    public final AppCompatImageView iconEraser;

    @NonNull
    public final AppCompatImageView iconSubject;

    @NonNull
    public final ConstraintLayout layoutBackdrop;

    @NonNull
    public final ConstraintLayout layoutBrush;

    @NonNull
    public final ConstraintLayout layoutEraser;

    @NonNull
    public final ConstraintLayout layoutSubject;

    @NonNull
    public final AppCompatTextView textBackdrop;

    @NonNull
    public final AppCompatTextView textBrush;

    @NonNull
    public final AppCompatTextView textEraser;

    @NonNull
    public final AppCompatTextView textSubject;

    /**
     * Private, so only bind creates instances, after every view was found. controlFragment
     * receives the same object as rootView.
     */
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

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomCutoutDetachBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomCutoutDetachBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and addView below does the attaching. Passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_bottom_cutout_detach, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomCutoutDetachBinding bind(@NonNull View rootView) {
        // The cast happens first, so a root that is not a ConstraintLayout fails before any child
        // is looked up.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        // id is updated before each lookup, so it always names the view whose absence ended the
        // chain. Lookups go in alphabetical order, from detach_edit_layout through text_subject.
        // If several views are missing, only the first in that order is reported.
        int id = R.ViewIds.detach_edit_layout;
        ConstraintLayout detachEditLayout = (ConstraintLayout) b_2.a(R.ViewIds.detach_edit_layout, rootView);
        if (detachEditLayout != null) {
            id = R.ViewIds.detach_main_layout;
            ConstraintLayout detachMainLayout = (ConstraintLayout) b_2.a(R.ViewIds.detach_main_layout, rootView);
            if (detachMainLayout != null) {
                id = R.ViewIds.icon_backdrop;
                AppCompatImageView iconBackdrop = (AppCompatImageView) b_2.a(R.ViewIds.icon_backdrop, rootView);
                if (iconBackdrop != null) {
                    id = R.ViewIds.icon_brush;
                    AppCompatImageView iconBrush = (AppCompatImageView) b_2.a(R.ViewIds.icon_brush, rootView);
                    if (iconBrush != null) {
                        id = R.ViewIds.icon_eraser;
                        AppCompatImageView iconEraser = (AppCompatImageView) b_2.a(R.ViewIds.icon_eraser, rootView);
                        if (iconEraser != null) {
                            id = R.ViewIds.icon_subject;
                            AppCompatImageView iconSubject = (AppCompatImageView) b_2.a(R.ViewIds.icon_subject, rootView);
                            if (iconSubject != null) {
                                id = R.ViewIds.layout_backdrop;
                                ConstraintLayout layoutBackdrop = (ConstraintLayout) b_2.a(R.ViewIds.layout_backdrop, rootView);
                                if (layoutBackdrop != null) {
                                    id = R.ViewIds.layout_brush;
                                    ConstraintLayout layoutBrush = (ConstraintLayout) b_2.a(R.ViewIds.layout_brush, rootView);
                                    if (layoutBrush != null) {
                                        id = R.ViewIds.layout_eraser;
                                        ConstraintLayout layoutEraser = (ConstraintLayout) b_2.a(R.ViewIds.layout_eraser, rootView);
                                        if (layoutEraser != null) {
                                            id = R.ViewIds.layout_subject;
                                            ConstraintLayout layoutSubject = (ConstraintLayout) b_2.a(R.ViewIds.layout_subject, rootView);
                                            if (layoutSubject != null) {
                                                id = R.ViewIds.text_backdrop;
                                                AppCompatTextView textBackdrop = (AppCompatTextView) b_2.a(R.ViewIds.text_backdrop, rootView);
                                                if (textBackdrop != null) {
                                                    id = R.ViewIds.text_brush;
                                                    AppCompatTextView textBrush = (AppCompatTextView) b_2.a(R.ViewIds.text_brush, rootView);
                                                    if (textBrush != null) {
                                                        id = R.ViewIds.text_eraser;
                                                        AppCompatTextView textEraser = (AppCompatTextView) b_2.a(R.ViewIds.text_eraser, rootView);
                                                        if (textEraser != null) {
                                                            id = R.ViewIds.text_subject;
                                                            AppCompatTextView textSubject = (AppCompatTextView) b_2.a(R.ViewIds.text_subject, rootView);
                                                            if (textSubject != null) {
                                                                // The root is passed twice: once as the private root
                                                                // and once as controlFragment.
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

        // Only reached when a lookup returned null. For example, a missing text_subject gives
        // "Missing required view with ID: <package>:id/text_subject". A view that is present under
        // an id but has another class throws ClassCastException at its cast instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
