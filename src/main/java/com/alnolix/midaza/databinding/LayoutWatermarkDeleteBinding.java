/*
 * Binds the layout_watermark_delete layout, whose only referenced view is its root
 * ConstraintLayout. inflate creates the tree and may attach it, then bind wraps the root without
 * any child lookups.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class LayoutWatermarkDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout watermarkDeleteContainer;

  private LayoutWatermarkDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout watermarkDeleteContainer) {
    this.rootView = rootView;
    this.watermarkDeleteContainer = watermarkDeleteContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. addView below attaches it only on
    // request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_watermark_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkDeleteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed here. The cast alone fails with ClassCastException if the root is not
    // a ConstraintLayout.
    ConstraintLayout watermarkDeleteContainer = (ConstraintLayout) rootView;

    return new LayoutWatermarkDeleteBinding((ConstraintLayout) rootView, watermarkDeleteContainer);
  }
}
