/*
 * Binds the selective guide layout: an animation view, a guide container and a description text,
 * all found as children of a ConstraintLayout root. Inflating passes the root to bind, which
 * checks each required child in turn and throws with the resource name of the first absent one.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutSelectiveGuideBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final LottieAnimationView animationGuide;

  /**
   * Found by ID among the root's children, so it is a separate view from rootView, and its absence
   * makes bind fail.
   */
  public final ConstraintLayout containerGuide;

  public final TextView tvGuideDesc;

  private LayoutSelectiveGuideBinding(ConstraintLayout rootView,
      LottieAnimationView animationGuide, ConstraintLayout containerGuide, TextView tvGuideDesc) {
    this.rootView = rootView;
    this.animationGuide = animationGuide;
    this.containerGuide = containerGuide;
    this.tvGuideDesc = tvGuideDesc;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root keeps no container-derived layout params until it is added
   * somewhere.
   */
  public static LayoutSelectiveGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSelectiveGuideBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_selective_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSelectiveGuideBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // Checks run animationGuide, containerGuide, tvGuideDesc. For example, if only the description
    // is missing, both earlier lookups succeed and the exception carries the resource name of the
    // tv_guide_desc ID.
    missingId: {
      id = R.id.animation_guide;
      LottieAnimationView animationGuide = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationGuide == null) {
        break missingId;
      }

      id = R.id.container_guide;
      ConstraintLayout containerGuide = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerGuide == null) {
        break missingId;
      }

      id = R.id.tv_guide_desc;
      TextView tvGuideDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideDesc == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces as ClassCastException only after
      // all three children are found.
      return new LayoutSelectiveGuideBinding((ConstraintLayout) rootView, animationGuide,
          containerGuide, tvGuideDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
