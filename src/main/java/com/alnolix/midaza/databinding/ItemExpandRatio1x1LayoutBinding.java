/*
 * Holds typed references to the item_expand_ratio_1x1_layout root and five of its children,
 * including a FrameLayout content area and an ImageFilterView. Callers get an instance only
 * through inflate or bind. inflate creates the views and calls bind, which resolves each child by
 * id and fails on the first absent one. All fields are final, and itemRatioLayout is the root
 * itself under a second name.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemExpandRatio1x1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemRatioLayout;

  @NonNull
  public final ImageView ivCropAdapter;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout ratioContent;

  @NonNull
  public final AppCompatTextView ratioText;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemExpandRatio1x1LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemRatioLayout, @NonNull ImageView ivCropAdapter,
      @NonNull ImageView ivIcon, @NonNull FrameLayout ratioContent,
      @NonNull AppCompatTextView ratioText, @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.itemRatioLayout = itemRatioLayout;
    this.ivCropAdapter = ivCropAdapter;
    this.ivIcon = ivIcon;
    this.ratioContent = ratioContent;
    this.ratioText = ratioText;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used, so the root's layout params from the XML are not applied and nothing is
   * attached.
   */
  @NonNull
  public static ItemExpandRatio1x1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandRatio1x1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_expand_ratio_1x1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandRatio1x1LayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // A single labeled block with one break per lookup replaces five separate throws. Leaving the
    // block always reaches the throw, so the return inside it is the only way to succeed.
    missingId: {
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

      // A view with this id that is not a FrameLayout throws ClassCastException here, not the
      // missing-view error.
      id = R.id.ratio_content;
      FrameLayout ratioContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratioContent == null) {
        break missingId;
      }

      id = R.id.ratio_text;
      AppCompatTextView ratioText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemExpandRatio1x1LayoutBinding((ConstraintLayout) rootView, itemRatioLayout,
          ivCropAdapter, ivIcon, ratioContent, ratioText, unlockLogo);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, when
    // ratio_content is absent the message ends in id/ratio_content.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
