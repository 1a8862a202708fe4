/*
 * Wraps the bubble_selective_area_type layout, an AppCompatTextView root with no child ids, and
 * exposes it through getRoot. Callers may inflate afresh, detached or attached to a parent, or
 * bind a view that was already inflated; all paths share the null check and cast in bind.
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

public final class BubbleSelectiveAreaTypeBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private BubbleSelectiveAreaTypeBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleSelectiveAreaTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BubbleSelectiveAreaTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bubble_selective_area_type, parent, false);
    // Attachment happens after inflation rather than inside it, because inflating with
    // attachToRoot true would return the parent instead of the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleSelectiveAreaTypeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BubbleSelectiveAreaTypeBinding((AppCompatTextView) rootView);
  }
}
