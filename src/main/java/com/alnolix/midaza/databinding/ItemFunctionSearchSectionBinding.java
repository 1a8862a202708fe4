/*
 * Binds the item_function_search_section layout, rooted in a ConstraintLayout, which holds a
 * section title view and a nested RecyclerView. inflate inflates the layout and hands the root to
 * bind, which needs both children present or it throws.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class ItemFunctionSearchSectionBinding implements ViewBinding {

    /**
     * Only bound here; nothing in this binding sets its adapter or layout manager, so the caller
     * must do that.
     */
    public final RecyclerView featureList;

    private final ConstraintLayout rootView;

    public final AppCompatTextView tvSectionTitle;

    private ItemFunctionSearchSectionBinding(ConstraintLayout rootView, RecyclerView featureList, AppCompatTextView tvSectionTitle) {
        this.rootView = rootView;
        this.featureList = featureList;
        this.tvSectionTitle = tvSectionTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemFunctionSearchSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated without attaching, so parent only contributes layout params. A true
     * attachToParent adds it afterwards and needs a non-null parent.
     */
    public static ItemFunctionSearchSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_function_search_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The list is looked up before the title, and id tracks the current lookup, so the error names
     * feature_list when both are missing.
     */
    public static ItemFunctionSearchSectionBinding bind(View rootView) {
        int id = R.id.feature_list;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.tv_section_title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                return new ItemFunctionSearchSectionBinding((ConstraintLayout) rootView, recyclerView, appCompatTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
