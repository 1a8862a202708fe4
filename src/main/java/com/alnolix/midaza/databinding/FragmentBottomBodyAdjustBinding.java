/*
 * Gives typed access to the views of the fragment_bottom_body_adjust layout: a ConstraintLayout
 * root and one required item RecyclerView. inflate builds the tree and hands it to bind. If the
 * list is absent, bind throws a NullPointerException naming rv_item_list.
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

public final class FragmentBottomBodyAdjustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root ConstraintLayout. No separate view is looked up for it.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final RecyclerView rvItemList;

  private FragmentBottomBodyAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull RecyclerView rvItemList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvItemList = rvItemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomBodyAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomBodyAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the next statement, and only
    // when it is requested.
    View root = inflater.inflate(R.layout.fragment_bottom_body_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomBodyAdjustBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of the wrong type throws ClassCastException
      // first.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.rv_item_list;
      // The list is searched for among the root's descendants, so the root itself cannot satisfy
      // this id.
      RecyclerView rvItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor. Both references point to the same
      // view.
      return new FragmentBottomBodyAdjustBinding((ConstraintLayout) rootView, controlFragment,
          rvItemList);
    }
    // This is reached only when the list lookup breaks out with id set to R.id.rv_item_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
