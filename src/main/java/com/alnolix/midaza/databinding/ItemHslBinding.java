/*
 * Binds the item_hsl layout, a ConstraintLayout root holding a single HslCircleView. inflate
 * creates the layout and passes it to bind, which finds the circle view by id and then either
 * wraps root and view in a binding or throws with the id's resource name.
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

public final class ItemHslBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HslCircleView hslItem;

  private ItemHslBinding(@NonNull ConstraintLayout rootView, @NonNull HslCircleView hslItem) {
    this.rootView = rootView;
    this.hslItem = hslItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHslBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHslBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the inflated ConstraintLayout rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_hsl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHslBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // With one lookup, the only id the exception below can name is hsl_item.
      id = R.id.hsl_item;
      HslCircleView hslItem = (HslCircleView) ViewBindings.findChildViewById(rootView, id);
      if (hslItem == null) {
        break missingId;
      }

      // A root of another type makes this cast throw ClassCastException.
      return new ItemHslBinding((ConstraintLayout) rootView, hslItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
