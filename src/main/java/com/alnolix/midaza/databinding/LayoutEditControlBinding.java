/*
 * Binds an edit-control layout with a constraint-layout root to typed fields for a loading frame
 * and a loading image. inflate passes the inflated root to bind, which fills the fields or throws
 * with the missing id's resource name.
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutEditControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlRoot;

  @NonNull
  public final FrameLayout editLoading;

  @NonNull
  public final ImageView loading;

  private LayoutEditControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlRoot, @NonNull FrameLayout editLoading,
      @NonNull ImageView loading) {
    this.rootView = rootView;
    this.controlRoot = controlRoot;
    this.editLoading = editLoading;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root comes back; attachToParent only then adds it to the
    // parent by hand.
    View root = inflater.inflate(com.alnolix.midaza.R.layout.layout_edit_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditControlBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    missingId: {
      // controlRoot is the root itself, cast before any lookup, so it and getRoot() refer to the
      // same view and need no id check.
      ConstraintLayout controlRoot = (ConstraintLayout) rootView;

      // Only two lookups can fail; whichever is null first leaves its id set for the message
      // below.
      id = com.alnolix.midaza.R.id.edit_loading;
      FrameLayout editLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (editLoading == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.loading;
      ImageView loading = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new LayoutEditControlBinding((ConstraintLayout) rootView, controlRoot, editLoading,
          loading);
    }
    // Converts the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
