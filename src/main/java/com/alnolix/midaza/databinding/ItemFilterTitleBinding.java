/*
 * Wraps an item_filter_title layout whose root is itself the TabTitleItem, so rootView and tabItem
 * are one object and bind searches no children.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolix.midaza.widget.bottom.TabTitleItem;

import midaza.bodyeditor.faceapp.R;

public final class ItemFilterTitleBinding implements ViewBinding {

    private final TabTitleItem rootView;

    public final TabTitleItem tabItem;

    private ItemFilterTitleBinding(TabTitleItem rootView, TabTitleItem tabItem) {
        this.rootView = rootView;
        this.tabItem = tabItem;
    }

    @Override
    public TabTitleItem getRoot() {
        return this.rootView;
    }

    public static ItemFilterTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never told to attach, so parent contributes only layout params. The root is
     * added afterwards when attachToParent is true, which then needs a non-null parent.
     */
    public static ItemFilterTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only a null root fails here; any non-null view that is not a TabTitleItem fails the cast
     * instead.
     */
    public static ItemFilterTitleBinding bind(View rootView) {
        if (rootView != null) {
            TabTitleItem tabTitleItem = (TabTitleItem) rootView;
            return new ItemFilterTitleBinding(tabTitleItem, tabTitleItem);
        }
        throw new NullPointerException("rootView");
    }
}
