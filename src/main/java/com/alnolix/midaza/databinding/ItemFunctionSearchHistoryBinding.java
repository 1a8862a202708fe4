/*
 * Binds the query text view of the item_function_search_history layout, rooted in a LinearLayout,
 * so a history entry's text can be set directly. inflate inflates the layout and delegates to
 * bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import midaza.bodyeditor.faceapp.R;

public final class ItemFunctionSearchHistoryBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final AppCompatTextView tvHistoryQuery;

    private ItemFunctionSearchHistoryBinding(LinearLayout rootView, AppCompatTextView tvHistoryQuery) {
        this.rootView = rootView;
        this.tvHistoryQuery = tvHistoryQuery;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemFunctionSearchHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then adds the root to parent only when attachToParent is true; parent
     * must then be non-null.
     */
    public static ItemFunctionSearchHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_function_search_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws a NullPointerException naming tv_history_query when that child is absent. The root is
     * cast, so a root that is not a LinearLayout throws ClassCastException instead.
     */
    public static ItemFunctionSearchHistoryBinding bind(View rootView) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_history_query);
        if (appCompatTextView != null) {
            return new ItemFunctionSearchHistoryBinding((LinearLayout) rootView, appCompatTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_history_query)));
    }
}
