/*
 * Binds the item_crop_ratio_2_35x1_layout layout, whose ConstraintLayout root must contain two
 * ImageViews and an AppCompatTextView. inflate loads the layout without attaching it, adds it to
 * the parent only when asked, and hands the root to bind. bind resolves the three children by id
 * in order and either builds the holder or throws, naming the first id missing. The root is
 * reachable only through getRoot.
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

public final class ItemCropRatio235x1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCropAdapter;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatTextView ratioText;

  private ItemCropRatio235x1LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCropAdapter, @NonNull ImageView ivIcon,
      @NonNull AppCompatTextView ratioText) {
    this.rootView = rootView;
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
  public static ItemCropRatio235x1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCropRatio235x1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is what bind receives; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_crop_ratio_2_35x1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCropRatio235x1LayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // If iv_crop_adapter is missing, the break happens at once with id at R.id.iv_crop_adapter,
      // so neither later view is looked up.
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

      // The root is cast only here, after all lookups succeed, so a root of the wrong type throws
      // ClassCastException only when every child was found.
      return new ItemCropRatio235x1LayoutBinding((ConstraintLayout) rootView, ivCropAdapter, ivIcon,
          ratioText);
    }
    // id holds the lookup that failed, expanded to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
