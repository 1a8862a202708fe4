/*
 * Binds the icon and name views of the item_function_search_feature layout, whose root is a
 * LinearLayout, into final fields. inflate inflates the layout and forwards the root to bind. bind
 * must find both children, checking the icon first, or it throws.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import midaza.bodyeditor.faceapp.R;

public final class ItemFunctionSearchFeatureBinding implements ViewBinding {

    public final AppCompatImageView ivFeatureIcon;

    private final LinearLayout rootView;

    public final AppCompatTextView tvFeatureName;

    private ItemFunctionSearchFeatureBinding(LinearLayout rootView, AppCompatImageView ivFeatureIcon, AppCompatTextView tvFeatureName) {
        this.rootView = rootView;
        this.ivFeatureIcon = ivFeatureIcon;
        this.tvFeatureName = tvFeatureName;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The single-argument form passes no parent and no attach, so the root carries no layout
     * params from a parent.
     */
    public static ItemFunctionSearchFeatureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFunctionSearchFeatureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_function_search_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id follows the lookup in progress, so a missing icon is reported as iv_feature_icon, and a
     * present icon with no name is reported as tv_feature_name.
     */
    public static ItemFunctionSearchFeatureBinding bind(View rootView) {
        int id = R.id.iv_feature_icon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (appCompatImageView != null) {
            id = R.id.tv_feature_name;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (appCompatTextView != null) {
                // The root is cast directly to LinearLayout, so a root of another type throws
                // ClassCastException.
                return new ItemFunctionSearchFeatureBinding((LinearLayout) rootView, appCompatImageView, appCompatTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
