/*
 * Wraps the item_area_type_item layout: a ConstraintLayout root and the AppCompatTextView
 * areaTitle. inflate builds the tree, optionally attaches it to a parent and calls bind. bind
 * finds area_title by id and returns the binding, or throws a NullPointerException carrying that
 * id's resource name if it is absent.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ItemAreaTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView areaTitle;

  private ItemAreaTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView areaTitle) {
    this.rootView = rootView;
    this.areaTitle = areaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout parameters. When attachToParent is
    // true, the following addView requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_area_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaTypeItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.area_title;
      AppCompatTextView areaTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (areaTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root is another type throws
      // ClassCastException here.
      return new ItemAreaTypeItemBinding((ConstraintLayout) rootView, areaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
