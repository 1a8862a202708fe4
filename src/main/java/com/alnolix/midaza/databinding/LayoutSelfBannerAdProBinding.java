/*
 * Binds the self banner ad layout, exposing its next arrow, pro image and crown image together
 * with the root as selfAdLayout. The inflate overloads route the new root through bind, which
 * requires all three images and throws with the resource name of the first missing one. Otherwise
 * it builds the binding from final fields.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutSelfBannerAdProBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final AppCompatImageView ivNext;

  public final AppCompatImageView ivMidazaPro;

  public final AppCompatImageView ivProCrown;

  /**
   * Refers to the root itself, so it and getRoot() return the same view.
   */
  public final ConstraintLayout selfAdLayout;

  private LayoutSelfBannerAdProBinding(ConstraintLayout rootView, AppCompatImageView ivNext,
      AppCompatImageView ivMidazaPro, AppCompatImageView ivProCrown,
      ConstraintLayout selfAdLayout) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivMidazaPro = ivMidazaPro;
    this.ivProCrown = ivProCrown;
    this.selfAdLayout = selfAdLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutSelfBannerAdProBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSelfBannerAdProBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.layout_self_banner_ad_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSelfBannerAdProBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    // Images are checked as ivNext, ivMidazaPro, ivProCrown, and each lookup overwrites id, so the
    // error names whichever failed first.
    missingId: {
      id = R.id.iv_next;
      AppCompatImageView ivNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_midaza_pro;
      AppCompatImageView ivMidazaPro = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMidazaPro == null) {
        break missingId;
      }

      id = R.id.iv_pro_crown;
      AppCompatImageView ivProCrown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProCrown == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout selfAdLayout = (ConstraintLayout) rootView;

      return new LayoutSelfBannerAdProBinding((ConstraintLayout) rootView, ivNext, ivMidazaPro,
          ivProCrown, selfAdLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
