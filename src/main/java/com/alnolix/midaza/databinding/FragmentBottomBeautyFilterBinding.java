/*
 * Gives typed access to the views of the fragment_bottom_beauty_filter layout: a LinearLayout root
 * with an included bottom toolbar, a TabLayout and a ViewPager2. The inflate overloads create the
 * tree and pass it to bind. bind checks the three views in order and wraps the toolbar in its own
 * binding. A missing view stops the process with a NullPointerException that names its resource.
 * Unlike several sibling holders, this one has no field that repeats the root under another name.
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

public final class FragmentBottomBeautyFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included toolbar, so its controls are reached through it and not
   * directly from the root.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  /**
   * The TabLayout and the ViewPager2 are held as separate fields. Any pairing between them is not
   * set up by this holder.
   */
  @NonNull
  public final TabLayout textTabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentBottomBeautyFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull TabLayout textTabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.textTabLayout = textTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomBeautyFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomBeautyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach. The view is added
    // manually only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_beauty_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomBeautyFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is checked first. If it is missing, the tab layout and pager are never looked
      // up.
      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar's binding is built as soon as its view is found, so errors in its children
      // show up before the tab layout lookup.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      // This id uses camel case, unlike the other ids, and must match the layout exactly as
      // written.
      id = R.id.textTabLayout;
      TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (textTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // LinearLayout fails at this point with ClassCastException.
      return new FragmentBottomBeautyFilterBinding((LinearLayout) rootView,
          binding_layoutBottomToolbar, textTabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
