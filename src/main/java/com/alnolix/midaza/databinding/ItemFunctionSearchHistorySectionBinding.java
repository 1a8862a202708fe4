/*
 * Wraps the item_function_search_history_section layout, whose root is itself a
 * FunctionSearchHistoryFlowLayout. historyFlowLayout and rootView therefore refer to the same
 * view, and bind has no children to look up.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolix.midaza.widget.layout.FunctionSearchHistoryFlowLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemFunctionSearchHistorySectionBinding implements ViewBinding {

    /**
     * Same object that getRoot returns, since bind passes the root twice.
     */
    public final FunctionSearchHistoryFlowLayout historyFlowLayout;

    private final FunctionSearchHistoryFlowLayout rootView;

    private ItemFunctionSearchHistorySectionBinding(FunctionSearchHistoryFlowLayout rootView, FunctionSearchHistoryFlowLayout historyFlowLayout) {
        this.rootView = rootView;
        this.historyFlowLayout = historyFlowLayout;
    }

    @Override
    public FunctionSearchHistoryFlowLayout getRoot() {
        return this.rootView;
    }

    public static ItemFunctionSearchHistorySectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, leaving parent to supply layout params. A true attachToParent
     * then adds the root and needs a non-null parent.
     */
    public static ItemFunctionSearchHistorySectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_function_search_history_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null root throws NullPointerException with the message rootView; a non-null root of
     * another type fails the cast.
     */
    public static ItemFunctionSearchHistorySectionBinding bind(View rootView) {
        if (rootView != null) {
            FunctionSearchHistoryFlowLayout functionSearchHistoryFlowLayout = (FunctionSearchHistoryFlowLayout) rootView;
            return new ItemFunctionSearchHistorySectionBinding(functionSearchHistoryFlowLayout, functionSearchHistoryFlowLayout);
        }
        throw new NullPointerException("rootView");
    }
}
