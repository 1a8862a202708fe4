/*
 * Binds the item_edit_bottom_res_text_sub layout's root ConstraintLayout and five of its children
 * into one holder with final fields. inflate builds the view tree and delegates to bind. bind
 * looks up circle_point_indicator, content_container, iv_bottom_item_icon, tv_bottom_item_name and
 * unlock_logo in that order and stops at the first one not found. No public field refers to the
 * root; it is reachable only through getRoot.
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

public final class ItemEditBottomResTextSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circlePointIndicator;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView ivBottomItemIcon;

  @NonNull
  public final AppCompatTextView tvBottomItemName;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemEditBottomResTextSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView circlePointIndicator, @NonNull FrameLayout contentContainer,
      @NonNull ImageView ivBottomItemIcon, @NonNull AppCompatTextView tvBottomItemName,
      @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.circlePointIndicator = circlePointIndicator;
    this.contentContainer = contentContainer;
    this.ivBottomItemIcon = ivBottomItemIcon;
    this.tvBottomItemName = tvBottomItemName;
    this.unlockLogo = unlockLogo;
  }

  /**
   * Returns ConstraintLayout, narrowing the View type declared by ViewBinding, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditBottomResTextSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, the parent only supplies layout params. When it is true, the
   * root is added with addView after inflation, so parent must not be null.
   */
  @NonNull
  public static ItemEditBottomResTextSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_bottom_res_text_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditBottomResTextSubBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // The labeled block lets every failed lookup jump to the single throw below, with id naming
    // the missing view. Only a full set of five children reaches the return.
    missingId: {
      id = R.id.circle_point_indicator;
      ImageView circlePointIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circlePointIndicator == null) {
        break missingId;
      }

      id = R.id.content_container;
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

      // The root is cast only here, after all lookups. A root that is not a ConstraintLayout but
      // has every child therefore fails with ClassCastException at this point.
      return new ItemEditBottomResTextSubBinding((ConstraintLayout) rootView, circlePointIndicator,
          contentContainer, ivBottomItemIcon, tvBottomItemName, unlockLogo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
