/*
 * Binds the layout_edit_image_control layout, whose children are a GLMaskView and a GLTouchView.
 * inflate builds the tree and optionally attaches it, and bind looks up both children and wraps
 * them with the root. The root ConstraintLayout is also exposed as imageTouchRoot. If either view
 * is absent, bind throws with that id's resource name.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.R;
import com.alnolix.midaza.widget.GLMaskView;
import com.alnolix.midaza.widget.gl_touch.GLTouchView;

import androidx.viewbinding.ViewBinding;

public final class LayoutEditImageControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view, cast directly in bind.
   */
  @NonNull
  public final ConstraintLayout imageTouchRoot;

  @NonNull
  public final GLMaskView maskIndicatorView;

  @NonNull
  public final GLTouchView touchControlView;

  private LayoutEditImageControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageTouchRoot, @NonNull GLMaskView maskIndicatorView,
      @NonNull GLTouchView touchControlView) {
    this.rootView = rootView;
    this.imageTouchRoot = imageTouchRoot;
    this.maskIndicatorView = maskIndicatorView;
    this.touchControlView = touchControlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditImageControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditImageControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params; addView below performs the attach.
    View root = inflater.inflate(R.layout.layout_edit_image_control, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditImageControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The first step casts the root without setting id, so a root of another type throws
      // ClassCastException before any lookup runs.
      ConstraintLayout imageTouchRoot = (ConstraintLayout) rootView;

      // The id constants here keep the names used in the layout resource, and the lookups follow
      // the same order.
      id = R.id.maskIndicatorView;
      GLMaskView maskIndicatorView = (GLMaskView) ViewBindings.findChildViewById(rootView, R.id.maskIndicatorView);
      if (maskIndicatorView == null) {
        break missingId;
      }

      id = R.id.touchControlView;
      GLTouchView touchControlView = (GLTouchView) ViewBindings.findChildViewById(rootView, R.id.touchControlView);
      if (touchControlView == null) {
        break missingId;
      }

      // Reached only when both maskIndicatorView and touchControlView were found.
      return new LayoutEditImageControlBinding((ConstraintLayout) rootView, imageTouchRoot,
          maskIndicatorView, touchControlView);
    }
    // Example: if maskIndicatorView is found but touchControlView is not, id holds
    // R.id.touchControlView and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
