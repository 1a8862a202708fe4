package com.alnolix.midaza.databinding;

import binding.BindingViews;
import binding.LayoutBinding;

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

/**
 * Typed views of item_curve. Built only by bind, which rejects a missing child, so every field is
 * non-null.
 */
public final class ItemCurveBinding implements LayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  /**
   * Same object as rootView; bind takes it from the root, not by id.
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
    // Parent only supplies layout params; attachToParent true with a null parent throws
    // NullPointerException at addView.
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
    missingId: {
      id = R.id.cover;
      RippleImageView cover = (RippleImageView) BindingViews.findChild(id, rootView);
      if (cover == null) {
        break missingId;
      }

      // The cast comes after the cover lookup, so a missing cover is reported before a
      // non-ConstraintLayout root raises ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) BindingViews.findChild(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.overLayer;
      // Typed as plain View, so any view class under this id is accepted.
      View overLayer = BindingViews.findChild(id, rootView);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) BindingViews.findChild(id, rootView);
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
