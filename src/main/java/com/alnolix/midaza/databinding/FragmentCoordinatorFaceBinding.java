/*
 * View binding for the fragment_coordinator_face layout. It inflates the layout or takes an
 * existing root, looks up eight required child views by id, and exposes them as public final
 * fields. Both inflate overloads go through bind, so both entry paths run the same checks. bind
 * either returns a fully populated instance or throws, naming the first missing view.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.bubble.BubbleLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentCoordinatorFaceBinding implements ViewBinding {
    public final BubbleLayout bubbleLayout;
    public final ConstraintLayout containerFaceConfig;
    public final ConstraintLayout containerFaceSave;
    public final AppCompatImageView faceSaveProLogo;
    public final AppCompatImageView ivFaceConfig;
    public final AppCompatImageView ivFaceSave;
    public final View placeholderFace;
    public final RecyclerView rvFaceRegionalAdjustList;
    /**
     * Kept private and exposed through getRoot; bind casts the root to ConstraintLayout, so the
     * layout's top view must be one.
     */
    private final ConstraintLayout rootView;

    /**
     * Private so that instances come only from bind, which guarantees every argument is non-null.
     */
    private FragmentCoordinatorFaceBinding(ConstraintLayout rootView, BubbleLayout bubbleLayout, ConstraintLayout containerFaceConfig, ConstraintLayout containerFaceSave, AppCompatImageView faceSaveProLogo, AppCompatImageView ivFaceConfig, AppCompatImageView ivFaceSave, View placeholderFace, RecyclerView rvFaceRegionalAdjustList) {
        this.rootView = rootView;
        this.bubbleLayout = bubbleLayout;
        this.containerFaceConfig = containerFaceConfig;
        this.containerFaceSave = containerFaceSave;
        this.faceSaveProLogo = faceSaveProLogo;
        this.ivFaceConfig = ivFaceConfig;
        this.ivFaceSave = ivFaceSave;
        this.placeholderFace = placeholderFace;
        this.rvFaceRegionalAdjustList = rvFaceRegionalAdjustList;
    }

    /**
     * Looks the views up in a fixed order and stops at the first one that is absent. id is
     * reassigned before each lookup, so on failure it still holds the missing view's id. Each cast
     * assumes the view under that id has the expected class; otherwise a ClassCastException is
     * thrown instead.
     */
    public static FragmentCoordinatorFaceBinding bind(View rootView) {
        int id = R.id.bubbleLayout;
        BubbleLayout bubbleLayout = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
        if (bubbleLayout != null) {
            id = R.id.container_face_config;
            ConstraintLayout containerFaceConfig = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerFaceConfig != null) {
                id = R.id.container_face_save;
                ConstraintLayout containerFaceSave = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (containerFaceSave != null) {
                    id = R.id.faceSaveProLogo;
                    AppCompatImageView faceSaveProLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (faceSaveProLogo != null) {
                        id = R.id.iv_face_config;
                        AppCompatImageView ivFaceConfig = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivFaceConfig != null) {
                            id = R.id.iv_face_save;
                            AppCompatImageView ivFaceSave = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivFaceSave != null) {
                                id = R.id.placeholder_face;
                                View placeholderFace = ViewBindings.findChildViewById(rootView, id);
                                if (placeholderFace != null) {
                                    id = R.id.rv_face_regional_adjust_list;
                                    RecyclerView rvFaceRegionalAdjustList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (rvFaceRegionalAdjustList != null) {
                                        return new FragmentCoordinatorFaceBinding((ConstraintLayout) rootView, bubbleLayout, containerFaceConfig, containerFaceSave, faceSaveProLogo, ivFaceConfig, ivFaceSave, placeholderFace, rvFaceRegionalAdjustList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if placeholder_face is missing,
        // id is R.id.placeholder_face and the message ends with its full resource name in
        // package:type/entry form.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached.
     */
    public static FragmentCoordinatorFaceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCoordinatorFaceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater and attaches by hand afterwards. root therefore stays the
        // inflated layout root rather than the parent that inflate returns when it attaches.
        View root = inflater.inflate(R.layout.fragment_coordinator_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
