/*
 * Wraps the fragment_makeup_eye_list_layout tree, whose only required child is the RecyclerView
 * eye_edit_list under a ConstraintLayout root. inflate builds the views, and bind checks for that
 * child before constructing the binding.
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

public final class FragmentMakeupEyeListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView eyeEditList;

  private FragmentMakeupEyeListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView eyeEditList) {
    this.rootView = rootView;
    this.eyeEditList = eyeEditList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeupEyeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeupEyeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_makeup_eye_list_layout, parent, false);
    // When attachToParent is true, a non-null parent is required, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeupEyeListLayoutBinding bind(@NonNull View rootView) {
    // Still holds R.id.eye_edit_list after a failed lookup, so the message below names that view.
    int id;
    missingId: {
      id = R.id.eye_edit_list;
      RecyclerView eyeEditList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (eyeEditList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException even though the list was found.
      return new FragmentMakeupEyeListLayoutBinding((ConstraintLayout) rootView, eyeEditList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
