/*
 * Wraps the fragment_coordinator_eyelashes layout in a holder whose container field is the root
 * ConstraintLayout itself and whose materialsList is the one child it must find. Callers either
 * inflate, which builds the tree and binds it, or bind a tree they already have. Both paths end in
 * one constructor call with every field set.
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

public final class FragmentCoordinatorEyelashesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView materialsList;

  private FragmentCoordinatorEyelashesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView materialsList) {
    this.rootView = rootView;
    // container is assigned the same object as rootView, so changes made through either field
    // affect one view.
    this.container = container;
    this.materialsList = materialsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorEyelashesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorEyelashesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coordinator_eyelashes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorEyelashesBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.materials_list;
      // The list is found among the root's descendants by id. If a view with this id exists but is
      // not a RecyclerView, the cast throws ClassCastException instead of reaching the message
      // below.
      RecyclerView materialsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (materialsList == null) {
        break missingId;
      }

      return new FragmentCoordinatorEyelashesBinding((ConstraintLayout) rootView, container,
          materialsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
