/*
 * Binds the item_skin_foundation_layout layout, whose children are a RippleImageView, an
 * ItemDownloadView, a label and an overlay view. inflate builds the tree and may attach it to a
 * parent, and bind resolves the four children by id and wraps them with the root. The root
 * ConstraintLayout is also exposed as the layout field. Each lookup must succeed, otherwise bind
 * throws with the first missing id's resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.recycleview.ItemDownloadView;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import androidx.viewbinding.ViewBinding;

public final class ItemSkinFoundationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final ItemDownloadView downloadView;

  @NonNull
  public final AppCompatTextView label;

  /**
   * The root ConstraintLayout itself, not a separate child.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Plain View type, so bind performs no cast for it.
   */
  @NonNull
  public final View overLayer;

  private ItemSkinFoundationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleImageView cover, @NonNull ItemDownloadView downloadView,
      @NonNull AppCompatTextView label, @NonNull ConstraintLayout layout,
      @NonNull View overLayer) {
    this.rootView = rootView;
    this.cover = cover;
    this.downloadView = downloadView;
    this.label = label;
    this.layout = layout;
    this.overLayer = overLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkinFoundationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkinFoundationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any given parent only supplies layout params; the attach flag is handled below rather than
    // by the inflater.
    View root = inflater.inflate(R.layout.item_skin_foundation_layout, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkinFoundationLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break skips the return and reaches the throw, with id naming the lookup that failed.
    missingId: {
      id = R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, R.id.cover);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download_view;
      // A view with the download_view id but of another class fails this cast rather than the null
      // check.
      ItemDownloadView downloadView = (ItemDownloadView) ViewBindings.findChildViewById(rootView, R.id.download_view);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        break missingId;
      }

      // The root doubles as layout; this cast sits between lookups and leaves id at R.id.label.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.over_layer;
      View overLayer = ViewBindings.findChildViewById(rootView, R.id.over_layer);
      if (overLayer == null) {
        break missingId;
      }

      // Reached only when cover, download_view, label and over_layer were all found.
      return new ItemSkinFoundationLayoutBinding((ConstraintLayout) rootView, cover, downloadView,
          label, layout, overLayer);
    }
    // Example: if every view but over_layer exists, id was last set to R.id.over_layer, so the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
