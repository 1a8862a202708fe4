/*
 * Exposes the edit screen's bottom toolbar layout on a ConstraintLayout root: a LinearLayout guide
 * container, a guide icon, a guide name text, and apply and cancel image views. Both inflate
 * overloads end in bind, which resolves the five children by id one after another. bind throws as
 * soon as one is missing, naming that id. Only after all five are found is the holder built, so
 * its public fields never hold null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEditBottomToolbarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout bottomGuideContainer;

  public final AppCompatImageView ivBtnApply;

  public final AppCompatImageView ivBtnCancel;

  public final AppCompatImageView ivGuideIcon;

  public final AppCompatTextView tvGuideName;

  /**
   * Private; bind passes the views in the same order it looks them up.
   */
  private LayoutEditBottomToolbarBinding(ConstraintLayout rootView,
      LinearLayout bottomGuideContainer, AppCompatImageView ivBtnApply,
      AppCompatImageView ivBtnCancel, AppCompatImageView ivGuideIcon,
      AppCompatTextView tvGuideName) {
    this.rootView = rootView;
    this.bottomGuideContainer = bottomGuideContainer;
    this.ivBtnApply = ivBtnApply;
    this.ivBtnCancel = ivBtnCancel;
    this.ivGuideIcon = ivGuideIcon;
    this.tvGuideName = tvGuideName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutEditBottomToolbarBinding inflate(LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  public static LayoutEditBottomToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With false the inflater does not attach, but a non-null parent still sets up the root's
    // layout params. The addView below attaches when asked.
    View root = inflater.inflate(R.layout.layout_edit_bottom_toolbar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutEditBottomToolbarBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // Lookups run bottom_guide_container, iv_btn_apply, iv_btn_cancel, iv_guide_icon, then
      // tv_guide_name. If both guide views are missing, for example, the error names iv_guide_icon
      // only.
      id = R.id.bottom_guide_container;
      LinearLayout bottomGuideContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideContainer == null) {
        break missingId;
      }

      id = R.id.iv_btn_apply;
      AppCompatImageView ivBtnApply = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnApply == null) {
        break missingId;
      }

      id = R.id.iv_btn_cancel;
      AppCompatImageView ivBtnCancel = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCancel == null) {
        break missingId;
      }

      id = R.id.iv_guide_icon;
      AppCompatImageView ivGuideIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.tv_guide_name;
      AppCompatTextView tvGuideName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideName == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutEditBottomToolbarBinding((ConstraintLayout) rootView, bottomGuideContainer,
          ivBtnApply, ivBtnCancel, ivGuideIcon, tvGuideName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
