/*
 * Binds the item_crop_ratio_2x3_layout layout to typed fields for a ConstraintLayout root holding
 * two ImageViews and an AppCompatTextView. inflate loads the layout without attaching it, adds it
 * to the parent only when asked, and passes the root to bind. bind casts the root into
 * itemRatioLayout, then resolves each child by id in order. It throws a NullPointerException
 * naming the first id it could not find.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemCropRatio2x3LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, set by a cast in bind, so no lookup can report it missing.
   */
  @NonNull
  public final ConstraintLayout itemRatioLayout;

  @NonNull
  public final ImageView ivCropAdapter;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatTextView ratioText;

  private ItemCropRatio2x3LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemRatioLayout, @NonNull ImageView ivCropAdapter,
      @NonNull ImageView ivIcon, @NonNull AppCompatTextView ratioText) {
    this.rootView = rootView;
    this.itemRatioLayout = itemRatioLayout;
    this.ivCropAdapter = ivCropAdapter;
    this.ivIcon = ivIcon;
    this.ratioText = ratioText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCropRatio2x3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCropRatio2x3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is left to the step below, keeping the
    // inflated root as the result.
    View root = inflater.inflate(R.layout.item_crop_ratio_2x3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCropRatio2x3LayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before the lookups, so a root of the wrong type throws ClassCastException before any
      // id is checked.
      ConstraintLayout itemRatioLayout = (ConstraintLayout) rootView;

      id = R.id.iv_crop_adapter;
      ImageView ivCropAdapter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCropAdapter == null) {
        break missingId;
      }

      // A missing iv_icon leaves id at R.id.iv_icon when the block is left, so ratio_text is never
      // looked up.
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ratio_text;
      AppCompatTextView ratioText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      return new ItemCropRatio2x3LayoutBinding((ConstraintLayout) rootView, itemRatioLayout,
          ivCropAdapter, ivIcon, ratioText);
    }
    // The message carries the full resource name of the first missing child rather than the raw
    // int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
