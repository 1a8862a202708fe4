/*
 * Binds the bottom toolbar layout that pairs a Material TabLayout with apply and cancel image
 * views on a ConstraintLayout root. inflate creates the tree and passes it to bind. bind finds
 * bottom_tablayout, iv_btn_apply and iv_btn_cancel in that order and builds the holder only when
 * all three are present.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEditBottomTablayoutToolbarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TabLayout bottomTablayout;

  public final AppCompatImageView ivBtnApply;

  public final AppCompatImageView ivBtnCancel;

  /**
   * Only bind reaches this constructor, so the three public fields are non-null in any instance.
   */
  private LayoutEditBottomTablayoutToolbarBinding(ConstraintLayout rootView,
      TabLayout bottomTablayout, AppCompatImageView ivBtnApply,
      AppCompatImageView ivBtnCancel) {
    this.rootView = rootView;
    this.bottomTablayout = bottomTablayout;
    this.ivBtnApply = ivBtnApply;
    this.ivBtnCancel = ivBtnCancel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutEditBottomTablayoutToolbarBinding inflate(LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  public static LayoutEditBottomTablayoutToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater while passing false sizes the root for that parent
    // without attaching it. The addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_edit_bottom_tablayout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutEditBottomTablayoutToolbarBinding bind(View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.bottom_tablayout;
      // Each lookup result is cast to the field type, so a child of a different class under this
      // id throws ClassCastException instead of breaking out.
      TabLayout bottomTablayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomTablayout == null) {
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

      return new LayoutEditBottomTablayoutToolbarBinding((ConstraintLayout) rootView, bottomTablayout,
          ivBtnApply, ivBtnCancel);
    }
    // For example, with iv_btn_cancel absent, id still holds R.id.iv_btn_cancel here and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
