/*
 * Wraps the item_pattle_history_color layout in a typed holder that exposes its ConstraintLayout
 * root and one HslCircleView child. Callers either inflate the layout through the inflate
 * overloads, which both end in bind, or pass an existing view to bind. bind looks the child up by
 * id and throws if it is absent, so a binding it returns has non-null fields.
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

public final class ItemPattleHistoryColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HslCircleView colorItem;

  private ItemPattleHistoryColorBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemPattleHistoryColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPattleHistoryColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when attachToParent is true, then added by hand. Passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_pattle_history_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPattleHistoryColorBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds its resource id.
    int id;
    missingId: {
      id = R.id.color_item;
      // findChildViewById searches the root's descendants, so color_item must be a child of the
      // root and cannot be the root itself.
      HslCircleView colorItem = (HslCircleView) ViewBindings.findChildViewById(rootView, id);
      if (colorItem == null) {
        break missingId;
      }

      return new ItemPattleHistoryColorBinding((ConstraintLayout) rootView, colorItem);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
