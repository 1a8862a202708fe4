/*
 * Wraps the fragment_bottom_filter_adjust layout in typed fields so callers reach its views
 * without their own id lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up each required child by id, hands the included toolbar to that toolbar's own
 * binding class and then builds the object. A missing child makes bind throw instead of returning.
 * All fields are final and set once in the private constructor, so an instance comes only from
 * inflate or bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.alnolix.midaza.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentBottomFilterAdjustBinding implements ViewBinding {
  /**
   * Same object as controlFragment, since bind casts the one root to both fields; getRoot hands it
   * out so it can be attached to a container.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adjustContainer;

  @NonNull
  public final ViewPager2 adjustViewPager;

  @NonNull
  public final FrameLayout controlFragment;

  /**
   * Holds the binding of the included toolbar layout, not a plain view, so the toolbar's children
   * are reached through this nested object.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final FrameLayout singleContainer;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentBottomFilterAdjustBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adjustContainer, @NonNull ViewPager2 adjustViewPager,
      @NonNull FrameLayout controlFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull FrameLayout singleContainer, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.adjustContainer = adjustContainer;
    this.adjustViewPager = adjustViewPager;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.singleContainer = singleContainer;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomFilterAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomFilterAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so the parent only supplies layout parameters and the
    // addView call below does the attaching. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bottom_filter_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomFilterAdjustBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      id = R.id.adjust_container;
      LinearLayout adjustContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adjustContainer == null) {
        break missingId;
      }

      id = R.id.adjust_view_Pager;
      ViewPager2 adjustViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (adjustViewPager == null) {
        break missingId;
      }

      // The root itself serves as controlFragment, so there is no lookup and no break. If the root
      // is not a FrameLayout, the cast throws ClassCastException instead of taking the missing-id
      // path.
      FrameLayout controlFragment = (FrameLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The found include root is passed to the toolbar binding's own bind, which resolves the
      // toolbar's children there rather than in this block.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.single_Container;
      FrameLayout singleContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (singleContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentBottomFilterAdjustBinding((FrameLayout) rootView, adjustContainer,
          adjustViewPager, controlFragment, binding_layoutBottomToolbar, singleContainer,
          tabLayout);
    }
    // Reached only through a break, and id still holds the last id assigned, which is the one
    // whose lookup failed. For example, if adjust_container is found but adjust_view_Pager is not,
    // the message names adjust_view_Pager in getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
