/*
 * Wraps the item_ai_edit_item layout. It exposes its root as bottomItemContainer and seven child
 * views: a content container, an icon, a placeholder frame with its error and loading images, a
 * VideoPlayerView and a title. bind walks the children in a fixed order, setting id before each
 * lookup, and throws a NullPointerException naming the first id that is not found. Only when all
 * seven lookups succeed does the private constructor run, so every field of a built instance is
 * non-null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.VideoPlayerView;

import midaza.bodyeditor.faceapp.R;

public final class ItemAiEditItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bottomItemContainer is not a child lookup: bind assigns it the root view itself, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout bottomItemContainer;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout placeholderContainer;

  @NonNull
  public final ImageView placeholderError;

  @NonNull
  public final ImageView placeholderLoading;

  @NonNull
  public final VideoPlayerView playerView;

  @NonNull
  public final TextView tvTitle;

  private ItemAiEditItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomItemContainer, @NonNull ConstraintLayout contentContainer,
      @NonNull ImageView ivIcon, @NonNull FrameLayout placeholderContainer,
      @NonNull ImageView placeholderError, @NonNull ImageView placeholderLoading,
      @NonNull VideoPlayerView playerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomItemContainer = bottomItemContainer;
    this.contentContainer = contentContainer;
    this.ivIcon = ivIcon;
    this.placeholderContainer = placeholderContainer;
    this.placeholderError = placeholderError;
    this.placeholderLoading = placeholderLoading;
    this.playerView = playerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a given parent only provides layout parameters. The addView
    // below is the only place the root joins the parent.
    View root = inflater.inflate(R.layout.item_ai_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiEditItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      // Taken from the root before any lookup, so it can never be the missing view and needs no
      // null check. A root that is not a ConstraintLayout throws ClassCastException here, before
      // any id is set.
      ConstraintLayout bottomItemContainer = (ConstraintLayout) rootView;

      id = R.id.content_container;
      ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.placeholder_container;
      FrameLayout placeholderContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (placeholderContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_error;
      ImageView placeholderError = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderError == null) {
        break missingId;
      }

      id = R.id.placeholder_loading;
      ImageView placeholderLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderLoading == null) {
        break missingId;
      }

      // The view found under player_view must be a VideoPlayerView. A plain view with that id
      // makes the cast throw instead of reporting a missing view.
      id = R.id.player_view;
      VideoPlayerView playerView = (VideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemAiEditItemBinding((ConstraintLayout) rootView, bottomItemContainer,
          contentContainer, ivIcon, placeholderContainer, placeholderError, placeholderLoading,
          playerView, tvTitle);
    }
    // id is reassigned just before each lookup, so it names the first failure. If
    // placeholder_error is absent, the error reports placeholder_error even if later views such as
    // tv_title are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
