/*
 * Wraps the item_makeup_sub_tab layout, a ConstraintLayout root with a feature-point view and a
 * title text view. inflate builds the tree and passes it to bind. bind requires both children,
 * checks them in order, and throws naming the first missing one.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

/**
 * A view binding representing layout file 'item_makeup_sub_tab.xml'
 */
public final class ItemMakeupSubTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View newFeaturePoint;

  @NonNull
  public final AppCompatTextView tabTitle;

  private ItemMakeupSubTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull View newFeaturePoint, @NonNull AppCompatTextView tabTitle) {
    this.rootView = rootView;
    this.newFeaturePoint = newFeaturePoint;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupSubTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupSubTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies only layout params. addView below attaches the root, and only
    // when asked.
    View root = inflater.inflate(R.layout.item_makeup_sub_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupSubTabBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it at R.id.new_feature_point or
    // R.id.tab_title, whichever was absent first.
    missingId: {
      id = R.id.new_feature_point;
      View newFeaturePoint = ViewBindings.findChildViewById(rootView, id);
      if (newFeaturePoint == null) {
        break missingId;
      }

      id = R.id.tab_title;
      AppCompatTextView tabTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // rootView is cast only here, so a non-ConstraintLayout root throws ClassCastException after
      // both children were found.
      return new ItemMakeupSubTabBinding((ConstraintLayout) rootView, newFeaturePoint, tabTitle);
    }
    // Builds the exception message from the failed ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
