/*
 * Wraps the fragment_bottom_eyebrow layout, whose ConstraintLayout root holds a single required
 * RecyclerView. inflate builds the tree and delegates to bind. bind casts the root, finds the list
 * among its descendants, and throws with the list's resource name if it is absent.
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

public final class FragmentBottomEyebrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, reached by casting the root.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final RecyclerView rvEyebrowList;

  private FragmentBottomEyebrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull RecyclerView rvEyebrowList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvEyebrowList = rvEyebrowList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomEyebrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomEyebrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching keeps its layout params; addView below does the
    // attaching only on request.
    View root = inflater.inflate(R.layout.fragment_bottom_eyebrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomEyebrowBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // A root of another type fails here with ClassCastException.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.rv_eyebrow_list;
      // A view with this id but another type throws ClassCastException instead of the missing-view
      // error.
      RecyclerView rvEyebrowList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvEyebrowList == null) {
        break missingId;
      }

      return new FragmentBottomEyebrowBinding((ConstraintLayout) rootView, controlFragment,
          rvEyebrowList);
    }
    // Only one lookup exists, so the name reported is always rv_eyebrow_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
