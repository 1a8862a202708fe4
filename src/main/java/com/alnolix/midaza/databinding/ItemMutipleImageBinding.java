/*
 * Wraps the item_mutiple_image layout, a FrameLayout root with one PhotoView child. bind throws
 * naming imi_imageview if that child is absent, and otherwise constructs the binding.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.midaza.widget.photoview.PhotoView;

import midaza.bodyeditor.faceapp.R;

/**
 * A view binding representing layout file 'item_mutiple_image.xml'
 */
public final class ItemMutipleImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the only child view held, and it is never null once a binding exists.
   */
  @NonNull
  public final PhotoView imiImageview;

  private ItemMutipleImageBinding(@NonNull FrameLayout rootView, @NonNull PhotoView imiImageview) {
    this.rootView = rootView;
    this.imiImageview = imiImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMutipleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMutipleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches with addView only if requested, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_mutiple_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMutipleImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, id can only hold R.id.imi_imageview when the exception is thrown.
      id = R.id.imi_imageview;
      PhotoView imiImageview = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (imiImageview == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a FrameLayout fails with ClassCastException.
      return new ItemMutipleImageBinding((FrameLayout) rootView, imiImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
