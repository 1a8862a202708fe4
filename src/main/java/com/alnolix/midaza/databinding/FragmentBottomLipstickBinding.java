/*
 * Wraps the fragment_bottom_lipstick layout, a ConstraintLayout root with one required
 * RecyclerView. inflate builds the tree and delegates to bind. bind casts the root, finds
 * rv_lipstick_list among its descendants, and throws with that id's name if it is absent.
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

public final class FragmentBottomLipstickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, reached through a cast in bind.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final RecyclerView rvLipstickList;

  private FragmentBottomLipstickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlFragment, @NonNull RecyclerView rvLipstickList) {
    this.rootView = rootView;
    this.controlFragment = controlFragment;
    this.rvLipstickList = rvLipstickList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomLipstickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomLipstickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates using parent's layout params without attaching; the addView below attaches only on
    // request.
    View root = inflater.inflate(R.layout.fragment_bottom_lipstick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomLipstickBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.rv_lipstick_list;
      // A view with this id but another type raises ClassCastException, not the missing-view
      // error.
      RecyclerView rvLipstickList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvLipstickList == null) {
        break missingId;
      }

      return new FragmentBottomLipstickBinding((ConstraintLayout) rootView, controlFragment,
          rvLipstickList);
    }
    // Only one child is checked, so this always names rv_lipstick_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
