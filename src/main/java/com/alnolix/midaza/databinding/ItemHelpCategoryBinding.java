/*
 * Binds the item_help_category layout: a ConstraintLayout root holding a category name TextView
 * and a RecyclerView for that category's list. inflate creates the view tree and bind resolves
 * both children by id, throwing with the missing id's name if either is absent, so a returned
 * binding always has both views.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class ItemHelpCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCategoryList;

  @NonNull
  public final TextView tvCategoryName;

  private ItemHelpCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCategoryList, @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.rvCategoryList = rvCategoryList;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself, which is what bind
    // needs. The parent is used only for layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.item_help_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The list is looked up before the name, so if both are missing only rv_category_list is
      // reported.
      id = R.id.rv_category_list;
      RecyclerView rvCategoryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryList == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      TextView tvCategoryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type.
      return new ItemHelpCategoryBinding((ConstraintLayout) rootView, rvCategoryList,
          tvCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
