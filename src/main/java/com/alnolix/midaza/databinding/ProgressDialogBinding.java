/*
 * Wraps the progress_dialog layout, whose RelativeLayout root is also its only exposed view. bind
 * does no id lookups: it checks the root for null and casts it. The inflate overloads build the
 * tree and pass it to bind, and getRoot and rlPopuproot return the same object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import midaza.bodyeditor.faceapp.R;

/**
 * ViewBinding for progress_dialog.xml
 */
public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlPopuproot;

  private ProgressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlPopuproot) {
    this.rootView = rootView;
    this.rlPopuproot = rlPopuproot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // No lookup touches rootView before the cast, and casting null succeeds. Without this check a
    // null would yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout rlPopuproot = (RelativeLayout) rootView;
    return new ProgressDialogBinding((RelativeLayout) rootView, rlPopuproot);
  }
}
