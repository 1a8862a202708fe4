/*
 * Gives typed access to the bubble_face_regional_adjust layout, whose whole content is a single
 * AppCompatTextView root. The no-parent inflate delegates to the three-argument overload, which
 * inflates, optionally attaches and then calls bind, so every instance is built through bind.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class BubbleFaceRegionalAdjustBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private BubbleFaceRegionalAdjustBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleFaceRegionalAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleFaceRegionalAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating detached still lets the layout params come from that parent.
    // The view is added separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.bubble_face_regional_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleFaceRegionalAdjustBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BubbleFaceRegionalAdjustBinding((AppCompatTextView) rootView);
  }
}
