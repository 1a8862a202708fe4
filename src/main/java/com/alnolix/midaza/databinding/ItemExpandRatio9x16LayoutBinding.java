/*
 * Exposes the three child views and the root of the 9x16 ratio item layout as final fields.
 * inflate creates the view tree from the layout resource and passes it to bind. bind can also be
 * called on a tree built some other way. It finds each child by id, in order, and throws a
 * NullPointerException that names the first id it could not find. Only after every lookup succeeds
 * does it call the private constructor.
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

public final class ItemExpandRatio9x16LayoutBinding implements ViewBinding {
  /**
   * The same view is kept in itemRatioLayout, since bind passes the cast root for both arguments.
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

  private ItemExpandRatio9x16LayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemExpandRatio9x16LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params are applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandRatio9x16LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params can be generated; the view is added by
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_expand_ratio_9x16_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandRatio9x16LayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so at any break it identifies exactly the child that
    // was not found.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException on this cast, before the
      // child lookups run.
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

      return new ItemExpandRatio9x16LayoutBinding((ConstraintLayout) rootView, itemRatioLayout,
          ivCropAdapter, ivIcon, ratioText);
    }
    // getResourceName turns the failed id into its resource name; for example, a missing
    // ratio_text leaves id at R.id.ratio_text, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
