/*
 * Wraps the eye material item layout, exposing a container view and a thumbnail image view. The
 * inflate overloads load the layout resource and pass the tree to bind. bind finds both children
 * by id, stopping at the first one that is missing, and otherwise builds the binding from the root
 * cast to ConstraintLayout.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemEyeMaterialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is found by id below the root, so it is a separate view from rootView, even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final RoundedImageView ivThumb;

  private ItemEyeMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull RoundedImageView ivThumb) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEyeMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEyeMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below does the attaching, so a non-null parent is required whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_eye_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEyeMaterialBinding bind(@NonNull View rootView) {
    int id;
    // If item_container is missing, the block exits with id set to it, and iv_thumb is never
    // looked up.
    missingId: {
      id = R.id.item_container;
      ConstraintLayout itemContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      RoundedImageView ivThumb = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // The root cast runs only after both lookups have succeeded; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemEyeMaterialBinding((ConstraintLayout) rootView, itemContainer, ivThumb);
    }
    // The first missing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
