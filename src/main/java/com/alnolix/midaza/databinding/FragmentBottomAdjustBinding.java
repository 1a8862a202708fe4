/*
 * Holds typed references to the fragment_bottom_adjust layout: its ConstraintLayout root, held
 * again as controlFragment, a FrameLayout and a RecyclerView. inflate builds the tree and passes
 * it to bind. bind checks navigation_fragment and then rv_master_list, and throws naming the first
 * one that is absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomAdjustBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout controlFragment;

  public final FrameLayout navigationFragment;

  public final RecyclerView rvMasterList;

  private FragmentBottomAdjustBinding(ConstraintLayout rootView,
      ConstraintLayout controlFragment, FrameLayout navigationFragment,
      RecyclerView rvMasterList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.navigationFragment = navigationFragment;
    this.rvMasterList = rvMasterList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root stays detached and has no layout params derived from a parent.
   */
  public static FragmentBottomAdjustBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBottomAdjustBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBottomAdjustBinding bind(View rootView) {
    int id;
    missingId: {
      // Taken from the root, not looked up, so controlFragment and getRoot() return one object;
      // this step can fail only with ClassCastException.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.navigation_fragment;
      // Checked first, so if both children are absent the message names navigation_fragment.
      FrameLayout navigationFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationFragment == null) {
        break missingId;
      }

      id = R.id.rv_master_list;
      RecyclerView rvMasterList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMasterList == null) {
        break missingId;
      }

      return new FragmentBottomAdjustBinding((ConstraintLayout) rootView, controlFragment,
          navigationFragment, rvMasterList);
    }
    // Reached only through a break, when id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
