/*
 * Wraps the bubble_eye_edit layout in a typed handle. The layout's root must be a FrameLayout and
 * it exposes no child views, so the binding holds only that root. Both inflate overloads end in
 * bind, which is also the entry point for a view inflated elsewhere.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class BubbleEyeEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BubbleEyeEditBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleEyeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleEyeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps root as the inflated view itself. A parent passed with
    // attachToParent true must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.bubble_eye_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleEyeEditBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BubbleEyeEditBinding((FrameLayout) rootView);
  }
}
