/*
 * Wraps the item_bottom_relight layout, whose root is a FrameLayout rather than a
 * ConstraintLayout. It exposes an adjust RippleImageView, two ConstraintLayouts, a thumbnail, an
 * overlay view, a title frame with its name text and an unlock image. bind looks up eight children
 * by id in a fixed order and throws a NullPointerException naming the first one absent.
 * itemContainer needs no lookup because it is the root itself. The private constructor runs only
 * after all lookups succeed.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemBottomRelightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RippleImageView itemAdjust;

  /**
   * itemContainer is the root FrameLayout, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final ConstraintLayout itemContentWrapper;

  @NonNull
  public final AppCompatImageView itemThumbnail;

  @NonNull
  public final View overLayer;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatImageView unlockLogo;

  private ItemBottomRelightBinding(@NonNull FrameLayout rootView,
      @NonNull RippleImageView itemAdjust, @NonNull FrameLayout itemContainer,
      @NonNull ConstraintLayout itemContent, @NonNull ConstraintLayout itemContentWrapper,
      @NonNull AppCompatImageView itemThumbnail, @NonNull View overLayer,
      @NonNull FrameLayout titleContainer, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatImageView unlockLogo) {
    this.rootView = rootView;
    this.itemAdjust = itemAdjust;
    this.itemContainer = itemContainer;
    this.itemContent = itemContent;
    this.itemContentWrapper = itemContentWrapper;
    this.itemThumbnail = itemThumbnail;
    this.overLayer = overLayer;
    this.titleContainer = titleContainer;
    this.tvName = tvName;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomRelightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomRelightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply layout parameters without adding the view.
    // The addView below attaches it and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_bottom_relight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomRelightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.item_adjust;
      RippleImageView itemAdjust = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemAdjust == null) {
        break missingId;
      }

      // Assigned from the root after item_adjust is found, with no lookup and no change to id, so
      // it never triggers the missing-view path. A root that is not a FrameLayout fails this cast.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.item_content;
      ConstraintLayout itemContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_content_wrapper;
      ConstraintLayout itemContentWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemContentWrapper == null) {
        break missingId;
      }

      id = R.id.item_thumbnail;
      AppCompatImageView itemThumbnail = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemThumbnail == null) {
        break missingId;
      }

      // This layout uses the id over_layer, and the view is kept as a plain View, so only its
      // absence, never its type, can stop bind.
      id = R.id.over_layer;
      View overLayer = ViewBindings.findChildViewById(rootView, id);
      if (overLayer == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      AppCompatImageView unlockLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout again here; it is the same object already passed as
      // itemContainer.
      return new ItemBottomRelightBinding((FrameLayout) rootView, itemAdjust, itemContainer,
          itemContent, itemContentWrapper, itemThumbnail, overLayer, titleContainer, tvName,
          unlockLogo);
    }
    // Example: with item_adjust, item_content and item_content_wrapper found but item_thumbnail
    // missing, id last held item_thumbnail, so the message reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
