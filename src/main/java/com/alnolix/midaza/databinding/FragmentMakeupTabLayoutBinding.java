/*
 * Binds fragment_makeup_tab_layout, a LinearLayout root holding a ViewPager2 and a Material
 * TabLayout. bind checks edit_view_pager first and then textTabLayout, and throws for the first
 * one missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentMakeupTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The pager and the tab bar are only held here; the binding does no wiring between them.
   */
  @NonNull
  public final ViewPager2 editViewPager;

  @NonNull
  public final TabLayout textTabLayout;

  private FragmentMakeupTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 editViewPager, @NonNull TabLayout textTabLayout) {
    this.rootView = rootView;
    this.editViewPager = editViewPager;
    this.textTabLayout = textTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeupTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeupTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching it, so root remains the layout's own root for
    // bind.
    View root = inflater.inflate(R.layout.fragment_makeup_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeupTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before textTabLayout, so if both are missing the message names edit_view_pager.
      id = R.id.edit_view_pager;
      ViewPager2 editViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (editViewPager == null) {
        break missingId;
      }

      // Reached only after edit_view_pager was found; a view with this id that is not a TabLayout
      // fails the cast.
      id = R.id.textTabLayout;
      TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (textTabLayout == null) {
        break missingId;
      }

      return new FragmentMakeupTabLayoutBinding((LinearLayout) rootView, editViewPager,
          textTabLayout);
    }
    // id holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
