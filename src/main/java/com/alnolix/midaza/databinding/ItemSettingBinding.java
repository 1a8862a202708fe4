/*
 * Binds item_setting, a settings row with a category icon, a category title, a value text, an
 * arrow button and a pro button. The inflate overloads inflate the view detached, add it to the
 * parent when requested, and pass it to bind. bind resolves five descendants in a fixed order and
 * stops at the first null, throwing a NullPointerException with that resource's name. The
 * ConstraintLayout root is kept for getRoot.
 */
package com.alnolix.midaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import midaza.bodyeditor.faceapp.R;

public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnSettingArrow;

  @NonNull
  public final AppCompatImageButton btnSettingPro;

  @NonNull
  public final ImageView ivSettingCategory;

  @NonNull
  public final TextView tvCategoryValue;

  @NonNull
  public final TextView tvSettingCategory;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnSettingArrow, @NonNull AppCompatImageButton btnSettingPro,
      @NonNull ImageView ivSettingCategory, @NonNull TextView tvCategoryValue,
      @NonNull TextView tvSettingCategory) {
    this.rootView = rootView;
    this.btnSettingArrow = btnSettingArrow;
    this.btnSettingPro = btnSettingPro;
    this.ivSettingCategory = ivSettingCategory;
    this.tvCategoryValue = tvCategoryValue;
    this.tvSettingCategory = tvSettingCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached; when attachToParent is true the root is added below, which throws if
    // parent is null.
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id holds its resource id.
    int id;
    missingId: {
      id = R.id.btn_setting_arrow;
      // The cast assumes an AppCompatImageButton; a view of another class with this id throws
      // ClassCastException, not the missing-view error.
      AppCompatImageButton btnSettingArrow = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSettingArrow == null) {
        break missingId;
      }

      id = R.id.btn_setting_pro;
      AppCompatImageButton btnSettingPro = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSettingPro == null) {
        break missingId;
      }

      id = R.id.iv_setting_category;
      ImageView ivSettingCategory = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSettingCategory == null) {
        break missingId;
      }

      // Both text views use the base TextView type, so an AppCompatTextView in the layout also
      // satisfies these casts.
      id = R.id.tv_category_value;
      TextView tvCategoryValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryValue == null) {
        break missingId;
      }

      id = R.id.tv_setting_category;
      TextView tvSettingCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSettingCategory == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast can still throw
      // ClassCastException if it is not a ConstraintLayout.
      return new ItemSettingBinding((ConstraintLayout) rootView, btnSettingArrow, btnSettingPro,
          ivSettingCategory, tvCategoryValue, tvSettingCategory);
    }
    // Example: if the layout lacks tv_category_value, the three earlier lookups succeed, id holds
    // that entry's value, and it is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
