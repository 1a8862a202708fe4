/*
 * View binding for fragment_makeup_eye_layout, whose only required child is a RecyclerView;
 * inflate produces the root view and bind validates and wraps it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.midaza.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentMakeupEyeLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView eyeEditList;

    private FragmentMakeupEyeLayoutBinding(ConstraintLayout rootView, RecyclerView eyeEditList) {
        this.rootView = rootView;
        this.eyeEditList = eyeEditList;
    }

    /**
     * With a single lookup, the null check can throw right away, naming eye_edit_list through its
     * full resource name. Otherwise the root is cast to ConstraintLayout and wrapped.
     */
    public static FragmentMakeupEyeLayoutBinding bind(View rootView) {
        int id = R.id.eye_edit_list;
        RecyclerView eyeEditList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (eyeEditList == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new FragmentMakeupEyeLayoutBinding((ConstraintLayout) rootView, eyeEditList);
    }

    public static FragmentMakeupEyeLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMakeupEyeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used here only for the attachment that follows; attachToRoot false keeps the
        // returned view as the layout's root, which bind needs to cast and search.
        View root = inflater.inflate(R.layout.fragment_makeup_eye_layout, parent, false);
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
