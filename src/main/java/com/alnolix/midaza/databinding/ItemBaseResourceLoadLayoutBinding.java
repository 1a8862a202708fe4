/*
 * Wraps the item_base_resource_load_layout view tree: a cover RippleImageView, an
 * ItemDownloadView, a text label, an overlay view and an unlock image, with the root also exposed
 * as layout. bind looks up five children by id in a fixed order, stops at the first absent one and
 * throws a NullPointerException naming it. Otherwise the private constructor stores every view in
 * a final field, so no field of a built instance is null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemBaseResourceLoadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final ItemDownloadView downloadView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * layout holds the root ConstraintLayout itself, the same object getRoot returns, rather than a
   * child view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View overLayer;

  @NonNull
  public final AppCompatImageView unlockLogo;

  private ItemBaseResourceLoadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleImageView cover, @NonNull ItemDownloadView downloadView,
      @NonNull AppCompatTextView label, @NonNull ConstraintLayout layout, @NonNull View overLayer,
      @NonNull AppCompatImageView unlockLogo) {
    this.rootView = rootView;
    this.cover = cover;
    this.downloadView = downloadView;
    this.label = label;
    this.layout = layout;
    this.overLayer = overLayer;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseResourceLoadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseResourceLoadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. Attaching, if requested, is done by the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_base_resource_load_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseResourceLoadLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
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

      // Set from the root with no lookup and no change to id, so it can never trigger the
      // missing-view path. Only a root of another type can fail here, through the cast.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.overLayer;
      // Fetched as a plain View with no cast, so any view type carrying this id is accepted; only
      // its absence stops bind.
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      AppCompatImageView unlockLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemBaseResourceLoadLayoutBinding((ConstraintLayout) rootView, cover, downloadView,
          label, layout, overLayer, unlockLogo);
    }
    // id names the first failed lookup: if cover and download_view are found but label is not, the
    // message reports label's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
