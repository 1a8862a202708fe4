/*
 * Binds the item_bottom_relight_none layout to typed fields. inflate loads the layout without
 * attaching it, adds it to the parent only when asked, and hands the root to bind. bind looks up
 * each required child by id in a fixed order. It then either builds a holder of all of them or
 * throws, naming the first id it could not find. The root FrameLayout is reachable both through
 * getRoot and through itemContainer.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RippleImageView;

import midaza.bodyeditor.faceapp.R;

public final class ItemBottomRelightNoneBinding implements ViewBinding {
  /**
   * The same object as itemContainer; callers reach it through getRoot as the ViewBinding contract
   * requires.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled by casting the root rather than by an id lookup, so this view can never be the one
   * reported missing.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final ConstraintLayout itemContentWrapper;

  @NonNull
  public final RippleImageView itemThumbnail;

  @NonNull
  public final View overLayer;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemBottomRelightNoneBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemContainer, @NonNull ConstraintLayout itemContent,
      @NonNull ConstraintLayout itemContentWrapper, @NonNull RippleImageView itemThumbnail,
      @NonNull View overLayer, @NonNull FrameLayout titleContainer,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemContent = itemContent;
    this.itemContentWrapper = itemContentWrapper;
    this.itemThumbnail = itemThumbnail;
    this.overLayer = overLayer;
    this.titleContainer = titleContainer;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomRelightNoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets only the layout params the layout itself yields, and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomRelightNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attachToRoot
    // stays false so the inflated root is returned, not the parent; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_bottom_relight_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomRelightNoneBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is set before every lookup, so on break it holds the failing id: if item_content is found
    // but item_content_wrapper is not, the message names item_content_wrapper and the later ids
    // are never checked.
    missingId: {
      // A root that is not a FrameLayout throws ClassCastException here, as does any child of the
      // wrong type at its cast, instead of the missing-view exception.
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
      RippleImageView itemThumbnail = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemThumbnail == null) {
        break missingId;
      }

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

      return new ItemBottomRelightNoneBinding((FrameLayout) rootView, itemContainer, itemContent,
          itemContentWrapper, itemThumbnail, overLayer, titleContainer, tvName);
    }
    // getResourceName turns the int id into its full name, such as package:id/tv_name, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
