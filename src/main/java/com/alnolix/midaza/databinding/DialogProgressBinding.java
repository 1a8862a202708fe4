/*
 * Inflates or wraps the dialog_progress layout and exposes four of its views: a Lottie animation
 * view, a ProgressBar and two text views, with the ConstraintLayout root kept private behind
 * getRoot. Both inflate overloads inflate the layout, optionally add it to a parent, then call
 * bind. bind resolves the four ids in a fixed order and constructs the binding only when all are
 * found; otherwise it throws, naming the first id missing.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvIndicator;

  @NonNull
  public final TextView tvProgressDesc;

  /**
   * Private, so every instance comes from bind with all four views already checked.
   */
  private DialogProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieAnimation, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView tvIndicator, @NonNull TextView tvProgressDesc) {
    this.rootView = rootView;
    this.lottieAnimation = lottieAnimation;
    this.progressBar = progressBar;
    this.tvIndicator = tvIndicator;
    this.tvProgressDesc = tvProgressDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields LayoutParams of the parent's type while leaving attachment
    // to addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if it throws, the view stays in parent.
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out here with id still naming the missing view; falling through
    // to the return means all four were found.
    missingId: {
      // Lookups run in this order, so if lottie_animation and tv_progress_desc were both missing,
      // only lottie_animation would be reported.
      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_indicator;
      AppCompatTextView tvIndicator = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tv_progress_desc;
      TextView tvProgressDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDesc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogProgressBinding((ConstraintLayout) rootView, lottieAnimation, progressBar,
          tvIndicator, tvProgressDesc);
    }
    // getResourceName turns the numeric id into a readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
