/*
 * Wraps layout_body_hips_switch, a ConstraintLayout with two FrameLayout buttons, each paired with
 * an ImageView: one pair for a circle style and one for a hips style. bind resolves both buttons,
 * then both images, and throws naming the first id not found. inflate only builds the tree and
 * calls bind. The root is stored twice, as the private rootView and as hipsSwitchContainer.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutBodyHipsSwitchBinding implements ViewBinding {
    public final FrameLayout btnCircleStyle;
    public final FrameLayout btnHipsStyle;
    public final ConstraintLayout hipsSwitchContainer;
    public final ImageView ivCircleStyle;
    public final ImageView ivHipsStyle;
    private final ConstraintLayout rootView;

    /**
     * rootView and hipsSwitchContainer receive the same ConstraintLayout from bind.
     */
    private LayoutBodyHipsSwitchBinding(ConstraintLayout rootView, FrameLayout btnCircleStyle, FrameLayout btnHipsStyle, ConstraintLayout hipsSwitchContainer, ImageView ivCircleStyle, ImageView ivHipsStyle) {
        this.rootView = rootView;
        this.btnCircleStyle = btnCircleStyle;
        this.btnHipsStyle = btnHipsStyle;
        this.hipsSwitchContainer = hipsSwitchContainer;
        this.ivCircleStyle = ivCircleStyle;
        this.ivHipsStyle = ivHipsStyle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutBodyHipsSwitchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBodyHipsSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root. A true attachToParent adds the root with addView,
        // so parent must then be non-null.
        View root = inflater.inflate(R.layout.layout_body_hips_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBodyHipsSwitchBinding bind(View root) {
        int id = R.id.btn_circle_style;
        FrameLayout btnCircleStyle = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (btnCircleStyle != null) {
            id = R.id.btn_hips_style;
            FrameLayout btnHipsStyle = (FrameLayout) ViewBindings.findChildViewById(root, id);
            if (btnHipsStyle != null) {
                // The root is taken as the container before its image children are checked, so a
                // wrong root type throws ClassCastException even if an image is missing.
                ConstraintLayout hipsSwitchContainer = (ConstraintLayout) root;
                id = R.id.iv_circle_style;
                ImageView ivCircleStyle = (ImageView) ViewBindings.findChildViewById(root, id);
                if (ivCircleStyle != null) {
                    id = R.id.iv_hips_style;
                    ImageView ivHipsStyle = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (ivHipsStyle != null) {
                        // Reached only when all four child lookups return non-null.
                        return new LayoutBodyHipsSwitchBinding(hipsSwitchContainer, btnCircleStyle, btnHipsStyle, hipsSwitchContainer, ivCircleStyle, ivHipsStyle);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
