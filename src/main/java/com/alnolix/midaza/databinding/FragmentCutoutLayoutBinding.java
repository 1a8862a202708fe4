/*
 * Holds typed references to the fragment_cutout_layout views: a FrameLayout container and an
 * included bottom toolbar with its own nested binding. Both inflate methods inflate the layout and
 * pass the root to bind. bind casts the root first, then checks cutout_fragment and
 * layout_bottom_toolbar. It throws a NullPointerException naming the first missing id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCutoutLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, filled from the cast in bind, not found by id.
   */
  @NonNull
  public final ConstraintLayout bgBlurFragment;

  @NonNull
  public final FrameLayout cutoutFragment;

  /**
   * This is a nested binding over the included toolbar view, built by
   * LayoutEditBottomToolbarBinding.bind.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  private FragmentCutoutLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgBlurFragment, @NonNull FrameLayout cutoutFragment,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar) {
    this.rootView = rootView;
    this.bgBlurFragment = bgBlurFragment;
    this.cutoutFragment = cutoutFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCutoutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCutoutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. When attachToParent is true, addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_cutout_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCutoutLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException before any missing child is reported.
      ConstraintLayout bgBlurFragment = (ConstraintLayout) rootView;

      id = R.id.cutout_fragment;
      FrameLayout cutoutFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cutoutFragment == null) {
        break missingId;
      }

      id = R.id.layout_bottom_toolbar;
      // This lookup is untyped, because the view is only passed on to the nested binding.
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The nested bind receives only the found toolbar view, not the whole root.
      LayoutEditBottomToolbarBinding bindingLayoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      return new FragmentCutoutLayoutBinding((ConstraintLayout) rootView, bgBlurFragment,
          cutoutFragment, bindingLayoutBottomToolbar);
    }
    // id is R.id.cutout_fragment or R.id.layout_bottom_toolbar, whichever lookup broke out,
    // expanded to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
