/*
 * Binds item_teeth_tidy_tab, a layout whose root is itself a single TextView, so no child lookups
 * are needed.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import midaza.bodyeditor.faceapp.R;

public final class ItemTeethTidyTabBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView text1;

    private ItemTeethTidyTabBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.text1 = textView2;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemTeethTidyTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemTeethTidyTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_teeth_tidy_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTeethTidyTabBinding bind(View root) {
        // Unlike the bindings built from child lookups, only a null root can fail this check. A
        // non-null root that is not a TextView throws ClassCastException instead.
        if (root != null) {
            TextView textView = (TextView) root;
            // The same TextView becomes both rootView and text1, so getRoot and text1 return one
            // object.
            return new ItemTeethTidyTabBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
