/*
 * Binds a cutout gallery item from R.layout.item_cutout_gallery_layout to its root
 * ConstraintLayout, a RippleImageView cover, an AppCompatImageView photo and an overlay View.
 * inflate builds the tree and calls bind, which checks cover, gallery_photo and overLayer in that
 * order and throws for the first one absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCutoutGalleryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final AppCompatImageView galleryPhoto;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View overLayer;

  private ItemCutoutGalleryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleImageView cover, @NonNull AppCompatImageView galleryPhoto,
      @NonNull ConstraintLayout layout, @NonNull View overLayer) {
    this.rootView = rootView;
    this.cover = cover;
    this.galleryPhoto = galleryPhoto;
    this.layout = layout;
    this.overLayer = overLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCutoutGalleryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCutoutGalleryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_cutout_gallery_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCutoutGalleryLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break carries the failed id out: a missing gallery_photo, with cover present, yields a
    // message naming gallery_photo and skips the overLayer lookup.
    missingId: {
      id = R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.gallery_photo;
      AppCompatImageView galleryPhoto = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (galleryPhoto == null) {
        break missingId;
      }

      // The root is cast only after cover and gallery_photo are found, so ClassCastException for a
      // wrong root type comes after those checks.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.overLayer;
      // Returned as a plain View, so the id may belong to any view class.
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      return new ItemCutoutGalleryLayoutBinding((ConstraintLayout) rootView, cover, galleryPhoto,
          layout, overLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
