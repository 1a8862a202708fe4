/*
 * Holds typed references to the icon and two text views of the item_free_trail layout, whose root
 * is a LinearLayout. inflate builds the layout and hands the root to bind. bind resolves each
 * child by id in a fixed order and throws if any is absent, so every field of a returned binding
 * is non-null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import midaza.bodyeditor.faceapp.R;

public final class ItemFreeTrailBinding implements ViewBinding {

    public final ImageView ivFreeTrialIcon;

    private final LinearLayout rootView;

    public final TextView tvFreeTrialMessage;

    public final TextView tvFreeTrialTitle;

    private ItemFreeTrailBinding(LinearLayout rootView, ImageView ivFreeTrialIcon, TextView tvFreeTrialMessage, TextView tvFreeTrialTitle) {
        this.rootView = rootView;
        this.ivFreeTrialIcon = ivFreeTrialIcon;
        this.tvFreeTrialMessage = tvFreeTrialMessage;
        this.tvFreeTrialTitle = tvFreeTrialTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Without a parent, the inflated root gets no layout params from one, so layout attributes set
     * on its root element are not applied.
     */
    public static ItemFreeTrailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFreeTrailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_free_trail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run icon, then message, then title, and id is updated before each one. The exception
     * therefore names the first missing view, e.g. tv_free_trial_message when only the icon is
     * found.
     */
    public static ItemFreeTrailBinding bind(View rootView) {
        int id = R.id.iv_free_trial_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.tv_free_trial_message;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = R.id.tv_free_trial_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    return new ItemFreeTrailBinding((LinearLayout) rootView, imageView, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
