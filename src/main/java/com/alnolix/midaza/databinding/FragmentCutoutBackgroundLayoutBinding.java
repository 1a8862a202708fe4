/*
 * Holds typed references to the fragment_cutout_background_layout views: a ViewPager2 background
 * list, a tab layout, an effect edit area, and paired brush and eraser controls, each with a
 * container, icon and label. Both inflate methods inflate the layout and delegate to bind, which
 * can also wrap an existing tree. bind checks nine child ids in a fixed order and throws a
 * NullPointerException naming the first one absent. The root serves both as getRoot and as
 * controlFragment, and it is cast right after the first lookup.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import midaza.bodyeditor.faceapp.R;

public final class FragmentCutoutBackgroundLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 backgroundList;

  /**
   * This is the same object as the root view, taken from the root cast in bind rather than found
   * by id.
   */
  @NonNull
  public final ConstraintLayout controlFragment;

  @NonNull
  public final ConstraintLayout effectEditLayout;

  @NonNull
  public final AppCompatImageView iconBrush;

  @NonNull
  public final AppCompatImageView iconEraser;

  @NonNull
  public final ConstraintLayout layoutBrush;

  @NonNull
  public final ConstraintLayout layoutEraser;

  @NonNull
  public final AppCompatTextView textBrush;

  @NonNull
  public final AppCompatTextView textEraser;

  @NonNull
  public final TabLayout textTabLayout;

  private FragmentCutoutBackgroundLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 backgroundList, @NonNull ConstraintLayout controlFragment,
      @NonNull ConstraintLayout effectEditLayout, @NonNull AppCompatImageView iconBrush,
      @NonNull AppCompatImageView iconEraser, @NonNull ConstraintLayout layoutBrush,
      @NonNull ConstraintLayout layoutEraser, @NonNull AppCompatTextView textBrush,
      @NonNull AppCompatTextView textEraser, @NonNull TabLayout textTabLayout) {
    this.rootView = rootView;
    this.backgroundList = backgroundList;
    this.controlFragment = controlFragment;
    this.effectEditLayout = effectEditLayout;
    this.iconBrush = iconBrush;
    this.iconEraser = iconEraser;
    this.layoutBrush = layoutBrush;
    this.layoutEraser = layoutEraser;
    this.textBrush = textBrush;
    this.textEraser = textEraser;
    this.textTabLayout = textTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCutoutBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCutoutBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, and addView does the attaching. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_cutout_background_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCutoutBackgroundLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // background_list is checked before the root cast. A root that lacks that child is reported
      // as a missing view even if the root is not a ConstraintLayout.
      id = R.id.background_list;
      ViewPager2 backgroundList = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (backgroundList == null) {
        break missingId;
      }

      // A root of another type passes the background_list check and then fails here with a
      // ClassCastException, before effect_edit_layout is checked.
      ConstraintLayout controlFragment = (ConstraintLayout) rootView;

      id = R.id.effect_edit_layout;
      ConstraintLayout effectEditLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (effectEditLayout == null) {
        break missingId;
      }

      // The brush and eraser views are checked icon, icon, container, container, label, label
      // rather than pair by pair. With text_brush and icon_eraser both missing, icon_eraser is the
      // one reported.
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

      // This id is spelled textTabLayout in camel case, unlike the snake_case ids around it. The
      // layout must declare it with that exact spelling for the lookup to succeed.
      id = R.id.textTabLayout;
      TabLayout textTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (textTabLayout == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so every field of the new binding is non-null,
      // as the annotations require.
      return new FragmentCutoutBackgroundLayoutBinding((ConstraintLayout) rootView, backgroundList,
          controlFragment, effectEditLayout, iconBrush, iconEraser, layoutBrush, layoutEraser,
          textBrush, textEraser, textTabLayout);
    }
    // id holds the id that broke out of the block, and getResourceName expands it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
