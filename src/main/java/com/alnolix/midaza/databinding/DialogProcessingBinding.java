/*
 * Inflates or wraps the dialog_processing layout and exposes its one ImageView as ivProcessing,
 * with the ConstraintLayout root kept private behind getRoot. Each inflate overload ends in bind,
 * which returns a binding only when iv_processing is found and otherwise throws, naming that id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class DialogProcessingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProcessing;

  /**
   * Private, so bind is the only place an instance is created, after ivProcessing is found.
   */
  private DialogProcessingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProcessing) {
    this.rootView = rootView;
    this.ivProcessing = ivProcessing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachment follows below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProcessingBinding bind(@NonNull View rootView) {
    // The looked-up id is kept so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_processing;
      ImageView ivProcessing = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProcessing == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DialogProcessingBinding((ConstraintLayout) rootView, ivProcessing);
    }
    // Resolves the failed id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
