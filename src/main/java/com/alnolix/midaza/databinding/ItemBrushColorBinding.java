/*
 * Binds the item_brush_color layout, whose ConstraintLayout root must contain one HslCircleView.
 * inflate loads the layout without attaching it, adds it to the parent only when asked, and passes
 * the root to bind. bind looks up color_item and either wraps it or throws, naming that id.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.normal.HslCircleView;

import midaza.bodyeditor.faceapp.R;

public final class ItemBrushColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HslCircleView colorItem;

  private ItemBrushColorBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemBrushColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBrushColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_brush_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBrushColorBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // With one required view, the exception after the block can only name color_item; a child of
      // another type throws ClassCastException at the cast instead.
      id = R.id.color_item;
      HslCircleView colorItem = (HslCircleView) ViewBindings.findChildViewById(rootView, id);
      if (colorItem == null) {
        break missingId;
      }

      return new ItemBrushColorBinding((ConstraintLayout) rootView, colorItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
