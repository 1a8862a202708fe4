/*
 * Wraps the item_splite_tone layout, a ConstraintLayout root holding one HslCircleView, hslItem.
 * The inflate overloads inflate detached, optionally attach to the parent, and end in bind. bind
 * finds hslItem among the root's descendants and throws a NullPointerException naming hsl_item if
 * it is absent.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.alnolix.midaza.widget.normal.HslCircleView;

import midaza.bodyeditor.faceapp.R;

public final class ItemSpliteToneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HslCircleView hslItem;

  private ItemSpliteToneBinding(@NonNull ConstraintLayout rootView,
      @NonNull HslCircleView hslItem) {
    this.rootView = rootView;
    this.hslItem = hslItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpliteToneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpliteToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; passing true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.item_splite_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpliteToneBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds its resource id.
    int id;
    missingId: {
      id = R.id.hsl_item;
      // The search covers descendants only, so hsl_item cannot be the root view itself.
      HslCircleView hslItem = (HslCircleView) ViewBindings.findChildViewById(rootView, id);
      if (hslItem == null) {
        break missingId;
      }

      // The root is cast after the lookup succeeds; a root of another type throws
      // ClassCastException here.
      return new ItemSpliteToneBinding((ConstraintLayout) rootView, hslItem);
    }
    // Only hsl_item can reach this point, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
