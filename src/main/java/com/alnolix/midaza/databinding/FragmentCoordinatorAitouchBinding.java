/*
 * Binds the inflated fragment_coordinator_aitouch layout, whose root is a FrameLayout, to a typed
 * field for its single LottieAnimationView. Either inflate overload inflates the layout and passes
 * the root to bind. bind throws a NullPointerException naming animation_flower if that view is
 * absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCoordinatorAitouchBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LottieAnimationView animationFlower;

  private FragmentCoordinatorAitouchBinding(FrameLayout rootView,
      LottieAnimationView animationFlower) {
    this.rootView = rootView;
    this.animationFlower = animationFlower;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCoordinatorAitouchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCoordinatorAitouchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call returns the FrameLayout root, not parent; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_coordinator_aitouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCoordinatorAitouchBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.animation_flower;
      LottieAnimationView animationFlower = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationFlower == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top-level view is a FrameLayout.
      return new FragmentCoordinatorAitouchBinding((FrameLayout) rootView, animationFlower);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
