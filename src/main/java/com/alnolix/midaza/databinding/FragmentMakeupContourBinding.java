/*
 * Binds the fragment_makeup_contour layout, whose children are a ViewPager2 and a TabLayout.
 * inflate creates the tree from the layout resource and may add it to a parent, then bind checks
 * both children by id and wraps them with the root. The root ConstraintLayout is also exposed as
 * controlFragment. A missing child makes bind throw with that id's resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.alnolix.midaza.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentMakeupContourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 contourList;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final TabLayout textTabLayout;

  private FragmentMakeupContourBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 contourList, @NonNull ConstraintLayout controlFragment,
      @NonNull TabLayout textTabLayout) {
    this.rootView = rootView;
    this.contourList = contourList;
    this.controlFragment = controlFragment;
    this.textTabLayout = textTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeupContourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeupContourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the inflater is told not to attach, and addView
    // below does that when requested.
    View root = inflater.inflate(R.layout.fragment_makeup_contour, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeupContourBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break jumps past the return to the throw, and id then names the lookup that came back
    // null.
    missingId: {
      id = R.id.contour_list;
      ViewPager2 contourList = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.contour_list);
      if (contourList == null) {
        break missingId;
      }

      // This cast sits between the two lookups and does not update id; a root of another type
      // throws ClassCastException even after contour_list was found.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.text_tab_layout;
      TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.text_tab_layout);
      if (textTabLayout == null) {
        break missingId;
      }

      // Reached only when both contour_list and text_tab_layout were found.
      return new FragmentMakeupContourBinding((ConstraintLayout) rootView, contourList,
          controlFragment, textTabLayout);
    }
    // Example: if text_tab_layout is absent, id was last set to R.id.text_tab_layout, so that id's
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
