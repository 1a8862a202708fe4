/*
 * Binds the single completion-name text view of the item_function_search_completion layout, rooted
 * in a FrameLayout, so callers can set its text without a lookup. inflate inflates the layout and
 * passes its root to bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import midaza.bodyeditor.faceapp.R;

public final class ItemFunctionSearchCompletionBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final AppCompatTextView tvCompletionName;

    private ItemFunctionSearchCompletionBinding(FrameLayout rootView, AppCompatTextView tvCompletionName) {
        this.rootView = rootView;
        this.tvCompletionName = tvCompletionName;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ItemFunctionSearchCompletionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly. The root is added to parent afterwards only when
     * attachToParent is true, which requires parent to be non-null.
     */
    public static ItemFunctionSearchCompletionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_function_search_completion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one required child, no id variable is tracked; the same resource id serves both
     * the lookup and the error message. A root that is not a FrameLayout fails the cast.
     */
    public static ItemFunctionSearchCompletionBinding bind(View rootView) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_completion_name);
        if (appCompatTextView != null) {
            return new ItemFunctionSearchCompletionBinding((FrameLayout) rootView, appCompatTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_completion_name)));
    }
}
