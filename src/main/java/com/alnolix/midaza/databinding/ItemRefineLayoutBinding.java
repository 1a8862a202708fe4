/*
 * Binds item_refine_layout, a tile holding a cover image, a download view, a label, a name, an
 * overlay view and an unlock logo. The inflate overloads inflate detached, optionally attach, and
 * call bind. bind checks six ids in order and throws on the first that is missing. layout is not
 * looked up: it is the root cast to ConstraintLayout, so layout and getRoot return the same
 * object.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemRefineLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final ItemDownloadView downloadView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Same object as rootView, so it is never looked up by id and cannot trigger the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Typed as a plain View, so any view class carrying the overLayer id satisfies the binding; only
   * a null result fails.
   */
  @NonNull
  public final View overLayer;

  @NonNull
  public final ImageFilterView unlockLogo;

  /**
   * Private; instances come from bind, which has already null-checked each argument.
   */
  private ItemRefineLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RippleImageView cover,
      @NonNull ItemDownloadView downloadView, @NonNull AppCompatTextView label,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView name, @NonNull View overLayer,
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
  public static ItemRefineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRefineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; with attachToParent true it is added below, which throws if
    // parent is null.
    View root = inflater.inflate(R.layout.item_refine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRefineLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds its resource id.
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

      // This cast sits between lookups while id still holds label's value, but a wrong root type
      // throws ClassCastException here rather than breaking out, so the missing-view message is
      // not used.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.overLayer;
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; it is the same reference as
      // layout.
      return new ItemRefineLayoutBinding((ConstraintLayout) rootView, cover, downloadView, label,
          layout, name, overLayer, unlockLogo);
    }
    // Example: a layout lacking unlock_logo passes the first five lookups, breaks with id equal to
    // unlock_logo's value, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
