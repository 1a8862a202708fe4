/*
 * Binds the selective bubble layout, exposing its adjust and area bubble layouts plus the root as
 * container. Inflating hands the root to bind, which requires both bubbles to exist and throws
 * with the first missing one's resource name. On success it stores everything in final fields.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutSelectiveBubbleBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final BubbleLayout bubbleLayoutAdjust;

  public final BubbleLayout bubbleLayoutArea;

  /**
   * Same object as rootView; bind casts the root instead of searching for a child.
   */
  public final ConstraintLayout container;

  private LayoutSelectiveBubbleBinding(ConstraintLayout rootView, BubbleLayout bubbleLayoutAdjust,
      BubbleLayout bubbleLayoutArea, ConstraintLayout container) {
    this.rootView = rootView;
    this.bubbleLayoutAdjust = bubbleLayoutAdjust;
    this.bubbleLayoutArea = bubbleLayoutArea;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutSelectiveBubbleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  public static LayoutSelectiveBubbleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_selective_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSelectiveBubbleBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // The adjust bubble is checked before the area bubble, so if both are absent the exception
    // names the adjust one.
    missingId: {
      id = R.id.bubble_layout_adjust;
      BubbleLayout bubbleLayoutAdjust = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayoutAdjust == null) {
        break missingId;
      }

      id = R.id.bubble_layout_area;
      BubbleLayout bubbleLayoutArea = (BubbleLayout) ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayoutArea == null) {
        break missingId;
      }

      // The root is taken as container without a lookup, so no missing-view error can arise for
      // it; a non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new LayoutSelectiveBubbleBinding((ConstraintLayout) rootView, bubbleLayoutAdjust,
          bubbleLayoutArea, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
