/*
 * Binds the edit screen toolbar: back, save, enhance, search, guide and logo icons, a title, a pro
 * entry with a Lottie animation, and a group of discount views. bind resolves each id against the
 * given root in a fixed order. Most views are required, and a missing one aborts with a
 * NullPointerException naming its id. The five discount views are optional and are stored as null
 * when the layout lacks them, so code using the binding must null-check the discount fields but
 * can use the others directly.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class LayoutEditToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomGuideContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivEnhance;

  @NonNull
  public final AppCompatImageView ivFunctionSearch;

  @NonNull
  public final AppCompatImageView ivGuideIcon;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivSave;

  /**
   * May be null; bind stores whatever the lookup returns without checking it.
   */
  @Nullable
  public final LinearLayout layoutDiscountContent;

  @Nullable
  public final ConstraintLayout layoutDiscountPercent;

  @NonNull
  public final LinearLayout layoutProEntry;

  @NonNull
  public final LinearLayout layoutSaveEnhance;

  @NonNull
  public final LottieAnimationView lottiePro;

  /**
   * Same object as rootView, assigned in bind by casting the root.
   */
  @NonNull
  public final ConstraintLayout toolbarLayout;

  @Nullable
  public final TextView tvDiscountOff;

  @Nullable
  public final TextView tvDiscountPercentSign;

  @Nullable
  public final TextView tvDiscountValue;

  @NonNull
  public final TextView tvTitle;

  private LayoutEditToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomGuideContainer, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivEnhance, @NonNull AppCompatImageView ivFunctionSearch,
      @NonNull AppCompatImageView ivGuideIcon, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivSave, @Nullable LinearLayout layoutDiscountContent,
      @Nullable ConstraintLayout layoutDiscountPercent, @NonNull LinearLayout layoutProEntry,
      @NonNull LinearLayout layoutSaveEnhance, @NonNull LottieAnimationView lottiePro,
      @NonNull ConstraintLayout toolbarLayout, @Nullable TextView tvDiscountOff,
      @Nullable TextView tvDiscountPercentSign, @Nullable TextView tvDiscountValue,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomGuideContainer = bottomGuideContainer;
    this.ivBack = ivBack;
    this.ivEnhance = ivEnhance;
    this.ivFunctionSearch = ivFunctionSearch;
    this.ivGuideIcon = ivGuideIcon;
    this.ivLogo = ivLogo;
    this.ivSave = ivSave;
    this.layoutDiscountContent = layoutDiscountContent;
    this.layoutDiscountPercent = layoutDiscountPercent;
    this.layoutProEntry = layoutProEntry;
    this.layoutSaveEnhance = layoutSaveEnhance;
    this.lottiePro = lottiePro;
    this.toolbarLayout = toolbarLayout;
    this.tvDiscountOff = tvDiscountOff;
    this.tvDiscountPercentSign = tvDiscountPercentSign;
    this.tvDiscountValue = tvDiscountValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the toolbar root itself. With attachToRoot true
    // the inflater would return parent instead, and bind would then treat the parent as the
    // toolbar root.
    View root = inflater.inflate(R.layout.layout_edit_toolbar, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Required lookups set id first, so a break reports that exact id. Optional lookups below pass
    // the id inline and never break.
    missingId: {
      id = R.id.bottom_guide_container;
      LinearLayout bottomGuideContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_enhance;
      AppCompatImageView ivEnhance = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEnhance == null) {
        break missingId;
      }

      id = R.id.iv_function_search;
      AppCompatImageView ivFunctionSearch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFunctionSearch == null) {
        break missingId;
      }

      id = R.id.iv_guide_icon;
      AppCompatImageView ivGuideIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      LinearLayout layoutDiscountContent =
          (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_discount_content);

      // Also optional: a null result is kept and no break happens, so id still holds iv_save's id
      // at this point. Any break added here would need id set first.
      ConstraintLayout layoutDiscountPercent =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_discount_percent);

      id = R.id.layout_pro_entry;
      LinearLayout layoutProEntry = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutProEntry == null) {
        break missingId;
      }

      id = R.id.layout_save_enhance;
      LinearLayout layoutSaveEnhance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveEnhance == null) {
        break missingId;
      }

      id = R.id.lottie_pro;
      LottieAnimationView lottiePro = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottiePro == null) {
        break missingId;
      }

      // Cast of the root. It throws ClassCastException if the root is not a ConstraintLayout, and
      // only after the earlier required lookups pass.
      ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;

      // Optional discount text, looked up like the others but left null when absent.
      TextView tvDiscountOff = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_discount_off);

      TextView tvDiscountPercentSign =
          (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_discount_percent_sign);

      TextView tvDiscountValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_discount_value);

      // Last required check. If tv_title is missing, everything found so far is discarded and the
      // exception names tv_title.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Nullable discount views are passed through as found, so the binding may hold a mix of
      // present and null ones. For example, a layout with only tv_discount_value gives null for
      // the other four.
      return new LayoutEditToolbarBinding((ConstraintLayout) rootView, bottomGuideContainer, ivBack,
          ivEnhance, ivFunctionSearch, ivGuideIcon, ivLogo, ivSave, layoutDiscountContent,
          layoutDiscountPercent, layoutProEntry, layoutSaveEnhance, lottiePro, toolbarLayout,
          tvDiscountOff, tvDiscountPercentSign, tvDiscountValue, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
