/*
 * Wraps fragment_bottom_set, whose ConstraintLayout root also serves as controlFragment, plus one
 * RecyclerView. bind requires only rv_set_list and throws naming it when it is absent. Both
 * inflate overloads go through bind.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBottomSetBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  public final ConstraintLayout controlFragment;

  public final RecyclerView rvSetList;

  private FragmentBottomSetBinding(ConstraintLayout rootView, ConstraintLayout controlFragment,
      RecyclerView rvSetList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvSetList = rvSetList;
  }

  public static FragmentBottomSetBinding bind(View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout fails here with
    // ClassCastException rather than with the missing-view message.
    ConstraintLayout controlFragment = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.rv_set_list;
      RecyclerView rvSetList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSetList == null) {
        // Leaving the labelled block skips the return and reaches the throw with id still equal to
        // R.id.rv_set_list.
        break missingId;
      }

      return new FragmentBottomSetBinding((ConstraintLayout) rootView, controlFragment, rvSetList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentBottomSetBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static FragmentBottomSetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
