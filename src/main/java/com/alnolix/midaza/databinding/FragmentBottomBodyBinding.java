/*
 * Gives typed access to the views of the fragment_bottom_body layout: a ConstraintLayout root with
 * an included bottom toolbar, a FrameLayout and a menu RecyclerView. inflate builds the tree and
 * passes it to bind. bind checks the views in order and wraps the toolbar in a nested binding. The
 * first missing view stops binding with a NullPointerException that names its resource.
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
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomBodyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested toolbar binding. Its own required children are resolved when this holder is built.
   */
  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  /**
   * A FrameLayout found by id. Nothing in this class puts content into it.
   */
  @NonNull
  public final FrameLayout navigationFragment;

  @NonNull
  public final RecyclerView rvMenuList;

  private FragmentBottomBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull FrameLayout navigationFragment, @NonNull RecyclerView rvMenuList) {
    this.rootView = rootView;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.navigationFragment = navigationFragment;
    this.rvMenuList = rvMenuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The explicit addView below handles attaching
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is checked first. Its absence stops binding before the frame and menu lookups
      // run.
      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The nested bind runs immediately, so an error in the toolbar's children is thrown from
      // this call.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.navigation_fragment;
      // id is now navigation_fragment, so a null result here names this frame in the exception.
      FrameLayout navigationFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationFragment == null) {
        break missingId;
      }

      id = R.id.rv_menu_list;
      RecyclerView rvMenuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenuList == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentBottomBodyBinding((ConstraintLayout) rootView, binding_layoutBottomToolbar,
          navigationFragment, rvMenuList);
    }
    // This is reached only by a break, with id set to the last id that was tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
