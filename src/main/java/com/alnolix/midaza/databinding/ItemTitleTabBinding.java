/*
 * Wraps item_title_tab, exposing its tab title text, tab indicator and new-feature dot as typed
 * fields over a ConstraintLayout root. Both inflate overloads build the tree and pass it to bind,
 * which looks the three children up in order and throws on the first one missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemTitleTabBinding implements ViewBinding {
    public final View newFeaturePoint;
    private final ConstraintLayout rootView;
    public final View tabIndicator;
    public final AppCompatTextView tabTitle;

    /**
     * Arguments arrive in bind's lookup order: new-feature point, indicator, title.
     */
    private ItemTitleTabBinding(ConstraintLayout rootView, View view, View view2, AppCompatTextView appCompatTextView) {
        this.rootView = rootView;
        this.newFeaturePoint = view;
        this.tabIndicator = view2;
        this.tabTitle = appCompatTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemTitleTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemTitleTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent lets the inflater produce the root's layout params. attachToParent true with a
        // null parent throws on addView.
        View root = inflater.inflate(R.layout.item_title_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTitleTabBinding bind(View root) {
        // id tracks the lookup in progress. For example, with new_feature_point present and
        // tab_indicator absent, the exception message names tab_indicator.
        int id = R.id.new_feature_point;
        View newFeaturePoint = ViewBindings.findChildViewById(root, id);
        if (newFeaturePoint != null) {
            id = R.id.tab_indicator;
            View tabIndicator = ViewBindings.findChildViewById(root, id);
            if (tabIndicator != null) {
                id = R.id.tab_title;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                if (appCompatTextView != null) {
                    return new ItemTitleTabBinding((ConstraintLayout) root, newFeaturePoint, tabIndicator, appCompatTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
