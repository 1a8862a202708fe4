/*
 * Binds the item_custom_tab layout: a root ConstraintLayout, also exposed as tabItem, and six
 * children. The children are a title, an indicator image, a guide icon and its frame, a content
 * container and a plain View for new_feature_point. bind looks them up in a fixed order and stops
 * at the first one absent, throwing with its resource name. Otherwise it fills every final field.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;

public final class ItemCustomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView circlePointIndicator;

  @NonNull
  public final LinearLayout contextContainer;

  @NonNull
  public final ImageView ivGuideIcon;

  /**
   * Held as a plain View, so bind does no cast, and any view class under new_feature_point is
   * accepted.
   */
  @NonNull
  public final View newFeaturePoint;

  @NonNull
  public final FrameLayout tabGuideBtn;

  /**
   * Same object as rootView; bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout tabItem;

  @NonNull
  public final AppCompatTextView tabTitle;

  private ItemCustomTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView circlePointIndicator, @NonNull LinearLayout contextContainer,
      @NonNull ImageView ivGuideIcon, @NonNull View newFeaturePoint,
      @NonNull FrameLayout tabGuideBtn, @NonNull ConstraintLayout tabItem,
      @NonNull AppCompatTextView tabTitle) {
    this.rootView = rootView;
    this.circlePointIndicator = circlePointIndicator;
    this.contextContainer = contextContainer;
    this.ivGuideIcon = ivGuideIcon;
    this.newFeaturePoint = newFeaturePoint;
    this.tabGuideBtn = tabGuideBtn;
    this.tabItem = tabItem;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters. addView attaches
    // afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomTabBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // Lookups run in this order: circle_point_indicator, context_container, iv_guide_icon,
      // new_feature_point, tab_guide_btn, then tab_title. The first miss decides the reported id.
      id = R.id.circle_point_indicator;
      ImageView circlePointIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circlePointIndicator == null) {
        break missingId;
      }

      id = R.id.context_container;
      LinearLayout contextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contextContainer == null) {
        break missingId;
      }

      id = R.id.iv_guide_icon;
      ImageView ivGuideIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.new_feature_point;
      // No cast follows this lookup, since the field type is View.
      View newFeaturePoint = ViewBindings.findChildViewById(rootView, id);
      if (newFeaturePoint == null) {
        break missingId;
      }

      id = R.id.tab_guide_btn;
      FrameLayout tabGuideBtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabGuideBtn == null) {
        break missingId;
      }

      // Taken from the root between lookups, so it cannot break out. A non-ConstraintLayout root
      // throws ClassCastException here, after the five lookups before it have succeeded.
      ConstraintLayout tabItem = (ConstraintLayout) rootView;

      id = R.id.tab_title;
      AppCompatTextView tabTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new ItemCustomTabBinding((ConstraintLayout) rootView, circlePointIndicator,
          contextContainer, ivGuideIcon, newFeaturePoint, tabGuideBtn, tabItem, tabTitle);
    }
    // With every view present except tab_title, id still holds R.id.tab_title, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
