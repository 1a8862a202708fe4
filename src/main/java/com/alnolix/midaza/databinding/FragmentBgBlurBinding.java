/*
 * Holds typed references to the root of the fragment_bg_blur layout and twelve views inside it: a
 * ViewPager2, a TabLayout, three ConstraintLayout containers, four AppCompatImageViews and three
 * AppCompatTextViews. inflate creates the tree and always ends in bind. bind first casts the root,
 * then checks each view in a fixed order and throws on the first one that is absent. The root is
 * held twice, as rootView and as bgBlurFragment, so both fields refer to one object.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentBgBlurBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root instead of looking it up.
   */
  public final ConstraintLayout bgBlurFragment;

  public final ViewPager2 bgPager;

  public final ConstraintLayout blushEraserEditLayout;

  public final AppCompatImageView iconBrush;

  public final AppCompatImageView iconEraser;

  public final AppCompatImageView ivBtnApply;

  public final AppCompatImageView ivBtnCancel;

  public final ConstraintLayout layoutBrush;

  public final ConstraintLayout layoutEraser;

  public final AppCompatTextView textBrush;

  public final AppCompatTextView textEraser;

  public final TabLayout textTabLayout;

  public final AppCompatTextView tvGuideName;

  /**
   * Private, so instances come only from bind, which calls this only after all twelve lookups
   * succeed, so every field it sets is non-null.
   */
  private FragmentBgBlurBinding(ConstraintLayout rootView,
      ConstraintLayout bgBlurFragment, ViewPager2 bgPager,
      ConstraintLayout blushEraserEditLayout, AppCompatImageView iconBrush,
      AppCompatImageView iconEraser, AppCompatImageView ivBtnApply,
      AppCompatImageView ivBtnCancel, ConstraintLayout layoutBrush,
      ConstraintLayout layoutEraser, AppCompatTextView textBrush,
      AppCompatTextView textEraser, TabLayout textTabLayout,
      AppCompatTextView tvGuideName) {
    this.rootView = rootView;
    this.bgBlurFragment = bgBlurFragment;
    this.bgPager = bgPager;
    this.blushEraserEditLayout = blushEraserEditLayout;
    this.iconBrush = iconBrush;
    this.iconEraser = iconEraser;
    this.ivBtnApply = ivBtnApply;
    this.ivBtnCancel = ivBtnCancel;
    this.layoutBrush = layoutBrush;
    this.layoutEraser = layoutEraser;
    this.textBrush = textBrush;
    this.textEraser = textEraser;
    this.textTabLayout = textTabLayout;
    this.tvGuideName = tvGuideName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root stays detached and has no layout params derived from a parent.
   */
  public static FragmentBgBlurBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBgBlurBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_bg_blur, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBgBlurBinding bind(View rootView) {
    // id is set before each lookup and read only after a break, so the message names the view that
    // failed; the root cast sets no id because it cannot break.
    int id;
    missingId: {
      // The cast throws ClassCastException before any lookup if the root is not a
      // ConstraintLayout.
      ConstraintLayout bgBlurFragment = (ConstraintLayout) rootView;

      id = R.id.bg_pager;
      // Lookups search the views below rootView; a view with this id but another class fails the
      // cast instead of reaching the null check.
      ViewPager2 bgPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (bgPager == null) {
        break missingId;
      }

      id = R.id.blush_eraser_edit_layout;
      ConstraintLayout blushEraserEditLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (blushEraserEditLayout == null) {
        break missingId;
      }

      id = R.id.icon_brush;
      AppCompatImageView iconBrush = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconBrush == null) {
        break missingId;
      }

      id = R.id.icon_eraser;
      AppCompatImageView iconEraser = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconEraser == null) {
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

      id = R.id.layout_brush;
      ConstraintLayout layoutBrush = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBrush == null) {
        break missingId;
      }

      id = R.id.layout_eraser;
      ConstraintLayout layoutEraser = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEraser == null) {
        break missingId;
      }

      id = R.id.text_brush;
      AppCompatTextView textBrush = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textBrush == null) {
        break missingId;
      }

      id = R.id.text_eraser;
      AppCompatTextView textEraser = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textEraser == null) {
        break missingId;
      }

      id = R.id.textTabLayout;
      TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (textTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_guide_name;
      AppCompatTextView tvGuideName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGuideName == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view, so no field of the returned object is
      // null.
      return new FragmentBgBlurBinding((ConstraintLayout) rootView, bgBlurFragment, bgPager,
          blushEraserEditLayout, iconBrush, iconEraser, ivBtnApply, ivBtnCancel, layoutBrush,
          layoutEraser, textBrush, textEraser, textTabLayout, tvGuideName);
    }
    // Example: if icon_eraser is absent, the lookups stop right after it, id still holds
    // R.id.icon_eraser, and the message ends with its full name, package:id/icon_eraser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
