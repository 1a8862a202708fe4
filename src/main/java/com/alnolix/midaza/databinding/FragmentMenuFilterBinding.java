/*
 * Gives typed access to the fragment_menu_filter layout's ImageView and its two RecyclerViews.
 * inflate builds the tree from that layout and delegates to bind. bind checks the three children
 * in a fixed order and constructs the binding only after all were found, so callers can use every
 * field without null checks.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentMenuFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnNone;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final RecyclerView rvFilterTab;

  private FragmentMenuFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnNone,
      @NonNull RecyclerView rvFilter, @NonNull RecyclerView rvFilterTab) {
    this.rootView = rootView;
    this.btnNone = btnNone;
    this.rvFilter = rvFilter;
    this.rvFilterTab = rvFilterTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the addView below does the attaching, so a
    // true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_menu_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_none, rv_filter, rv_filter_tab, and only the first failure is reported: with
    // both RecyclerViews missing, the message names rv_filter.
    missingId: {
      id = R.id.btn_none;
      ImageView btnNone = ViewBindings.findChildViewById(rootView, id);
      if (btnNone == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.rv_filter_tab;
      RecyclerView rvFilterTab = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterTab == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentMenuFilterBinding((ConstraintLayout) rootView, btnNone, rvFilter,
          rvFilterTab);
    }
    // Reached only through a break, with id still holding the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
