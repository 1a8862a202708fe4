/*
 * Wraps fragment_business: a ConstraintLayout root whose one required child is the FrameLayout
 * navigationFragment. bind looks it up and throws with its resource name if it is absent. inflate
 * creates the view tree unattached, optionally adds it to parent, then binds it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBusinessBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  /**
   * The only child reference, found by ID below the root rather than being the root itself.
   */
  public final FrameLayout navigationFragment;

  private FragmentBusinessBinding(ConstraintLayout rootView, FrameLayout navigationFragment) {
    this.rootView = rootView;
    this.navigationFragment = navigationFragment;
  }

  public static FragmentBusinessBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.navigation_fragment;
      FrameLayout navigationFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationFragment == null) {
        // Breaking out skips the return, so id still holds R.id.navigation_fragment when the
        // message is built.
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a wrong root type appears as
      // ClassCastException only once navigation_fragment exists.
      return new FragmentBusinessBinding((ConstraintLayout) rootView, navigationFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentBusinessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBusinessBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_business, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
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
