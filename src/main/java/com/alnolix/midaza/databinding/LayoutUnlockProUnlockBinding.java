/*
 * Binds the layout_unlock_pro_unlock layout, a ConstraintLayout root holding a LottieAnimationView
 * background and a ConstraintLayout button, to typed fields. Callers either inflate through the
 * two overloads or pass an already inflated root to bind. Every path ends in bind, which checks
 * both children before the binding is built.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class LayoutUnlockProUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id bg_pro_unlock, the same id ProUnlockView configures for its animation.
   */
  @NonNull
  public final LottieAnimationView bgProUnlock;

  @NonNull
  public final ConstraintLayout btnProUnlock;

  private LayoutUnlockProUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView bgProUnlock, @NonNull ConstraintLayout btnProUnlock) {
    this.rootView = rootView;
    this.bgProUnlock = bgProUnlock;
    this.btnProUnlock = btnProUnlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnlockProUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnlockProUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only on request; the parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_unlock_pro_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnlockProUnlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // bg_pro_unlock is checked first, so when both children are absent the exception names it
      // rather than btn_pro_unlock.
      LottieAnimationView bgProUnlock = ViewBindings.findChildViewById(rootView, R.id.bg_pro_unlock);
      if (bgProUnlock == null) {
        id = R.id.bg_pro_unlock;
        break missingId;
      }

      ConstraintLayout btnProUnlock = ViewBindings.findChildViewById(rootView, R.id.btn_pro_unlock);
      if (btnProUnlock == null) {
        id = R.id.btn_pro_unlock;
        break missingId;
      }

      return new LayoutUnlockProUnlockBinding((ConstraintLayout) rootView, bgProUnlock,
          btnProUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout missing either id is caught at bind time rather than at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
