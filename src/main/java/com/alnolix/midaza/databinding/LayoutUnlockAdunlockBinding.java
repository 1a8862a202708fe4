/*
 * Binds the layout_unlock_adunlock layout to four typed child views: a button container, an icon,
 * a logo label and a count label. Both inflate overloads defer to bind, which looks the children
 * up in declared order and stops at the first absent one. AdUnlockView names this same layout in
 * getLayout and reads three of these ids itself in initViews, so renaming an id affects both.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import midaza.bodyeditor.faceapp.R;

public final class LayoutUnlockAdunlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnAdUnlock;

  @NonNull
  public final AppCompatImageView ivAdIcon;

  @NonNull
  public final TextView tvAdLogo;

  @NonNull
  public final AppCompatTextView tvAdUnlockCount;

  private LayoutUnlockAdunlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnAdUnlock, @NonNull AppCompatImageView ivAdIcon,
      @NonNull TextView tvAdLogo, @NonNull AppCompatTextView tvAdUnlockCount) {
    this.rootView = rootView;
    this.btnAdUnlock = btnAdUnlock;
    this.ivAdIcon = ivAdIcon;
    this.tvAdLogo = tvAdLogo;
    this.tvAdUnlockCount = tvAdUnlockCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnlockAdunlockBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form builds a detached tree with no parent, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnlockAdunlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; adding the root to it is a
    // separate step, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_unlock_adunlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnlockAdunlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The order of the checks decides which id is reported: if both btn_ad_unlock and iv_ad_icon
    // were absent, only btn_ad_unlock would appear in the message.
    missingId: {
      ConstraintLayout btnAdUnlock = ViewBindings.findChildViewById(rootView, R.id.btn_ad_unlock);
      if (btnAdUnlock == null) {
        id = R.id.btn_ad_unlock;
        break missingId;
      }

      AppCompatImageView ivAdIcon = ViewBindings.findChildViewById(rootView, R.id.iv_ad_icon);
      if (ivAdIcon == null) {
        id = R.id.iv_ad_icon;
        break missingId;
      }

      TextView tvAdLogo = ViewBindings.findChildViewById(rootView, R.id.tv_ad_logo);
      if (tvAdLogo == null) {
        id = R.id.tv_ad_logo;
        break missingId;
      }

      AppCompatTextView tvAdUnlockCount = ViewBindings.findChildViewById(rootView, R.id.tv_ad_unlock_count);
      if (tvAdUnlockCount == null) {
        id = R.id.tv_ad_unlock_count;
        break missingId;
      }

      return new LayoutUnlockAdunlockBinding((ConstraintLayout) rootView, btnAdUnlock, ivAdIcon,
          tvAdLogo, tvAdUnlockCount);
    }
    // getResourceName returns the package:type/entry form, so a missing icon yields a message
    // ending in ":id/iv_ad_icon" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
