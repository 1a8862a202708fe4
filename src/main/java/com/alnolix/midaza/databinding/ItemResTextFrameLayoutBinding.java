/*
 * Binds item_res_text_frame_layout, whose fields match the refine tile: cover, download view,
 * label, name, overlay and unlock logo, plus the root exposed as layout. The inflate overloads
 * inflate the view detached, add it to the parent when asked, and pass it to bind. bind resolves
 * six children in a fixed order and throws a NullPointerException that names the first missing id.
 * Because layout is the root itself, it never takes part in the id checks.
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

public final class ItemResTextFrameLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final ItemDownloadView downloadView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Refers to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Declared as View, so the lookup below accepts any view type with this id.
   */
  @NonNull
  public final View overLayer;

  @NonNull
  public final ImageFilterView unlockLogo;

  /**
   * Private; bind supplies every argument after checking it for null.
   */
  private ItemResTextFrameLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemResTextFrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResTextFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached; addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_res_text_frame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResTextFrameLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds its resource id.
    int id;
    missingId: {
      id = R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download_view;
      // The cast assumes the view with download_view is an ItemDownloadView; any other class
      // throws ClassCastException instead of the missing-view message.
      ItemDownloadView downloadView = (ItemDownloadView) ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // No lookup and no id change here; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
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

      // Every lookup has passed at this point, so each argument is non-null.
      return new ItemResTextFrameLayoutBinding((ConstraintLayout) rootView, cover, downloadView,
          label, layout, name, overLayer, unlockLogo);
    }
    // Example: if name is absent, cover, download_view and label are found, id holds name's value
    // at the break, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
