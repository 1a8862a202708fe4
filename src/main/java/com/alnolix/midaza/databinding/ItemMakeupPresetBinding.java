/*
 * Exposes the item_makeup_preset layout: a ConstraintLayout root holding a swipe menu container, a
 * cover, a rounded background, a sort icon, a delete area, a divider and two layouts named content
 * and right. inflate builds the tree and bind resolves eight child IDs, all searched under the
 * root, before calling the private constructor. Any absent ID ends bind with a
 * NullPointerException naming it, so a returned binding never has a null field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.EasySwipeMenuLayout;
import com.alnolix.midaza.widget.widget_imageview.RippleImageView;
import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;
import com.taltenia.libshotbeauty.R;

/**
 * A view binding representing layout file 'item_makeup_preset.xml'
 */
public final class ItemMakeupPresetBinding implements ViewBinding {
  /**
   * No public field aliases this view. Every public field is a child found by ID, and the root is
   * reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RippleImageView cover;

  @NonNull
  public final View divideLine;

  @NonNull
  public final FrameLayout flPresetDelete;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final RoundedImageView presetRoundBg;

  @NonNull
  public final LinearLayout right;

  /**
   * This is found as a descendant of the root, not the root itself, so the swipe container sits
   * inside the ConstraintLayout.
   */
  @NonNull
  public final EasySwipeMenuLayout swipeMenuLayout;

  private ItemMakeupPresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull RippleImageView cover, @NonNull View divideLine,
      @NonNull FrameLayout flPresetDelete, @NonNull ImageView ivSort,
      @NonNull RoundedImageView presetRoundBg, @NonNull LinearLayout right,
      @NonNull EasySwipeMenuLayout swipeMenuLayout) {
    this.rootView = rootView;
    this.content = content;
    this.cover = cover;
    this.divideLine = divideLine;
    this.flPresetDelete = flPresetDelete;
    this.ivSort = ivSort;
    this.presetRoundBg = presetRoundBg;
    this.right = right;
    this.swipeMenuLayout = swipeMenuLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupPresetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  /**
   * The layout comes from midaza.bodyeditor.faceapp.R, while the unqualified R in this file is
   * com.taltenia.libshotbeauty.R.
   */
  @NonNull
  public static ItemMakeupPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(midaza.bodyeditor.faceapp.R.layout.item_makeup_preset, parent,
        false);
    // The inflate call above never attaches. This branch does, and it throws if attachToParent is
    // true while parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupPresetBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the exception code after it can still read the
    // last ID tried.
    int id;
    // IDs come from two R classes. content and right use com.taltenia.libshotbeauty.R and the rest use
    // midaza.bodyeditor.faceapp.R. Switching an ID to the other class changes which integer is
    // searched for.
    missingId: {
      id = R.id.content;
      // A missing view yields null and breaks out. A view of another class under this ID throws
      // ClassCastException instead.
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.cover;
      RippleImageView cover = (RippleImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.fl_preset_delete;
      FrameLayout flPresetDelete = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPresetDelete == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.iv_sort;
      ImageView ivSort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.preset_round_bg;
      RoundedImageView presetRoundBg = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (presetRoundBg == null) {
        break missingId;
      }

      // Like content, this ID is read from com.taltenia.libshotbeauty.R, not the app's R.
      id = R.id.right;
      LinearLayout right = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.swipe_menu_layout;
      // If all seven earlier lookups succeed but this one fails, id equals
      // midaza.bodyeditor.faceapp.R.id.swipe_menu_layout when the exception is built.
      EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeMenuLayout == null) {
        break missingId;
      }

      // Every local passed here was checked against null above, matching the @NonNull fields.
      return new ItemMakeupPresetBinding((ConstraintLayout) rootView, content, cover, divideLine,
          flPresetDelete, ivSort, presetRoundBg, right, swipeMenuLayout);
    }
    // The ID reaching this line is whichever lookup failed first, from either R class, and it is
    // resolved through the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
