/*
 * Binds the item_cartoon_image_layout layout to typed fields. Its ConstraintLayout root holds six
 * required children, including a RippleImageView, two AppCompatImageViews and an ImageFilterView.
 * inflate loads the layout without attaching it, adds it to the parent only when asked, and hands
 * the root to bind. bind resolves the children in declaration order and either returns a holder of
 * them all or throws a NullPointerException naming the first id it could not find. The layout
 * field and getRoot return the same root object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCartoonImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerCover;

  @NonNull
  public final RippleImageView cover;

  /**
   * Filled by casting the root, not by an id lookup, so it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View overLayer;

  @NonNull
  public final AppCompatImageView placeholderError;

  @NonNull
  public final AppCompatImageView retryView;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemCartoonImageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerCover, @NonNull RippleImageView cover,
      @NonNull ConstraintLayout layout, @NonNull View overLayer,
      @NonNull AppCompatImageView placeholderError, @NonNull AppCompatImageView retryView,
      @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.containerCover = containerCover;
    this.cover = cover;
    this.layout = layout;
    this.overLayer = overLayer;
    this.placeholderError = placeholderError;
    this.retryView = retryView;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartoonImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartoonImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching happens below so the inflated root,
    // not the parent, goes to bind.
    View root = inflater.inflate(R.layout.item_cartoon_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartoonImageLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // If container_cover and cover are found but overLayer is not, id still holds R.id.overLayer
      // when the block is left, so the message names it and the three later ids are never checked.
      id = R.id.container_cover;
      FrameLayout containerCover = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerCover == null) {
        break missingId;
      }

      id = R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Sits between lookups without touching id, so it does not change which id a failure
      // reports; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.overLayer;
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.placeholder_error;
      AppCompatImageView placeholderError = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderError == null) {
        break missingId;
      }

      id = R.id.retry_view;
      AppCompatImageView retryView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (retryView == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemCartoonImageLayoutBinding((ConstraintLayout) rootView, containerCover, cover,
          layout, overLayer, placeholderError, retryView, unlockLogo);
    }
    // Reached only through a break, when id holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
