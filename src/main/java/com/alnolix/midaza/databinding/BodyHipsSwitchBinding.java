/*
 * Wraps the body_hips_switch layout, whose root is a BodyHipsSwitchView; that single view is
 * returned by getRoot and also stored as hipsSwitchSwitch.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.midaza.widget.BodyHipsSwitchView;

import midaza.bodyeditor.faceapp.R;

public final class BodyHipsSwitchBinding implements ViewBinding {
    @NonNull
    private final BodyHipsSwitchView rootView;

    /**
     * Same object as rootView; bind assigns the root here instead of looking up a child.
     */
    @NonNull
    public final BodyHipsSwitchView hipsSwitchSwitch;

    private BodyHipsSwitchBinding(@NonNull BodyHipsSwitchView rootView,
            @NonNull BodyHipsSwitchView hipsSwitchSwitch) {
        this.rootView = rootView;
        this.hipsSwitchSwitch = hipsSwitchSwitch;
    }

    @Override
    @NonNull
    public BodyHipsSwitchView getRoot() {
        return rootView;
    }

    @NonNull
    public static BodyHipsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BodyHipsSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root is the BodyHipsSwitchView itself because attachToRoot is false. A
        // parent is only added to when attachToParent is true and must then be non-null.
        View root = inflater.inflate(R.layout.body_hips_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BodyHipsSwitchBinding bind(@NonNull View rootView) {
        // Only the root is needed, so a null root is the one case rejected explicitly, with a
        // NullPointerException whose message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        BodyHipsSwitchView hipsSwitchSwitch = (BodyHipsSwitchView) rootView;

        return new BodyHipsSwitchBinding((BodyHipsSwitchView) rootView, hipsSwitchSwitch);
    }
}
