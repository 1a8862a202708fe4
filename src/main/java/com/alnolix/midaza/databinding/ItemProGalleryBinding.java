/*
 * Binds item_pro_gallery, a tile with a gallery image and a title. itemView is the root itself
 * cast to ConstraintLayout, while the image and title are looked up among its descendants. The
 * inflate overloads funnel into bind, which checks iv_gallery and then tv_gallery_title and throws
 * on the first that is absent.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import midaza.bodyeditor.faceapp.R;

public final class ItemProGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; it is public while rootView is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final AppCompatImageView ivGallery;

  @NonNull
  public final AppCompatTextView tvGalleryTitle;

  private ItemProGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemView, @NonNull AppCompatImageView ivGallery,
      @NonNull AppCompatTextView tvGalleryTitle) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.ivGallery = ivGallery;
    this.tvGalleryTitle = tvGalleryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation, then a manual addView; true with a null parent throws there.
    View root = inflater.inflate(R.layout.item_pro_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProGalleryBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // before any id is checked.
    ConstraintLayout itemView = (ConstraintLayout) rootView;

    // Leaving the block means a required view is missing; id holds its resource id.
    int id;
    missingId: {
      id = R.id.iv_gallery;
      AppCompatImageView ivGallery = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.tv_gallery_title;
      AppCompatTextView tvGalleryTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryTitle == null) {
        break missingId;
      }

      return new ItemProGalleryBinding((ConstraintLayout) rootView, itemView, ivGallery,
          tvGalleryTitle);
    }
    // Example: if both children are missing, only iv_gallery is reported, because the break
    // happens at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
