/*
 * Binds the saved thumbnail layout, whose single required child is a rounded image view exposed as
 * lcsvsThirdImage. The inflate overloads build the tree and pass its root to bind, which looks the
 * image up once and either returns the binding or throws with the image's resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutSavedThumbnailBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final RoundedImageView lcsvsThirdImage;

  private LayoutSavedThumbnailBinding(ConstraintLayout rootView,
      RoundedImageView lcsvsThirdImage) {
    this.rootView = rootView;
    this.lcsvsThirdImage = lcsvsThirdImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutSavedThumbnailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSavedThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, so the root
    // is the returned view either way.
    View root = inflater.inflate(R.layout.layout_saved_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSavedThumbnailBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.lcsvs_third_image;
      RoundedImageView lcsvsThirdImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (lcsvsThirdImage == null) {
        break missingId;
      }

      // The root is cast only after the image is found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LayoutSavedThumbnailBinding((ConstraintLayout) rootView, lcsvsThirdImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
