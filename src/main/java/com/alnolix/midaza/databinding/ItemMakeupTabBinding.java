/*
 * Binds the item_makeup_tab layout: a root ConstraintLayout holding a content container, a title
 * text view and a new-feature marker. inflate creates the tree and calls bind. bind finds
 * new_feature_point, tab_item_content and tab_title in that order below the root. If one is
 * absent, bind throws with that id's resource name; otherwise it builds an instance with final
 * fields.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.R;

public final class ItemMakeupTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so any view class under new_feature_point passes bind without a cast.
   */
  @NonNull
  public final View newFeaturePoint;

  @NonNull
  public final ConstraintLayout tabItemContent;

  @NonNull
  public final AppCompatTextView tabTitle;

  private ItemMakeupTabBinding(@NonNull ConstraintLayout rootView, @NonNull View newFeaturePoint,
      @NonNull ConstraintLayout tabItemContent, @NonNull AppCompatTextView tabTitle) {
    this.rootView = rootView;
    this.newFeaturePoint = newFeaturePoint;
    this.tabItemContent = tabItemContent;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeupTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeupTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. addView attaches and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_makeup_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeupTabBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // The order matters only for reporting: when several views are absent, the exception names
      // the earliest one in this sequence.
      id = R.id.new_feature_point;
      View newFeaturePoint = ViewBindings.findChildViewById(rootView, id);
      if (newFeaturePoint == null) {
        break missingId;
      }

      id = R.id.tab_item_content;
      ConstraintLayout tabItemContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabItemContent == null) {
        break missingId;
      }

      id = R.id.tab_title;
      AppCompatTextView tabTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new ItemMakeupTabBinding((ConstraintLayout) rootView, newFeaturePoint, tabItemContent,
          tabTitle);
    }
    // If new_feature_point and tab_item_content are found but tab_title is not, id was last set to
    // tab_title, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
