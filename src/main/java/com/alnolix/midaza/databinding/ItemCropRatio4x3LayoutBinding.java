/*
 * Gives typed access to the views of a crop-ratio item built from
 * R.layout.item_crop_ratio_4x3_layout. inflate creates the tree and calls bind. bind treats the
 * root as the item's ConstraintLayout, looks up two ImageViews and an AppCompatTextView by id in a
 * fixed order, and then builds the binding through the private constructor.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemCropRatio4x3LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root view, so this and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout itemRatioLayout;

  @NonNull
  public final ImageView ivCropAdapter;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatTextView ratioText;

  private ItemCropRatio4x3LayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemCropRatio4x3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCropRatio4x3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_crop_ratio_4x3_layout, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCropRatio4x3LayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    ConstraintLayout itemRatioLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_crop_adapter;
      // findChildViewById returns null when the id is not found under rootView; a view of another
      // class carrying this id makes the cast throw ClassCastException instead.
      ImageView ivCropAdapter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCropAdapter == null) {
        break missingId;
      }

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

      // Reached only after all three lookups returned non-null views, which keeps every @NonNull
      // field filled.
      return new ItemCropRatio4x3LayoutBinding((ConstraintLayout) rootView, itemRatioLayout,
          ivCropAdapter, ivIcon, ratioText);
    }
    // getResourceName maps the numeric id to its full name, so the message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
