/*
 * Binds a cutout background item from R.layout.item_cutout_background_layout: a RippleImageView
 * cover, an ItemDownloadView, a renew icon, an overlay View and an ImageFilterView logo, plus the
 * root ConstraintLayout. The inflate overloads build the tree and pass it to bind. bind checks
 * cover, download_view, icon_renew, overLayer and unlock_logo in that order, and returns a binding
 * only when all five are present.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCutoutBackgroundLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final ItemDownloadView downloadView;

  @NonNull
  public final AppCompatImageView iconRenew;

  /**
   * Same object as rootView, taken by casting the root rather than by id lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View overLayer;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemCutoutBackgroundLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleImageView cover, @NonNull ItemDownloadView downloadView,
      @NonNull AppCompatImageView iconRenew, @NonNull ConstraintLayout layout,
      @NonNull View overLayer, @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.cover = cover;
    this.downloadView = downloadView;
    this.iconRenew = iconRenew;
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
  public static ItemCutoutBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCutoutBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root view itself is returned; parent only shapes its layout
    // params, and a non-null parent is needed if attachToParent is true.
    View root = inflater.inflate(R.layout.item_cutout_background_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCutoutBackgroundLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id always holds the lookup that broke out: with download_view found but icon_renew and
    // unlock_logo missing, only icon_renew is named.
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

      id = R.id.icon_renew;
      AppCompatImageView iconRenew = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconRenew == null) {
        break missingId;
      }

      // Cast here, after three lookups succeed, so a non-ConstraintLayout root fails with
      // ClassCastException only when cover, download_view and icon_renew exist.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.overLayer;
      // Left uncast, so any View type with the overLayer id satisfies the check.
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      // All five lookups returned non-null views, so every field of the new binding is filled.
      return new ItemCutoutBackgroundLayoutBinding((ConstraintLayout) rootView, cover, downloadView,
          iconRenew, layout, overLayer, unlockLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
