/*
 * Binds the activity_torsavia_share layout, whose only exposed view is its root ConstraintLayout.
 * bind does no child lookups; it null-checks the view and returns a binding in which rootView and
 * containerLayout are the same object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ActivityTorsaviaShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  private ActivityTorsaviaShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTorsaviaShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTorsaviaShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, not parent; addView attaches it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_torsavia_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTorsaviaShareBinding bind(@NonNull View rootView) {
    // Without this check a null view would pass the cast and produce a binding holding null;
    // instead a NullPointerException with message rootView is thrown.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // containerLayout is the root itself, not a child found by id; a root of another class throws
    // ClassCastException.
    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    return new ActivityTorsaviaShareBinding((ConstraintLayout) rootView, containerLayout);
  }
}
