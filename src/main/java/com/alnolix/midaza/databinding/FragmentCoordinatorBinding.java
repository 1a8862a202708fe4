/*
 * Binds the inflated fragment_coordinator layout to typed fields for a FrameLayout named
 * navigationFragment and an UnlockView. Either inflate overload inflates the layout and passes its
 * root to bind. bind looks up navigation_fragment and then unlock_view, and throws a
 * NullPointerException naming the first one missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.unlock.UnlockView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout navigationFragment;

  public final UnlockView unlockView;

  private FragmentCoordinatorBinding(ConstraintLayout rootView,
      FrameLayout navigationFragment, UnlockView unlockView) {
    this.rootView = rootView;
    this.navigationFragment = navigationFragment;
    this.unlockView = unlockView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Kept detached here so the returned view is the layout root; attaching happens below, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_coordinator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.navigation_fragment;
      FrameLayout navigationFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationFragment == null) {
        break missingId;
      }

      // Only reached when navigation_fragment was found, so if both views are missing the message
      // names navigation_fragment.
      id = R.id.unlock_view;
      UnlockView unlockView = (UnlockView) ViewBindings.findChildViewById(rootView, id);
      if (unlockView == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout top-level view.
      return new FragmentCoordinatorBinding((ConstraintLayout) rootView, navigationFragment,
          unlockView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
