/*
 * Wraps the fragment_bottom_selective layout and holds typed references to its guide button, a
 * nested bottom-toolbar binding, a tab strip and a ViewPager2. Both inflate overloads end in bind.
 * bind looks up each required child by ID in a fixed order and either builds the binding or
 * throws, naming the first view it could not find. The constructor is private, so every instance
 * comes from bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomSelectiveBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final FrameLayout btnGuide;

  /**
   * Holds a binding wrapped around the toolbar child rather than the raw view, so callers reach
   * the included layout's own views through it.
   */
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  public final TabLayout textTabLayout;

  public final ViewPager2 viewPager;

  private FragmentBottomSelectiveBinding(LinearLayout rootView, FrameLayout btnGuide,
      LayoutEditBottomToolbarBinding layoutBottomToolbar, TabLayout textTabLayout,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnGuide = btnGuide;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.textTabLayout = textTabLayout;
    this.viewPager = viewPager;
  }

  public static FragmentBottomSelectiveBinding bind(View rootView) {
    // Set just before each lookup, so when the chain stops it still holds the ID of the view that
    // was not found.
    int id;
    // Each lookup sits inside the previous success, and the first null falls out of this block to
    // the throw. For example, if btn_guide is found but layout_bottom_toolbar is not, id ends as
    // R.id.layout_bottom_toolbar.
    missingId: {
      id = R.id.btn_guide;
      // findChildViewById searches below rootView, not rootView itself.
      FrameLayout btnGuide = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnGuide != null) {
        id = R.id.layout_bottom_toolbar;
        View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
        if (layoutBottomToolbar != null) {
          LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);
          id = R.id.textTabLayout;
          TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
          if (textTabLayout != null) {
            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager != null) {
              // The root is cast to LinearLayout only after all four children are found.
              return new FragmentBottomSelectiveBinding((LinearLayout) rootView, btnGuide,
                  binding_layoutBottomToolbar, textTabLayout, viewPager);
            }
          }
        }
      }
    }
    // getResourceName returns a "package:type/entry" string, so the message ends in id/ followed
    // by the missing view's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentBottomSelectiveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBottomSelectiveBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent supply layout parameters without adding the view. Attaching is a
    // separate step below, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_selective, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
