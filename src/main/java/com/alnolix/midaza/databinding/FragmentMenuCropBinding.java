/*
 * Holds typed references to the fragment_menu_crop layout's background ImageView and ratio
 * RecyclerView, plus the root itself. Both inflate overloads build the view tree from that layout
 * and hand it to bind. bind looks up each required child and builds the object only when every
 * lookup succeeded, so no field is ever null. A missing child instead ends in a
 * NullPointerException whose message names the missing resource ID.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentMenuCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgMenuCrop;

  @NonNull
  public final RecyclerView cropRatioList;

  /**
   * Not a child lookup: bind stores the root view itself here, so this field and getRoot refer to
   * the same object.
   */
  @NonNull
  public final ConstraintLayout menuCropRoot;

  private FragmentMenuCropBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgMenuCrop,
      @NonNull RecyclerView cropRatioList, @NonNull ConstraintLayout menuCropRoot) {
    this.rootView = rootView;
    this.bgMenuCrop = bgMenuCrop;
    this.cropRatioList = cropRatioList;
    this.menuCropRoot = menuCropRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to take layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the view is added afterwards when attachToParent is true, which
    // calls addView on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_menu_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuCropBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that was not
    // found; if crop_ratio_list is absent, the message names crop_ratio_list.
    missingId: {
      id = R.id.bg_menu_crop;
      ImageView bgMenuCrop = ViewBindings.findChildViewById(rootView, id);
      if (bgMenuCrop == null) {
        break missingId;
      }

      id = R.id.crop_ratio_list;
      RecyclerView cropRatioList = ViewBindings.findChildViewById(rootView, id);
      if (cropRatioList == null) {
        break missingId;
      }

      ConstraintLayout menuCropRoot = (ConstraintLayout) rootView;

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMenuCropBinding((ConstraintLayout) rootView, bgMenuCrop, cropRatioList,
          menuCropRoot);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
