/*
 * Wraps the adapter_node layout, whose root is a TextView; that same view is exposed both through
 * getRoot and as textView.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import midaza.bodyeditor.faceapp.R;

public final class AdapterNodeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textView;

    private AdapterNodeBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterNodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterNodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true a non-null parent is required, since addView is called on it.
        View root = inflater.inflate(R.layout.adapter_node, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterNodeBinding bind(@NonNull View rootView) {
        // No child lookup happens, so null is the only input bind rejects itself. It fails with a
        // NullPointerException whose message is rootView, before any cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root doubles as the text view; a root of any other type throws ClassCastException.
        TextView textView = (TextView) rootView;

        return new AdapterNodeBinding((TextView) rootView, textView);
    }
}
