/*
 * Binds the fragment_bottom_crop layout, which has a LinearLayout root, a nested toolbar binding
 * and a RecyclerView, into final fields. inflate creates the tree and delegates to bind. bind
 * checks that both children exist before building the object, and throws a NullPointerException
 * naming the first child it cannot find.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomCropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout controlFragment;

    @NonNull
    public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

    @NonNull
    public final RecyclerView rvMinorList;

    private FragmentBottomCropBinding(@NonNull LinearLayout rootView,
                                      @NonNull LinearLayout controlFragment,
                                      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
                                      @NonNull RecyclerView rvMinorList) {
        this.rootView = rootView;
        this.controlFragment = controlFragment;
        this.layoutBottomToolbar = layoutBottomToolbar;
        this.rvMinorList = rvMinorList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomCropBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only for layout params. If attachToParent is true, parent must
        // be non-null for the addView call.
        View root = inflater.inflate(R.layout.fragment_bottom_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomCropBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root of the wrong type throws
        // ClassCastException even when every child is present.
        LinearLayout rootLayout = (LinearLayout) rootView;

        // id tracks the lookup in progress, so the final message names whichever of the two views
        // is missing first.
        int id = R.id.layout_bottom_toolbar;
        View toolbarView = ViewBindings.findChildViewById(rootView, R.id.layout_bottom_toolbar);
        if (toolbarView != null) {
            // The toolbar view is wrapped in its own binding. Any check inside that call fails
            // from there.
            LayoutEditBottomToolbarBinding layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(toolbarView);
            id = R.id.rv_minor_list;
            RecyclerView rvMinorList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_minor_list);
            if (rvMinorList != null) {
                // rootLayout fills both rootView and controlFragment, so the two fields refer to
                // one object.
                return new FragmentBottomCropBinding(rootLayout, rootLayout,
                        layoutBottomToolbar, rvMinorList);
            }
        }

        // If the toolbar is found but rv_minor_list is not, id is R.id.rv_minor_list, and
        // getResourceName gives a name of the form package:id/rv_minor_list for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
