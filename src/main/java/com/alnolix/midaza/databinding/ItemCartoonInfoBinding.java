/*
 * Binds the item_cartoon_info layout to typed fields for a ConstraintLayout root and four required
 * children: a FrameLayout, two ImageViews and an ImageFilterView. inflate loads the layout without
 * attaching it, adds it to the parent only when asked, and passes the root to bind. bind casts the
 * root first, then resolves each child by id. It returns the holder only when all of them are
 * found.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemCartoonInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed publicly, while rootView is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout cartoonInfoContainer;

  @NonNull
  public final FrameLayout placeholderContainer;

  @NonNull
  public final ImageView placeholderError;

  @NonNull
  public final ImageView placeholderLoading;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemCartoonInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cartoonInfoContainer,
      @NonNull FrameLayout placeholderContainer, @NonNull ImageView placeholderError,
      @NonNull ImageView placeholderLoading, @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.cartoonInfoContainer = cartoonInfoContainer;
    this.placeholderContainer = placeholderContainer;
    this.placeholderError = placeholderError;
    this.placeholderLoading = placeholderLoading;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartoonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartoonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is what bind receives; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_cartoon_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartoonInfoBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type throws ClassCastException before any
      // id is checked.
      ConstraintLayout cartoonInfoContainer = (ConstraintLayout) rootView;

      id = R.id.placeholder_container;
      FrameLayout placeholderContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (placeholderContainer == null) {
        break missingId;
      }

      // If placeholder_error is absent, the break leaves id at R.id.placeholder_error, so
      // placeholder_loading and unlock_logo are never looked up and the message names
      // placeholder_error.
      id = R.id.placeholder_error;
      ImageView placeholderError = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderError == null) {
        break missingId;
      }

      id = R.id.placeholder_loading;
      ImageView placeholderLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderLoading == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemCartoonInfoBinding((ConstraintLayout) rootView, cartoonInfoContainer,
          placeholderContainer, placeholderError, placeholderLoading, unlockLogo);
    }
    // The message carries the full resource name, such as package:id/unlock_logo, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
