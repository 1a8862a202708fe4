/*
 * Holds typed references to three rounded images, first, second and third, inside the
 * ConstraintLayout root of layout_card_stack_view_shrink. inflate creates the tree and passes it
 * to bind, which looks the images up in that order and builds a binding only when all three are
 * present.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutCardStackViewShrinkBinding implements ViewBinding {
    public final RoundedImageView lcsvsFirstImage;
    public final RoundedImageView lcsvsSecondImage;
    public final RoundedImageView lcsvsThirdImage;
    private final ConstraintLayout rootView;

    /**
     * Private, so every instance comes from bind with three non-null images in first, second,
     * third order.
     */
    private LayoutCardStackViewShrinkBinding(ConstraintLayout rootView, RoundedImageView roundedImageView, RoundedImageView roundedImageView2, RoundedImageView roundedImageView3) {
        this.rootView = rootView;
        this.lcsvsFirstImage = roundedImageView;
        this.lcsvsSecondImage = roundedImageView2;
        this.lcsvsThirdImage = roundedImageView3;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutCardStackViewShrinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutCardStackViewShrinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent, while attachment is left to the addView call below.
        View root = inflater.inflate(R.layout.layout_card_stack_view_shrink, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutCardStackViewShrinkBinding bind(View root) {
        // id is updated before each lookup. For example, if the first two images exist but the
        // third does not, the exception names lcsvs_third_image.
        int id = R.id.lcsvs_first_image;
        RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(root, id);
        if (roundedImageView != null) {
            id = R.id.lcsvs_second_image;
            RoundedImageView roundedImageView2 = (RoundedImageView) ViewBindings.findChildViewById(root, id);
            if (roundedImageView2 != null) {
                id = R.id.lcsvs_third_image;
                RoundedImageView roundedImageView3 = (RoundedImageView) ViewBindings.findChildViewById(root, id);
                if (roundedImageView3 != null) {
                    // The root is cast only after all three images are found, so a wrong root type
                    // surfaces as ClassCastException here.
                    return new LayoutCardStackViewShrinkBinding((ConstraintLayout) root, roundedImageView, roundedImageView2, roundedImageView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
