/*
 * Gives typed access to the views of the item_hair_color_layout row under a ConstraintLayout root:
 * a cover image, a download view, two text views, an overlay view and an unlock logo. inflate
 * builds the layout and hands the root to bind, which looks up the children in field order and
 * stops at the first one missing. The layout field is not looked up but is the root itself, so it
 * and getRoot() return the same object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemHairColorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final ItemDownloadView downloadView;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final View overLayer;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemHairColorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleImageView cover, @NonNull ItemDownloadView downloadView,
      @NonNull AppCompatTextView label, @NonNull ConstraintLayout layout,
      @NonNull AppCompatTextView name, @NonNull View overLayer,
      @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.cover = cover;
    this.downloadView = downloadView;
    this.label = label;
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
  public static ItemHairColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHairColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root the parent's layout params without attaching
    // it. Attaching, when asked for, is done by hand, so the returned view is the inflated root.
    View root = inflater.inflate(R.layout.item_hair_color_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHairColorLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup break out with id set to that view's id, so the
    // code after the block reports exactly which child was absent.
    missingId: {
      id = R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download_view;
      ItemDownloadView downloadView = (ItemDownloadView) ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast here rather than searched for, so this step needs no id check. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.overLayer;
      // overLayer is kept as a plain View, so a view of any type with this id is accepted.
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemHairColorLayoutBinding((ConstraintLayout) rootView, cover, downloadView, label,
          layout, name, overLayer, unlockLogo);
    }
    // getResourceName gives the full resource name of the failed id, in package:type/entry form,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
