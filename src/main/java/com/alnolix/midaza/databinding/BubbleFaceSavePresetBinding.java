/*
 * Holds the root of the bubble_face_save_preset layout, a lone AppCompatTextView, behind the
 * ViewBinding interface. Inflation goes through the three-argument overload and ends in bind, so
 * getRoot returns the same view that was inflated or passed in.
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

public final class BubbleFaceSavePresetBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private BubbleFaceSavePresetBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleFaceSavePresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleFaceSavePresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bubble_face_save_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleFaceSavePresetBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is rejected here with a
    // NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BubbleFaceSavePresetBinding((AppCompatTextView) rootView);
  }
}
