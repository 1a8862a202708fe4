/*
 * Binds the item_makeup_lipstick layout, whose root is a FrameLayout, to typed fields for its
 * gradient, content, overlay, thumbnail and name views. inflate creates the view tree and hands it
 * to bind. bind takes the root itself and resolves six child IDs in a fixed order, then calls the
 * private constructor. A binding therefore exists only with every field set, and a missing child
 * makes bind throw a NullPointerException naming that ID.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;

import midaza.bodyeditor.faceapp.R;

/**
 * A view binding representing layout file 'item_makeup_lipstick.xml'
 */
public final class ItemMakeupLipstickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bgGradient;

  /**
   * This is the same object as rootView. bind takes it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final ConstraintLayout itemContentWrapper;

  @NonNull
  public final View itemOverlayer;

  @NonNull
  public final RoundedImageView ivThumb;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemMakeupLipstickBinding(@NonNull FrameLayout rootView, @NonNull View bgGradient,
      @NonNull FrameLayout itemContainer, @NonNull ConstraintLayout itemContent,
      @NonNull ConstraintLayout itemContentWrapper, @NonNull View itemOverlayer,
      @NonNull RoundedImageView ivThumb, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.bgGradient = bgGradient;
    this.itemContainer = itemContainer;
    this.itemContent = itemContent;
    this.itemContentWrapper = itemContentWrapper;
    this.itemOverlayer = itemOverlayer;
    this.ivThumb = ivThumb;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupLipstickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupLipstickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. Attaching happens through addView when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_makeup_lipstick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupLipstickBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps past the return to the exception code, with id left at the ID that
    // failed. For example, if bg_gradient is found but item_content is not, id equals
    // R.id.item_content and the message names it.
    missingId: {
      id = R.id.bg_gradient;
      View bgGradient = ViewBindings.findChildViewById(rootView, id);
      if (bgGradient == null) {
        break missingId;
      }

      // This view is not looked up. ViewBindings.findChildViewById searches only the root's
      // children, and the container is the root itself. The cast throws ClassCastException if bind
      // is given a view that is not a FrameLayout.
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

      id = R.id.item_overlayer;
      View itemOverlayer = ViewBindings.findChildViewById(rootView, id);
      if (itemOverlayer == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      RoundedImageView ivThumb = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so it and itemContainer refer to one view.
      return new ItemMakeupLipstickBinding((FrameLayout) rootView, bgGradient, itemContainer,
          itemContent, itemContentWrapper, itemOverlayer, ivThumb, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
