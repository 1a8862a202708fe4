/*
 * Gives typed access to the views of the fragment_bottom_area layout: a ConstraintLayout root and
 * two required RecyclerViews. inflate produces the tree and delegates to bind. bind checks
 * rv_menu_area before rv_menu_list, and the first one missing is named in a NullPointerException.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root ConstraintLayout under another name, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  /**
   * This and rvMenuList are separate RecyclerViews, found by two different ids.
   */
  @NonNull
  public final RecyclerView rvMenuArea;

  @NonNull
  public final RecyclerView rvMenuList;

  private FragmentBottomAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull RecyclerView rvMenuArea,
      @NonNull RecyclerView rvMenuList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvMenuArea = rvMenuArea;
    this.rvMenuList = rvMenuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params can be created. Whether the view is attached
    // is decided by attachToParent below.
    View root = inflater.inflate(R.layout.fragment_bottom_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup. A root of a different type throws ClassCastException,
      // not the missing-view NullPointerException.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.rv_menu_area;
      // rv_menu_area is checked first, so if both lists are missing, only rv_menu_area is named in
      // the exception.
      RecyclerView rvMenuArea = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenuArea == null) {
        break missingId;
      }

      id = R.id.rv_menu_list;
      // id now holds rv_menu_list, so a null result here reports this resource and not the first
      // list.
      RecyclerView rvMenuList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMenuList == null) {
        break missingId;
      }

      return new FragmentBottomAreaBinding((ConstraintLayout) rootView, controlFragment,
          rvMenuArea, rvMenuList);
    }
    // The code reaches this line only after a break. A successful bind returns from inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
