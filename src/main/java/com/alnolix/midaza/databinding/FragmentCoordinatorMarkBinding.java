/*
 * Gives typed access to the views of the mark coordinator layout, whose root itself serves as the
 * coordinator container. Both inflate overloads inflate the layout and delegate to bind. bind
 * needs just one lookup, for the materials list, and throws with that view's resource name if the
 * list is absent.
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

public final class FragmentCoordinatorMarkBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as the root returned by getRoot, since bind assigns the root view here instead
   * of searching for it.
   */
  public final ConstraintLayout coordinatorContainer;

  public final RecyclerView materialsList;

  private FragmentCoordinatorMarkBinding(ConstraintLayout rootView,
      ConstraintLayout coordinatorContainer, RecyclerView materialsList) {
    this.rootView = rootView;
    this.coordinatorContainer = coordinatorContainer;
    this.materialsList = materialsList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorMarkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorMarkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView fails. Inflating unattached
    // keeps root as the layout's own top view, which bind casts.
    View root = inflater.inflate(R.layout.fragment_coordinator_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorMarkBinding bind(View rootView) {
    // rootView must be a ConstraintLayout, because both this cast and the constructor call rely on
    // it. The cast fails before the child lookup is tried.
    ConstraintLayout coordinatorContainer = (ConstraintLayout) rootView;

    int id = R.id.materials_list;
    RecyclerView materialsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (materialsList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentCoordinatorMarkBinding((ConstraintLayout) rootView, coordinatorContainer,
        materialsList);
  }
}
