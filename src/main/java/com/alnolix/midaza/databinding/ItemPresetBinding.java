/*
 * Binds the item_preset layout, a row with a swipe menu, a content area, a name label, a rounded
 * background, a sort handle, a divider and frames for copy, delete and edit. The inflate overloads
 * inflate the view detached, optionally add it to the parent, and hand it to bind. bind looks up
 * ten descendants by id in a fixed order, stops at the first that is null, and throws with that
 * resource's name. The root itself is cast to ConstraintLayout and returned by getRoot.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.EasySwipeMenuLayout;
import com.alnolix.midaza.widget.widget_imageview.RoundedImageView;
import com.taltenia.libshotbeauty.R;

public final class ItemPresetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divideLine;

  @NonNull
  public final FrameLayout flPresetCopy;

  @NonNull
  public final FrameLayout flPresetDelete;

  @NonNull
  public final FrameLayout flPresetEdit;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final RoundedImageView presetRoundBg;

  @NonNull
  public final LinearLayout right;

  /**
   * Found by id among the root's descendants, so the swipe menu sits inside the row's root rather
   * than being it.
   */
  @NonNull
  public final EasySwipeMenuLayout swipeMenuLayout;

  @NonNull
  public final TextView tvPresetName;

  /**
   * Private, so bind is the only path to an instance; it stores references without checks and
   * relies on bind's null tests.
   */
  private ItemPresetBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull View divideLine, @NonNull FrameLayout flPresetCopy,
      @NonNull FrameLayout flPresetDelete, @NonNull FrameLayout flPresetEdit,
      @NonNull ImageView ivSort, @NonNull RoundedImageView presetRoundBg,
      @NonNull LinearLayout right, @NonNull EasySwipeMenuLayout swipeMenuLayout,
      @NonNull TextView tvPresetName) {
    this.rootView = rootView;
    this.content = content;
    this.divideLine = divideLine;
    this.flPresetCopy = flPresetCopy;
    this.flPresetDelete = flPresetDelete;
    this.flPresetEdit = flPresetEdit;
    this.ivSort = ivSort;
    this.presetRoundBg = presetRoundBg;
    this.right = right;
    this.swipeMenuLayout = swipeMenuLayout;
    this.tvPresetName = tvPresetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's fully qualified R because the imported R in this file
    // is the library's.
    View root = inflater.inflate(midaza.bodyeditor.faceapp.R.layout.item_preset, parent, false);
    // Inflation above is detached, so the root is added here by hand; true with a null parent
    // throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds its resource id.
    int id;
    missingId: {
      // This id and the one for right come from com.taltenia.libshotbeauty.R, while the rest use the
      // app's R. Lookups by both sets must succeed in the inflated layout.
      id = R.id.content;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // From here on the ids come from the app's R. id is reassigned before each lookup, so the
      // code after the block reports the lookup that failed.
      id = midaza.bodyeditor.faceapp.R.id.divide_line;
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.fl_preset_copy;
      FrameLayout flPresetCopy = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPresetCopy == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.fl_preset_delete;
      FrameLayout flPresetDelete = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPresetDelete == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.fl_preset_edit;
      FrameLayout flPresetEdit = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPresetEdit == null) {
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

      id = R.id.right;
      LinearLayout right = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      // The cast assumes the view with this id is an EasySwipeMenuLayout; another class fails with
      // ClassCastException, not the missing-view message.
      id = midaza.bodyeditor.faceapp.R.id.swipe_menu_layout;
      EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeMenuLayout == null) {
        break missingId;
      }

      id = midaza.bodyeditor.faceapp.R.id.tv_preset_name;
      TextView tvPresetName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPresetName == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root of another type fails here
      // with ClassCastException rather than the missing-view error.
      return new ItemPresetBinding((ConstraintLayout) rootView, content, divideLine, flPresetCopy,
          flPresetDelete, flPresetEdit, ivSort, presetRoundBg, right, swipeMenuLayout,
          tvPresetName);
    }
    // Example: if the layout lacks iv_sort, the five lookups before it succeed, id still holds
    // iv_sort's value at the break, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
