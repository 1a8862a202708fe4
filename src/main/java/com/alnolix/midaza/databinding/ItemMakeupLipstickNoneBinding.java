/*
 * Holds the views of the item_makeup_lipstick_none layout: a FrameLayout root, an image view and
 * an overlay view. inflate only creates the tree and delegates to bind. bind checks the two
 * children in order and fails on the first absent one.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

/**
 * A view binding representing layout file 'item_makeup_lipstick_none.xml'
 */
public final class ItemMakeupLipstickNoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is an alias of rootView, so code using either field acts on the same FrameLayout.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final RippleImageView ivThumb;

  @NonNull
  public final View overLayer;

  private ItemMakeupLipstickNoneBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemContainer, @NonNull RippleImageView ivThumb,
      @NonNull View overLayer) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivThumb = ivThumb;
    this.overLayer = overLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupLipstickNoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupLipstickNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_makeup_lipstick_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupLipstickNoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup. A root of another type therefore fails with
      // ClassCastException, not with the missing-view exception.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.iv_thumb;
      RippleImageView ivThumb = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // If iv_thumb was found but this lookup fails, id has already moved on to R.id.overLayer, so
      // the message names overLayer.
      id = R.id.overLayer;
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      return new ItemMakeupLipstickNoneBinding((FrameLayout) rootView, itemContainer, ivThumb,
          overLayer);
    }
    // The name comes from the root's Resources, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
