/*
 * Wraps the item_blur_icon layout: a FrameLayout content container, an icon ImageView, a name
 * AppCompatTextView and an ImageFilterView for the unlock logo, under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind. bind fetches the four children in order and
 * throws a NullPointerException naming the first id it cannot find. The private constructor runs
 * only after all four are found.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemBlurIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView ivBottomItemIcon;

  @NonNull
  public final AppCompatTextView tvBottomItemName;

  /**
   * unlockLogo is typed ImageFilterView, so the layout's unlock_logo view must be of that class
   * for the cast in bind to pass.
   */
  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemBlurIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull ImageView ivBottomItemIcon,
      @NonNull AppCompatTextView tvBottomItemName, @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.ivBottomItemIcon = ivBottomItemIcon;
    this.tvBottomItemName = tvBottomItemName;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlurIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlurIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching happens below and needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_blur_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlurIconBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.content_container;
      // content_container must resolve to a FrameLayout in this layout, or the cast throws
      // ClassCastException instead of the missing-view error.
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_bottom_item_icon;
      ImageView ivBottomItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBottomItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_bottom_item_name;
      AppCompatTextView tvBottomItemName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBottomItemName == null) {
        break missingId;
      }

      id = R.id.unlock_logo;
      ImageFilterView unlockLogo = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (unlockLogo == null) {
        break missingId;
      }

      return new ItemBlurIconBinding((ConstraintLayout) rootView, contentContainer, ivBottomItemIcon,
          tvBottomItemName, unlockLogo);
    }
    // With the container and icon present but tv_bottom_item_name absent, id was last set to that
    // name, so the message reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
