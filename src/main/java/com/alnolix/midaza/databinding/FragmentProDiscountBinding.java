/*
 * Binds the fragment_pro_discount layout, the largest binding here: two AppCompatImageViews, a
 * FrameLayout container, two Guidelines, an off-label ConstraintLayout, four TextViews (one of
 * them an ItalicSafeTextView) and three included sub-layouts wrapped in their own binding classes.
 * The root ConstraintLayout is also exposed as guidePageContainer. bind performs thirteen child
 * lookups in a fixed order and nests each included binding as soon as its view is found. It throws
 * NullPointerException naming the first missing ID. Only when every lookup succeeds is the private
 * constructor called, so no field of a built instance is null.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.alnolix.midaza.widget.ItalicSafeTextView;

import midaza.bodyeditor.faceapp.R;

public final class FragmentProDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AppCompatImageView, so the layout must declare this ID on that class or a subclass or bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView celebrateGlare;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * The root view itself, not a child; it equals getRoot.
   */
  @NonNull
  public final ConstraintLayout guidePageContainer;

  /**
   * Guidelines are looked up like any other child, so both must carry IDs in the layout or bind
   * fails on them.
   */
  @NonNull
  public final Guideline guidelineStartExclusiveOffer;

  @NonNull
  public final Guideline guidelineStartLayoutOff;

  @NonNull
  public final AppCompatImageView imageProGift;

  @NonNull
  public final ConstraintLayout layoutOffLabel;

  /**
   * A different binding class from the celebration binding in FragmentProBinding, though both use
   * the layout_purchase_celebrate ID.
   */
  @NonNull
  public final ProDiscountPurchaseCelebrateBinding layoutPurchaseCelebrate;

  /**
   * Same toolbar binding class that FragmentProBinding uses, so toolbar code can be shared across
   * both screens.
   */
  @NonNull
  public final LayoutProToolbarBinding layoutToolbar;

  @NonNull
  public final ProUnPurchasedDiscountBinding layoutUnpurchased;

  @NonNull
  public final TextView tvDiscountPercentSign;

  /**
   * Typed as ItalicSafeTextView, so the layout must use that class for tv_discount_value or the
   * lookup's assignment fails.
   */
  @NonNull
  public final ItalicSafeTextView tvDiscountValue;

  @NonNull
  public final TextView tvExclusiveOffer;

  @NonNull
  public final TextView tvOff;

  /**
   * Fifteen positional parameters with repeated types (two Guidelines, two AppCompatImageViews,
   * three plain TextViews), so swapped arguments at the call in bind would still compile; keep the
   * order aligned with this list.
   */
  private FragmentProDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView celebrateGlare, @NonNull FrameLayout fragmentContainer,
      @NonNull ConstraintLayout guidePageContainer,
      @NonNull Guideline guidelineStartExclusiveOffer,
      @NonNull Guideline guidelineStartLayoutOff, @NonNull AppCompatImageView imageProGift,
      @NonNull ConstraintLayout layoutOffLabel,
      @NonNull ProDiscountPurchaseCelebrateBinding layoutPurchaseCelebrate,
      @NonNull LayoutProToolbarBinding layoutToolbar,
      @NonNull ProUnPurchasedDiscountBinding layoutUnpurchased,
      @NonNull TextView tvDiscountPercentSign, @NonNull ItalicSafeTextView tvDiscountValue,
      @NonNull TextView tvExclusiveOffer, @NonNull TextView tvOff) {
    this.rootView = rootView;
    this.celebrateGlare = celebrateGlare;
    this.fragmentContainer = fragmentContainer;
    this.guidePageContainer = guidePageContainer;
    this.guidelineStartExclusiveOffer = guidelineStartExclusiveOffer;
    this.guidelineStartLayoutOff = guidelineStartLayoutOff;
    this.imageProGift = imageProGift;
    this.layoutOffLabel = layoutOffLabel;
    this.layoutPurchaseCelebrate = layoutPurchaseCelebrate;
    this.layoutToolbar = layoutToolbar;
    this.layoutUnpurchased = layoutUnpurchased;
    this.tvDiscountPercentSign = tvDiscountPercentSign;
    this.tvDiscountValue = tvDiscountValue;
    this.tvExclusiveOffer = tvExclusiveOffer;
    this.tvOff = tvOff;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does so when asked, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_pro_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProDiscountBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order: celebrate_glare, fragment_container, then the root cast,
    // guideline_start_exclusive_offer, guideline_start_layout_off, image_pro_gift,
    // layout_off_label, the three includes, tv_discount_percent_sign, tv_discount_value,
    // tv_exclusive_offer, tv_off.
    missingId: {
      id = R.id.celebrate_glare;
      AppCompatImageView celebrateGlare = ViewBindings.findChildViewById(rootView, id);
      if (celebrateGlare == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Placed after two lookups, so a missing celebrate_glare or fragment_container is reported
      // before a wrong root type could raise ClassCastException.
      ConstraintLayout guidePageContainer = (ConstraintLayout) rootView;

      id = R.id.guideline_start_exclusive_offer;
      Guideline guidelineStartExclusiveOffer = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartExclusiveOffer == null) {
        break missingId;
      }

      id = R.id.guideline_start_layout_off;
      Guideline guidelineStartLayoutOff = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartLayoutOff == null) {
        break missingId;
      }

      id = R.id.image_pro_gift;
      AppCompatImageView imageProGift = ViewBindings.findChildViewById(rootView, id);
      if (imageProGift == null) {
        break missingId;
      }

      id = R.id.layout_off_label;
      ConstraintLayout layoutOffLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffLabel == null) {
        break missingId;
      }

      id = R.id.layout_purchase_celebrate;
      View layoutPurchaseCelebrate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseCelebrate == null) {
        break missingId;
      }
      // Binding the include right away means a failure inside it surfaces before the toolbar,
      // unpurchased and text view lookups run.
      ProDiscountPurchaseCelebrateBinding binding_layoutPurchaseCelebrate = ProDiscountPurchaseCelebrateBinding.bind(layoutPurchaseCelebrate);

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar include must contain what LayoutProToolbarBinding.bind requires, or that
      // nested call fails first.
      LayoutProToolbarBinding binding_layoutToolbar = LayoutProToolbarBinding.bind(layoutToolbar);

      id = R.id.layout_unpurchased;
      View layoutUnpurchased = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnpurchased == null) {
        break missingId;
      }
      // Unpurchased content here uses the discount variant of the binding, not the one
      // FragmentProBinding holds.
      ProUnPurchasedDiscountBinding binding_layoutUnpurchased = ProUnPurchasedDiscountBinding.bind(layoutUnpurchased);

      id = R.id.tv_discount_percent_sign;
      TextView tvDiscountPercentSign = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercentSign == null) {
        break missingId;
      }

      id = R.id.tv_discount_value;
      // The assignment casts to ItalicSafeTextView; a plain TextView with this ID throws
      // ClassCastException here.
      ItalicSafeTextView tvDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountValue == null) {
        break missingId;
      }

      id = R.id.tv_exclusive_offer;
      TextView tvExclusiveOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvExclusiveOffer == null) {
        break missingId;
      }

      id = R.id.tv_off;
      TextView tvOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as guidePageContainer, followed by
      // thirteen looked-up values matching the constructor's order.
      return new FragmentProDiscountBinding((ConstraintLayout) rootView, celebrateGlare,
          fragmentContainer, guidePageContainer, guidelineStartExclusiveOffer,
          guidelineStartLayoutOff, imageProGift, layoutOffLabel, binding_layoutPurchaseCelebrate,
          binding_layoutToolbar, binding_layoutUnpurchased, tvDiscountPercentSign, tvDiscountValue,
          tvExclusiveOffer, tvOff);
    }
    // id still names the failed lookup, for example tv_off when only the last text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
