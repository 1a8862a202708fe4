/*
 * Wraps one inflated item_lipstick_material layout and exposes its ConstraintLayout root and three
 * child views as fields. Both inflate overloads end in bind. bind looks up each child by ID under
 * the root, then either builds the instance through the private constructor or throws, so a
 * returned binding always holds every view.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

/**
 * A view binding representing layout file 'item_lipstick_material.xml'
 */
public final class ItemLipstickMaterialBinding implements ViewBinding {
  /**
   * This is the view passed to bind. itemContainer, by contrast, is a separate child found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final RoundedImageView ivThumb;

  @NonNull
  public final AppCompatImageView unlockLogo;

  private ItemLipstickMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull RoundedImageView ivThumb,
      @NonNull AppCompatImageView unlockLogo) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivThumb = ivThumb;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLipstickMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLipstickMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflated root is returned instead of the parent.
    // Attaching is done by hand below, so a true flag with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.item_lipstick_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLipstickMaterialBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so when break leaves the block, id still holds the
    // view that was not found. If iv_thumb is absent, the message ends with the name of
    // R.id.iv_thumb.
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

      id = R.id.unlock_logo;
      AppCompatImageView unlockLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemLipstickMaterialBinding((ConstraintLayout) rootView, itemContainer, ivThumb,
          unlockLogo);
    }
    // getResourceName turns the integer ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
