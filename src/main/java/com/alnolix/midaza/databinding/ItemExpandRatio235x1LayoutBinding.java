package com.alnolix.midaza.databinding;

import a2.a_2;
import a2.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

/**
 * Binding for item_expand_ratio_2_35x1_layout. Only the root is kept, with no separate container
 * field for it.
 */
public final class ItemExpandRatio235x1LayoutBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCropAdapter;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatTextView ratioText;

  private ItemExpandRatio235x1LayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemExpandRatio235x1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandRatio235x1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_expand_ratio_2_35x1_layout, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandRatio235x1LayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // The first missing view in this order is the one reported.
    missingId: {
      id = R.id.iv_crop_adapter;
      ImageView ivCropAdapter = (ImageView) b_2.a(id, rootView);
      if (ivCropAdapter == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) b_2.a(id, rootView);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ratio_text;
      AppCompatTextView ratioText = (AppCompatTextView) b_2.a(id, rootView);
      if (ratioText == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root type fails last.
      return new ItemExpandRatio235x1LayoutBinding((ConstraintLayout) rootView, ivCropAdapter,
          ivIcon, ratioText);
    }
    // Reached only through a break, with id naming the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
