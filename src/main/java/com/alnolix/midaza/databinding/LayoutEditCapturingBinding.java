/*
 * Binds the capturing overlay, a loading FrameLayout and an ImageView, into final fields. Unlike
 * the other bindings here, it has no root view of its own. inflate adds the layout's content
 * straight into the caller's parent, and that parent becomes the binding root.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEditCapturingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout editLoading;

  @NonNull
  public final ImageView loading;

  private LayoutEditCapturingBinding(@NonNull View rootView, @NonNull FrameLayout editLoading,
      @NonNull ImageView loading) {
    this.rootView = rootView;
    this.editLoading = editLoading;
    this.loading = loading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditCapturingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the two-argument inflate below attaches to parent; with a null
    // parent there would be no root to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so its return value is
    // unused and the lookup runs from parent.
    inflater.inflate(R.layout.layout_edit_capturing, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEditCapturingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_loading;
      FrameLayout editLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (editLoading == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so no cast is needed, and any view containing both ids
      // is accepted.
      return new LayoutEditCapturingBinding(rootView, editLoading, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
