/*
 * Wraps the item_add_more_photo layout: its root ConstraintLayout plus one RoundedImageView.
 * inflate builds the tree, attaches it to the parent when asked, and calls bind. bind finds
 * iv_gallery_add_more and either builds the instance or throws a NullPointerException naming the
 * missing id's resource.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemAddMorePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivGalleryAddMore;

  private ItemAddMorePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivGalleryAddMore) {
    this.rootView = rootView;
    this.ivGalleryAddMore = ivGalleryAddMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddMorePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddMorePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_more_photo, parent, false);
    // attachToParent true needs a non-null parent. The root is added here after inflation because
    // the inflater was told not to attach it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddMorePhotoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.iv_gallery_add_more;
      // The result is cast to RoundedImageView, so a view with this id but of another type fails
      // with ClassCastException rather than the missing-view error.
      RoundedImageView ivGalleryAddMore = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGalleryAddMore == null) {
        break missingId;
      }

      return new ItemAddMorePhotoBinding((ConstraintLayout) rootView, ivGalleryAddMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
