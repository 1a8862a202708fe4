/*
 * View binding for fragment_makeup_eye that exposes its ViewPager2 and TabLayout children. Both
 * inflate overloads delegate to bind, which fails fast if either view is absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alnolix.midaza.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentMakeupEyeBinding implements ViewBinding {
    public final ViewPager2 eyeEditViewPager;
    public final TabLayout textTabLayout;
    private final ConstraintLayout rootView;

    private FragmentMakeupEyeBinding(ConstraintLayout rootView, ViewPager2 eyeEditViewPager, TabLayout textTabLayout) {
        this.rootView = rootView;
        this.eyeEditViewPager = eyeEditViewPager;
        this.textTabLayout = textTabLayout;
    }

    /**
     * Checks the pager first, then the tab layout; id always holds the last id looked up. If the
     * pager exists but the tab layout does not, the exception names text_tab_layout. The root is
     * cast to ConstraintLayout, so a different root type throws ClassCastException.
     */
    public static FragmentMakeupEyeBinding bind(View rootView) {
        int id = R.id.eye_edit_view_pager;
        ViewPager2 eyeEditViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (eyeEditViewPager != null) {
            id = R.id.text_tab_layout;
            TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (textTabLayout != null) {
                return new FragmentMakeupEyeBinding((ConstraintLayout) rootView, eyeEditViewPager, textTabLayout);
            }
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static FragmentMakeupEyeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMakeupEyeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view itself, so bind receives the layout's
        // own root, not the parent.
        View root = inflater.inflate(R.layout.fragment_makeup_eye, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
