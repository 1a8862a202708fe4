/*
 * Holds typed references to the item_edit_bottom_res_text layout's views so callers avoid repeated
 * id lookups. Both inflate overloads build the view tree and hand its root to bind. bind casts the
 * root to ConstraintLayout, finds six child views by id in a fixed order and passes them to the
 * private constructor. Every field is final and set once, and bottomItemContainer is the same
 * object as the root. If any required child is absent, bind throws rather than returning a partial
 * binding.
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

public final class ItemEditBottomResTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, because bind fills both from the one cast root.
   */
  @NonNull
  public final ConstraintLayout bottomItemContainer;

  @NonNull
  public final ImageView circlePointIndicator;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView ivBottomItemIcon;

  /**
   * Typed only as View, so bind uses the lookup result without a cast and accepts any view class
   * carrying this id.
   */
  @NonNull
  public final View newFeaturePoint;

  @NonNull
  public final AppCompatTextView tvBottomItemName;

  @NonNull
  public final ImageFilterView unlockLogo;

  private ItemEditBottomResTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomItemContainer,
      @NonNull ImageView circlePointIndicator, @NonNull FrameLayout contentContainer,
      @NonNull ImageView ivBottomItemIcon, @NonNull View newFeaturePoint,
      @NonNull AppCompatTextView tvBottomItemName, @NonNull ImageFilterView unlockLogo) {
    this.rootView = rootView;
    this.bottomItemContainer = bottomItemContainer;
    this.circlePointIndicator = circlePointIndicator;
    this.contentContainer = contentContainer;
    this.ivBottomItemIcon = ivBottomItemIcon;
    this.newFeaturePoint = newFeaturePoint;
    this.tvBottomItemName = tvBottomItemName;
    this.unlockLogo = unlockLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditBottomResTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so the root gets layout params from
   * the parent without being added to it. The addView below runs only when attachToParent is true,
   * which therefore needs a non-null parent.
   */
  @NonNull
  public static ItemEditBottomResTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_bottom_res_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditBottomResTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than the missing-view error.
    ConstraintLayout bottomItemContainer = (ConstraintLayout) rootView;
    missingId: {
      // id is written before each lookup, so after a break it still holds the id that was not
      // found.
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

      id = R.id.new_feature_point;
      View newFeaturePoint = ViewBindings.findChildViewById(rootView, id);
      if (newFeaturePoint == null) {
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

      return new ItemEditBottomResTextBinding((ConstraintLayout) rootView, bottomItemContainer,
          circlePointIndicator, contentContainer, ivBottomItemIcon, newFeaturePoint, tvBottomItemName,
          unlockLogo);
    }
    // Example: if unlock_logo is absent, getResourceName turns its id into a
    // package:id/unlock_logo style name that ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
