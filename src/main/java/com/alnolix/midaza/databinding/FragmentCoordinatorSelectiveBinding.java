/*
 * Binds a fragment layout whose root is a FrameLayout to typed fields for a Lottie animation, two
 * constraint-layout containers, a BubbleSeekBar and a guide text view. inflate creates the view
 * tree and hands its root to bind. bind resolves the five children by id in order and breaks out
 * on the first missing one; the trailing code turns that id into a resource name for the
 * exception. A binding is returned only once every child is found, so each public field is
 * non-null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class FragmentCoordinatorSelectiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationGuide;

  @NonNull
  public final ConstraintLayout containerControl;

  @NonNull
  public final ConstraintLayout containerGuide;

  @NonNull
  public final BubbleSeekBar seekbar;

  @NonNull
  public final TextView tvGuideDesc;

  private FragmentCoordinatorSelectiveBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationGuide,
      @NonNull ConstraintLayout containerControl, @NonNull ConstraintLayout containerGuide,
      @NonNull BubbleSeekBar seekbar, @NonNull TextView tvGuideDesc) {
    this.rootView = rootView;
    this.animationGuide = animationGuide;
    this.containerControl = containerControl;
    this.containerGuide = containerGuide;
    this.seekbar = seekbar;
    this.tvGuideDesc = tvGuideDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinatorSelectiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinatorSelectiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent's layout params apply while bind still
    // receives the layout's own root view.
    View root = inflater.inflate(com.alnolix.midaza.R.layout.fragment_coordinator_selective, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinatorSelectiveBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    missingId: {
      id = com.alnolix.midaza.R.id.animation_guide;
      // The cast assumes the view under this id is a LottieAnimationView; a different view type
      // there fails with ClassCastException instead of the missing-view message.
      LottieAnimationView animationGuide = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationGuide == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.container_control;
      ConstraintLayout containerControl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerControl == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.container_guide;
      ConstraintLayout containerGuide = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerGuide == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.seekbar;
      BubbleSeekBar seekbar = (BubbleSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = com.alnolix.midaza.R.id.tv_guide_desc;
      TextView tvGuideDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideDesc == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a layout whose top view is another type
      // fails only after all five lookups succeed.
      return new FragmentCoordinatorSelectiveBinding((FrameLayout) rootView, animationGuide,
          containerControl, containerGuide, seekbar, tvGuideDesc);
    }
    // Reached only through a break, when id still holds the lookup that returned null, for example
    // tv_guide_desc if only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
