/*
 * Binds the fragment_bottom_cutout_menu layout, a LinearLayout root with one required
 * RecyclerView, into final fields. inflate creates the tree and calls bind. bind checks that the
 * list exists and throws a NullPointerException naming rv_cutout_list if it does not.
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

public final class FragmentBottomCutoutMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the root LinearLayout itself, stored a second time under this name.
     */
    @NonNull
    public final LinearLayout controlFragment;

    @NonNull
    public final RecyclerView rvCutoutList;

    private FragmentBottomCutoutMenuBinding(@NonNull LinearLayout rootView,
                                            @NonNull LinearLayout controlFragment,
                                            @NonNull RecyclerView rvCutoutList) {
        this.rootView = rootView;
        this.controlFragment = controlFragment;
        this.rvCutoutList = rvCutoutList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomCutoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBottomCutoutMenuBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, because the view is attached with
        // addView after inflation.
        View root = inflater.inflate(R.layout.fragment_bottom_cutout_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomCutoutMenuBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root of another type throws ClassCastException
        // even when the list exists.
        LinearLayout rootLayout = (LinearLayout) rootView;

        // With only one required child, the id is used directly in the error path below, and no
        // tracking variable is needed.
        RecyclerView rvCutoutList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_cutout_list);
        if (rvCutoutList == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rv_cutout_list);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root fills both rootView and controlFragment.
        return new FragmentBottomCutoutMenuBinding(rootLayout, rootLayout, rvCutoutList);
    }
}
