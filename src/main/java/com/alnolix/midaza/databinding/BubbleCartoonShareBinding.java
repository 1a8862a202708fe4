/*
 * Wraps the bubble_cartoon_share layout, whose root is an AppCompatTextView. Inflating builds that
 * single view, bind casts it, and getRoot returns it; there are no child fields.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import midaza.bodyeditor.faceapp.R;

public final class BubbleCartoonShareBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    /**
     * Only the root is held, because this layout gives bind no children to resolve.
     */
    private BubbleCartoonShareBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static BubbleCartoonShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BubbleCartoonShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the text view rather than the parent. Attaching
        // happens only when asked, with a non-null parent.
        View root = inflater.inflate(R.layout.bubble_cartoon_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BubbleCartoonShareBinding bind(@NonNull View rootView) {
        // Null is rejected before the cast with a NullPointerException whose message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root type other than AppCompatTextView fails here with ClassCastException.
        return new BubbleCartoonShareBinding((AppCompatTextView) rootView);
    }
}
