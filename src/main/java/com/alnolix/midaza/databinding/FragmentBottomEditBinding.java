/*
 * Wraps the fragment_bottom_edit layout so callers reach its bottom toolbar and master list
 * through typed fields instead of repeated view lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind finds each required child, wraps the toolbar in its own binding,
 * and throws at once if one is absent. getRoot then hands the outer LinearLayout to whoever hosts
 * it.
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
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final LinearLayout controlFragment;

  @NonNull
  public final LayoutEditBottomToolbarBinding layoutBottomToolbar;

  @NonNull
  public final RecyclerView rvMasterList;

  private FragmentBottomEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlFragment, @NonNull LayoutEditBottomToolbarBinding layoutBottomToolbar,
      @NonNull RecyclerView rvMasterList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.layoutBottomToolbar = layoutBottomToolbar;
    this.rvMasterList = rvMasterList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without
    // attaching, so attaching happens below only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_bottom_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomEditBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup
      // runs.
      LinearLayout controlFragment = (LinearLayout) rootView;

      id = R.id.layout_bottom_toolbar;
      View layoutBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomToolbar == null) {
        break missingId;
      }
      // The toolbar is its own included layout, so its view is wrapped in a nested binding rather
      // than stored bare.
      LayoutEditBottomToolbarBinding binding_layoutBottomToolbar = LayoutEditBottomToolbarBinding.bind(layoutBottomToolbar);

      id = R.id.rv_master_list;
      RecyclerView rvMasterList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMasterList == null) {
        break missingId;
      }

      return new FragmentBottomEditBinding((LinearLayout) rootView, controlFragment,
          binding_layoutBottomToolbar, rvMasterList);
    }
    // Reached only through a break. For example, if both the toolbar and the list are missing, the
    // toolbar's name is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
