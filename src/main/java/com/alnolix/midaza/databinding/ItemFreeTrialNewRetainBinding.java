/*
 * Exposes the icon, message and title views of the item_free_trial_new_retain layout, rooted in a
 * ConstraintLayout, as final fields. Callers obtain it through inflate, which inflates the layout
 * and delegates to bind, or through bind on an existing root. bind resolves all three children
 * before building the object and otherwise throws.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemFreeTrialNewRetainBinding implements ViewBinding {

    public final ImageView ivFreeTrialNewRetainIcon;

    private final ConstraintLayout rootView;

    public final TextView tvFreeTrialNewRetainMessage;

    public final TextView tvFreeTrialNewRetainTitle;

    private ItemFreeTrialNewRetainBinding(ConstraintLayout rootView, ImageView ivFreeTrialNewRetainIcon, TextView tvFreeTrialNewRetainMessage, TextView tvFreeTrialNewRetainTitle) {
        this.rootView = rootView;
        this.ivFreeTrialNewRetainIcon = ivFreeTrialNewRetainIcon;
        this.tvFreeTrialNewRetainMessage = tvFreeTrialNewRetainMessage;
        this.tvFreeTrialNewRetainTitle = tvFreeTrialNewRetainTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemFreeTrialNewRetainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated detached, so parent supplies only layout params. Attaching happens
     * afterwards through addView, so a true attachToParent needs a non-null parent.
     */
    public static ItemFreeTrialNewRetainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_free_trial_new_retain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup, so on failure the message carries the first absent id.
     * With the icon and message present but no title, it names tv_free_trial_new_retain_title.
     */
    public static ItemFreeTrialNewRetainBinding bind(View rootView) {
        int id = R.id.iv_free_trial_new_retain_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.tv_free_trial_new_retain_message;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.tv_free_trial_new_retain_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    // The root is cast, not looked up, so a root of another type fails with
                    // ClassCastException.
                    return new ItemFreeTrialNewRetainBinding((ConstraintLayout) rootView, imageView, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
