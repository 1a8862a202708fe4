/*
 * Binds a layout whose root is itself the teeth tidy TabLayout, so there are no child lookups and
 * both fields hold the same view.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutTeethTidyBinding implements ViewBinding {

  private final TabLayout rootView;

  public final TabLayout teethTidyTabLayout;

  private LayoutTeethTidyBinding(TabLayout rootView, TabLayout teethTidyTabLayout) {
    this.rootView = rootView;
    this.teethTidyTabLayout = teethTidyTabLayout;
  }

  @Override
  public TabLayout getRoot() {
    return rootView;
  }

  public static LayoutTeethTidyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTeethTidyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_teeth_tidy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to look up, only two failures are possible: a null root, reported by name
   * here, and a root that is not a TabLayout, which throws ClassCastException at the cast.
   */
  public static LayoutTeethTidyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TabLayout teethTidyTabLayout = (TabLayout) rootView;

    return new LayoutTeethTidyBinding((TabLayout) rootView, teethTidyTabLayout);
  }
}
