/*
 * Binds the item_makeup_resource_load_layout views: a ConstraintLayout root with a cover, a
 * download view, a label, an overlay and an unlock icon. inflate creates the tree and calls bind.
 * bind finds five children by ID in a fixed order, takes the root itself as layout, and constructs
 * the binding only when every lookup succeeds. Otherwise it throws with the first missing ID.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

/**
 * A view binding representing layout file 'item_makeup_resource_load_layout.xml'
 */
public final class ItemMakeupResourceLoadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final ItemDownloadView downloadView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * This is the same view as rootView, taken from the root instead of by lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View overLayer;

  @NonNull
  public final AppCompatImageView unlockLogo;

  private ItemMakeupResourceLoadLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemMakeupResourceLoadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupResourceLoadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so the inflater returns the new root. The root is then
    // added manually when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_makeup_resource_load_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupResourceLoadLayoutBinding bind(@NonNull View rootView) {
    int id;
    // On each null result, break skips the constructor with id still set to that view's ID. For
    // example, a missing label leaves id equal to R.id.label.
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

      // This cast sits after three successful lookups, so a wrong root type throws
      // ClassCastException only once cover, download_view and label were found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.overLayer;
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      AppCompatImageView unlockLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemMakeupResourceLoadLayoutBinding((ConstraintLayout) rootView, cover,
          downloadView, label, layout, overLayer, unlockLogo);
    }
    // The message joins the fixed prefix with the resource name of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
