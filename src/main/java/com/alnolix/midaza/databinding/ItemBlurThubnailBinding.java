/*
 * Wraps the item_blur_thubnail layout: a cover RippleImageView, a label, an overlay view and an
 * unlock AppCompatImageView. The ConstraintLayout root is exposed both through getRoot and as
 * layout. bind runs four lookups in order, stops at the first absent id and throws a
 * NullPointerException naming it. Otherwise it builds the binding, whose final fields are then all
 * non-null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemBlurThubnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final AppCompatTextView label;

  /**
   * layout is the root view itself, not a child, so it and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View overLayer;

  @NonNull
  public final AppCompatImageView unlockLogo;

  private ItemBlurThubnailBinding(@NonNull ConstraintLayout rootView, @NonNull RippleImageView cover,
      @NonNull AppCompatTextView label, @NonNull ConstraintLayout layout, @NonNull View overLayer,
      @NonNull AppCompatImageView unlockLogo) {
    this.rootView = rootView;
    this.cover = cover;
    this.label = label;
    this.layout = layout;
    this.overLayer = overLayer;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlurThubnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlurThubnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent only contributes layout parameters; addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.item_blur_thubnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlurThubnailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // No lookup and no id change for layout: it comes straight from the root and can never be
      // the reported missing view.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.overLayer;
      // overLayer is kept as a plain View, so no cast can fail for it; only its absence stops
      // bind.
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      AppCompatImageView unlockLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemBlurThubnailBinding((ConstraintLayout) rootView, cover, label, layout,
          overLayer, unlockLogo);
    }
    // Here id is one of cover, label, overLayer or unlock_logo, whichever lookup returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
