/*
 * Wraps the fragment_bottom_foundation layout, whose ConstraintLayout root holds one required
 * RecyclerView. inflate builds the tree and delegates to bind. bind casts the root and finds
 * foundation_list among its descendants, throwing with that id's resource name when it is absent.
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

public final class FragmentBottomFoundationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, obtained by casting the root.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final RecyclerView foundationList;

  private FragmentBottomFoundationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull RecyclerView foundationList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.foundationList = foundationList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomFoundationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomFoundationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_bottom_foundation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomFoundationBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.foundation_list;
      // A view with this id but another type raises ClassCastException instead of the missing-view
      // error.
      RecyclerView foundationList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (foundationList == null) {
        break missingId;
      }

      return new FragmentBottomFoundationBinding((ConstraintLayout) rootView, controlFragment,
          foundationList);
    }
    // Only one lookup exists, so the reported name is always foundation_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
