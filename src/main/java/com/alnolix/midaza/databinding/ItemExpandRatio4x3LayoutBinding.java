/*
 * Holds the views of the 4x3 ratio item layout as fields, so callers do not need repeated id
 * lookups. Either inflate overload builds the view tree and passes it to bind. bind can also wrap
 * a tree inflated elsewhere. It looks up each required child by id and stops at the first one that
 * is absent. When every view is found, it hands all of them to the private constructor, which only
 * stores them.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class ItemExpandRatio4x3LayoutBinding implements ViewBinding {
  /**
   * This is the same object as itemRatioLayout, because bind passes the cast root for both;
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemRatioLayout;

  @NonNull
  public final ImageView ivCropAdapter;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatTextView ratioText;

  private ItemExpandRatio4x3LayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemExpandRatio4x3LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandRatio4x3LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout params without attaching; attaching is
    // left to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_expand_ratio_4x3_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandRatio4x3LayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the lookup that failed; for example, if iv_icon is absent, id
    // is still R.id.iv_icon at the break, and the message below names that resource.
    missingId: {
      // The root itself serves as the layout field, so a root that is not a ConstraintLayout
      // throws ClassCastException here, before any lookup.
      ConstraintLayout itemRatioLayout = (ConstraintLayout) rootView;

      id = R.id.iv_crop_adapter;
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

      return new ItemExpandRatio4x3LayoutBinding((ConstraintLayout) rootView, itemRatioLayout,
          ivCropAdapter, ivIcon, ratioText);
    }
    // This is reached only by a break, so id is the first missing view in the order
    // iv_crop_adapter, iv_icon, ratio_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
