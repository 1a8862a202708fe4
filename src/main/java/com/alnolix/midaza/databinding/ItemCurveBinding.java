/*
 * Binds a curve list item from R.layout.item_curve to typed fields: a RippleImageView cover, an
 * AppCompatTextView name, a plain View overlay and an ImageFilterView logo, plus the root
 * ConstraintLayout. inflate builds the tree and calls bind. bind looks up cover, name, overLayer
 * and unlock_logo in that order and throws for the first one that is absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCurveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  /**
   * Same object as rootView; bind obtains it by casting the root, not by id.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final View overLayer;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemCurveBinding(@NonNull ConstraintLayout rootView, @NonNull RippleImageView cover,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView name, @NonNull View overLayer,
      @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.cover = cover;
    this.layout = layout;
    this.name = name;
    this.overLayer = overLayer;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.item_curve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any break leaves id on the failed lookup; for example, cover and name found but overLayer
    // missing gives a message naming overLayer.
    missingId: {
      id = R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a missing cover is reported before a
      // non-ConstraintLayout root would throw ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.overLayer;
      // No cast: any View subclass with this id is accepted.
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemCurveBinding((ConstraintLayout) rootView, cover, layout, name, overLayer,
          unlockLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
