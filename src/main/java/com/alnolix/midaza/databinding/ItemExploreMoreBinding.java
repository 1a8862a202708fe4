/*
 * Binds the explore-more item layout, which has eight required children: two text views, a
 * constraint layout, two card views and two image views. Both inflate overloads inflate the layout
 * resource and call bind. bind looks up each child by id in a fixed order and throws a
 * NullPointerException that names the first one it cannot find. If every lookup succeeds, bind
 * passes the cast root and the eight views to the private constructor. Unlike the ratio bindings,
 * the root is not exposed as a named field here; only getRoot returns it.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.AppCompatCardView;

import midaza.bodyeditor.faceapp.R;

public final class ItemExploreMoreBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; none of the public fields refers to the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnGet;

  /**
   * Found by id among the root's descendants, so this is a view inside the root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final AppCompatCardView cvItem;

  @NonNull
  public final AppCompatCardView cvLogo;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemExploreMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnGet, @NonNull ConstraintLayout clBg,
      @NonNull AppCompatCardView cvItem, @NonNull AppCompatCardView cvLogo,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.clBg = clBg;
    this.cvItem = cvItem;
    this.cvLogo = cvLogo;
    this.ivBg = ivBg;
    this.ivLogo = ivLogo;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The root view comes back detached, and no parent is involved in computing its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view; addView below attaches it, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_explore_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreMoreBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported; for example, if both cv_logo and
    // tv_title are absent, the break at cv_logo fires first, and the message names cv_logo.
    missingId: {
      id = R.id.btn_get;
      AppCompatTextView btnGet = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.cl_bg;
      ConstraintLayout clBg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.cv_item;
      AppCompatCardView cvItem = (AppCompatCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvItem == null) {
        break missingId;
      }

      id = R.id.cv_logo;
      AppCompatCardView cvLogo = (AppCompatCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvLogo == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all eight lookups have succeeded, so a root
      // of the wrong type throws ClassCastException here rather than the missing-view error.
      return new ItemExploreMoreBinding((ConstraintLayout) rootView, btnGet, clBg, cvItem, cvLogo,
          ivBg, ivLogo, tvDesc, tvTitle);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
