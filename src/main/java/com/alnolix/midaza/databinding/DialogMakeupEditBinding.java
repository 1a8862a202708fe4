/*
 * Holds typed references to three views of the dialog_makeup_edit layout: a Lottie animation view,
 * a LinearLayout and a TextView, with the ConstraintLayout root kept private behind getRoot.
 * Either inflate overload inflates the layout, optionally adds it to a parent, and passes it to
 * bind. bind looks the views up in order and builds the binding only when all three exist;
 * otherwise it throws, naming the first id that is missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class DialogMakeupEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationGuide;

  @NonNull
  public final LinearLayout containerGuide;

  @NonNull
  public final TextView tvGuideDesc;

  /**
   * Private, so instances come only from bind once all three views have been checked.
   */
  private DialogMakeupEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationGuide, @NonNull LinearLayout containerGuide,
      @NonNull TextView tvGuideDesc) {
    this.rootView = rootView;
    this.animationGuide = animationGuide;
    this.containerGuide = containerGuide;
    this.tvGuideDesc = tvGuideDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMakeupEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMakeupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with false gives the root matching LayoutParams but leaves attachment to
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_makeup_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMakeupEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so if animation_guide and tv_guide_desc were both absent, the exception
      // would name animation_guide.
      id = R.id.animation_guide;
      LottieAnimationView animationGuide = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationGuide == null) {
        break missingId;
      }

      id = R.id.container_guide;
      LinearLayout containerGuide = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerGuide == null) {
        break missingId;
      }

      id = R.id.tv_guide_desc;
      TextView tvGuideDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogMakeupEditBinding((ConstraintLayout) rootView, animationGuide, containerGuide,
          tvGuideDesc);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
