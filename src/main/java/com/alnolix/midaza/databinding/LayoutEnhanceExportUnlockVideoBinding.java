/*
 * Wraps the enhance-export unlock video layout, binding a close button, a container, a title, a
 * cover image, a video player view and an UnlockView to public fields. Both inflate overloads
 * inflate the same layout without attaching it, optionally add it to the parent, then hand it to
 * bind. bind looks up each child in a fixed order and either builds the binding with all six found
 * or throws. A returned binding therefore never holds a null child field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.VideoPlayerView;
import com.alnolix.midaza.widget.unlock.UnlockView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEnhanceExportUnlockVideoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView btnCloseUnlockPage;

  /**
   * This is found as a child of the root, so it is a separate view from the one getRoot() returns.
   */
  public final ConstraintLayout container;

  public final TextView tvUnlockEffectTitle;

  public final ImageView unlockVideoCover;

  public final VideoPlayerView unlockVideoPlayer;

  public final UnlockView unlockView;

  private LayoutEnhanceExportUnlockVideoBinding(ConstraintLayout rootView,
      AppCompatImageView btnCloseUnlockPage, ConstraintLayout container,
      TextView tvUnlockEffectTitle, ImageView unlockVideoCover,
      VideoPlayerView unlockVideoPlayer, UnlockView unlockView) {
    this.rootView = rootView;
    this.btnCloseUnlockPage = btnCloseUnlockPage;
    this.container = container;
    this.tvUnlockEffectTitle = tvUnlockEffectTitle;
    this.unlockVideoCover = unlockVideoCover;
    this.unlockVideoPlayer = unlockVideoPlayer;
    this.unlockView = unlockView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutEnhanceExportUnlockVideoBinding inflate(LayoutInflater inflater) {
    // No parent is passed, so the caller is responsible for adding the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  public static LayoutEnhanceExportUnlockVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. Attachment happens through
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_enhance_export_unlock_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutEnhanceExportUnlockVideoBinding bind(View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_close_unlock_page;
      // A found view whose class differs from the cast type throws ClassCastException rather than
      // taking the missing-id path.
      AppCompatImageView btnCloseUnlockPage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseUnlockPage == null) {
        break missingId;
      }

      // This id comes from the com.taltenia.libshotbeauty R class, not the app's own. The lookup
      // therefore depends on the resource named container in that library.
      id = com.taltenia.libshotbeauty.R.id.container;
      // If this view is absent from the layout, id still holds the library id at the break, so the
      // message names that library resource.
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_unlock_effect_title;
      TextView tvUnlockEffectTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockEffectTitle == null) {
        break missingId;
      }

      id = R.id.unlock_video_cover;
      ImageView unlockVideoCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (unlockVideoCover == null) {
        break missingId;
      }

      id = R.id.unlock_video_player;
      VideoPlayerView unlockVideoPlayer = (VideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (unlockVideoPlayer == null) {
        break missingId;
      }

      id = R.id.unlock_view;
      UnlockView unlockView = (UnlockView) ViewBindings.findChildViewById(rootView, id);
      if (unlockView == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed, so a missing child is reported
      // before a root of the wrong type would be.
      return new LayoutEnhanceExportUnlockVideoBinding((ConstraintLayout) rootView,
          btnCloseUnlockPage, container, tvUnlockEffectTitle, unlockVideoCover, unlockVideoPlayer,
          unlockView);
    }
    // id still holds the lookup that failed. For example, a missing unlock_view yields a message
    // ending in id/unlock_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
