/*
 * Binds the fragment_coordinator_eye layout to a holder whose container field is the root
 * ConstraintLayout itself and which also carries the materials list RecyclerView. inflate creates
 * the tree and passes it to bind, which is the only place views are resolved.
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

public final class FragmentCoordinatorEyeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView materialsList;

  private FragmentCoordinatorEyeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView materialsList) {
    this.rootView = rootView;
    this.container = container;
    this.materialsList = materialsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorEyeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorEyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coordinator_eye, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, because the parent
    // is used only after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorEyeBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another class throws ClassCastException
      // and never reaches the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.materials_list;
      RecyclerView materialsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (materialsList == null) {
        break missingId;
      }

      return new FragmentCoordinatorEyeBinding((ConstraintLayout) rootView, container,
          materialsList);
    }
    // Only materials_list is looked up, so it is the only id this can report, in getResourceName's
    // package:id/materials_list form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
