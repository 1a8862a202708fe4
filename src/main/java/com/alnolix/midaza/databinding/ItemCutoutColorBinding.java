/*
 * Holds the root ConstraintLayout and the one HslCircleView of a cutout color item inflated from
 * R.layout.item_cutout_color. Both inflate overloads end in bind, which looks up color_item by id
 * and either builds the binding or throws a NullPointerException naming the id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.normal.HslCircleView;

import midaza.bodyeditor.faceapp.R;

public final class ItemCutoutColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HslCircleView colorItem;

  private ItemCutoutColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull HslCircleView colorItem) {
    this.rootView = rootView;
    this.colorItem = colorItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCutoutColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCutoutColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment out of the inflater; the next lines add the root to parent
    // only when asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_cutout_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCutoutColorBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing id is reported.
    int id;
    // Only one lookup can fail, so a break always reports color_item.
    missingId: {
      id = R.id.color_item;
      HslCircleView colorItem = (HslCircleView) ViewBindings.findChildViewById(rootView, id);
      if (colorItem == null) {
        break missingId;
      }

      return new ItemCutoutColorBinding((ConstraintLayout) rootView, colorItem);
    }
    // getResourceName converts the numeric id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
