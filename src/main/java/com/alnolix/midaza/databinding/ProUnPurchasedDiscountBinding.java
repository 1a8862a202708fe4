/*
 * Gives typed, non-null references to the views of the pro_un_purchased_discount layout, which
 * exposes far more parts than ProUnPurchasedBinding. It has a badge, a countdown split into hours,
 * minutes and seconds, and three plan rows whose titles, prices and indicators are each separate
 * fields. Either inflate overload builds the tree and hands it to bind; bind can also be called on
 * a tree inflated elsewhere from this layout. bind looks up 32 child views by id in a fixed order,
 * then calls the private constructor with them and the root. A missing view stops the process with
 * an exception naming its id, so every public field of a returned binding is set.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnolix.midaza.widget.ItalicSafeTextView;

import midaza.bodyeditor.faceapp.R;

/**
 * ViewBinding for pro_un_purchased_discount.xml
 */
public final class ProUnPurchasedDiscountBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the given view to ConstraintLayout, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout btnLaunchBilling;

  @NonNull
  public final ConstraintLayout discountBadge;

  @NonNull
  public final AppCompatImageView imageProDiscount;

  @NonNull
  public final AppCompatImageView imageRadian;

  /**
   * Typed as plain ImageView while the other image fields are AppCompatImageView. Either class in
   * the layout passes the cast in bind, since AppCompatImageView extends ImageView.
   */
  @NonNull
  public final ImageView ivDiscountBadgeBg;

  @NonNull
  public final AppCompatImageView ivItemAIndicator;

  @NonNull
  public final AppCompatImageView ivItemBIndicator;

  @NonNull
  public final AppCompatImageView ivRecommendIndicator;

  @NonNull
  public final ConstraintLayout layoutAllPlans;

  @NonNull
  public final ConstraintLayout layoutBtnArea;

  @NonNull
  public final LinearLayout layoutCountdown;

  @NonNull
  public final FrameLayout layoutPlans;

  /**
   * The three purchase items are plain ConstraintLayouts here, unlike the PurchaseItemView fields
   * of ProUnPurchasedBinding. Their titles, prices and indicators are therefore separate fields
   * that callers must update one by one to keep a row consistent.
   */
  @NonNull
  public final ConstraintLayout purchaseItemA;

  @NonNull
  public final ConstraintLayout purchaseItemB;

  @NonNull
  public final ConstraintLayout purchaseItemRecommend;

  @NonNull
  public final LinearLayout purchaseNormalContainer;

  /**
   * Same object as rootView_, because bind passes its cast root for both, so it is not a
   * separately found child.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBadgeOff;

  @NonNull
  public final TextView tvBadgePercent;

  /**
   * The countdown is split across three TextViews (see also the minutes and seconds fields below).
   * Code that ticks it has to write each one, so hours, minutes and seconds can disagree for a
   * moment between the writes.
   */
  @NonNull
  public final TextView tvCountdownHours;

  @NonNull
  public final TextView tvCountdownMinutes;

  @NonNull
  public final TextView tvCountdownSeconds;

  /**
   * Declared as ItalicSafeTextView, so the layout must use that class or a subclass for this id,
   * or the cast in bind fails.
   */
  @NonNull
  public final ItalicSafeTextView tvDiscountNumber;

  @NonNull
  public final TextView tvItemAPrice;

  @NonNull
  public final TextView tvItemATitle;

  @NonNull
  public final TextView tvItemBPrice;

  @NonNull
  public final TextView tvItemBTitle;

  @NonNull
  public final TextView tvLaunchBilling;

  @NonNull
  public final TextView tvLaunchBillingDesc;

  @NonNull
  public final TextView tvOfferEndsIn;

  @NonNull
  public final TextView tvProSubscriptionDetails;

  @NonNull
  public final TextView tvRecommendPrice;

  @NonNull
  public final TextView tvRecommendTitle;

  /**
   * Takes the root twice, for rootView_ and for rootView. With 34 parameters in long runs of the
   * same type, the argument order in bind must follow this list exactly. Swapping two TextViews,
   * such as a title and a price, still compiles but fills the wrong fields.
   */
  private ProUnPurchasedDiscountBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout btnLaunchBilling, @NonNull ConstraintLayout discountBadge,
      @NonNull AppCompatImageView imageProDiscount, @NonNull AppCompatImageView imageRadian,
      @NonNull ImageView ivDiscountBadgeBg, @NonNull AppCompatImageView ivItemAIndicator,
      @NonNull AppCompatImageView ivItemBIndicator, @NonNull AppCompatImageView ivRecommendIndicator,
      @NonNull ConstraintLayout layoutAllPlans, @NonNull ConstraintLayout layoutBtnArea,
      @NonNull LinearLayout layoutCountdown, @NonNull FrameLayout layoutPlans,
      @NonNull ConstraintLayout purchaseItemA, @NonNull ConstraintLayout purchaseItemB,
      @NonNull ConstraintLayout purchaseItemRecommend,
      @NonNull LinearLayout purchaseNormalContainer, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvBadgeOff,
      @NonNull TextView tvBadgePercent, @NonNull TextView tvCountdownHours,
      @NonNull TextView tvCountdownMinutes, @NonNull TextView tvCountdownSeconds,
      @NonNull ItalicSafeTextView tvDiscountNumber, @NonNull TextView tvItemAPrice,
      @NonNull TextView tvItemATitle, @NonNull TextView tvItemBPrice,
      @NonNull TextView tvItemBTitle, @NonNull TextView tvLaunchBilling,
      @NonNull TextView tvLaunchBillingDesc, @NonNull TextView tvOfferEndsIn,
      @NonNull TextView tvProSubscriptionDetails, @NonNull TextView tvRecommendPrice,
      @NonNull TextView tvRecommendTitle) {
    this.rootView_ = rootView_;
    this.btnLaunchBilling = btnLaunchBilling;
    this.discountBadge = discountBadge;
    this.imageProDiscount = imageProDiscount;
    this.imageRadian = imageRadian;
    this.ivDiscountBadgeBg = ivDiscountBadgeBg;
    this.ivItemAIndicator = ivItemAIndicator;
    this.ivItemBIndicator = ivItemBIndicator;
    this.ivRecommendIndicator = ivRecommendIndicator;
    this.layoutAllPlans = layoutAllPlans;
    this.layoutBtnArea = layoutBtnArea;
    this.layoutCountdown = layoutCountdown;
    this.layoutPlans = layoutPlans;
    this.purchaseItemA = purchaseItemA;
    this.purchaseItemB = purchaseItemB;
    this.purchaseItemRecommend = purchaseItemRecommend;
    this.purchaseNormalContainer = purchaseNormalContainer;
    this.rootView = rootView;
    this.tvBadgeOff = tvBadgeOff;
    this.tvBadgePercent = tvBadgePercent;
    this.tvCountdownHours = tvCountdownHours;
    this.tvCountdownMinutes = tvCountdownMinutes;
    this.tvCountdownSeconds = tvCountdownSeconds;
    this.tvDiscountNumber = tvDiscountNumber;
    this.tvItemAPrice = tvItemAPrice;
    this.tvItemATitle = tvItemATitle;
    this.tvItemBPrice = tvItemBPrice;
    this.tvItemBTitle = tvItemBTitle;
    this.tvLaunchBilling = tvLaunchBilling;
    this.tvLaunchBillingDesc = tvLaunchBillingDesc;
    this.tvOfferEndsIn = tvOfferEndsIn;
    this.tvProSubscriptionDetails = tvProSubscriptionDetails;
    this.tvRecommendPrice = tvRecommendPrice;
    this.tvRecommendTitle = tvRecommendTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the inflater applies no container layout params to the root.
   */
  @NonNull
  public static ProUnPurchasedDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProUnPurchasedDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. The add is done below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.pro_un_purchased_discount, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProUnPurchasedDiscountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup stores its id before searching, so a break carries the id just tried. For
      // example, if tv_offer_ends_in is absent, the first 28 lookups succeed, id holds
      // R.id.tv_offer_ends_in at the break, and the last three lookups never run.
      id = R.id.btn_launch_billing;
      // The cast expects the type the layout declares. A view of another type with this id throws
      // ClassCastException instead of breaking out with a missing-view message.
      ConstraintLayout btnLaunchBilling = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLaunchBilling == null) {
        break missingId;
      }

      id = R.id.discount_badge;
      ConstraintLayout discountBadge = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (discountBadge == null) {
        break missingId;
      }

      id = R.id.image_pro_discount;
      AppCompatImageView imageProDiscount = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageProDiscount == null) {
        break missingId;
      }

      id = R.id.image_radian;
      AppCompatImageView imageRadian = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageRadian == null) {
        break missingId;
      }

      id = R.id.iv_discount_badge_bg;
      // Cast to ImageView, which also accepts an AppCompatImageView in the layout.
      ImageView ivDiscountBadgeBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDiscountBadgeBg == null) {
        break missingId;
      }

      id = R.id.iv_item_a_indicator;
      AppCompatImageView ivItemAIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemAIndicator == null) {
        break missingId;
      }

      id = R.id.iv_item_b_indicator;
      AppCompatImageView ivItemBIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivItemBIndicator == null) {
        break missingId;
      }

      id = R.id.iv_recommend_indicator;
      AppCompatImageView ivRecommendIndicator = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendIndicator == null) {
        break missingId;
      }

      id = R.id.layout_all_plans;
      ConstraintLayout layoutAllPlans = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAllPlans == null) {
        break missingId;
      }

      id = R.id.layout_btn_area;
      ConstraintLayout layoutBtnArea = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnArea == null) {
        break missingId;
      }

      id = R.id.layout_countdown;
      LinearLayout layoutCountdown = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCountdown == null) {
        break missingId;
      }

      id = R.id.layout_plans;
      FrameLayout layoutPlans = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlans == null) {
        break missingId;
      }

      // The item ids match those used by ProUnPurchasedBinding, but this is a different layout
      // file. Here the same ids must resolve to ConstraintLayouts.
      id = R.id.purchase_item_a;
      ConstraintLayout purchaseItemA = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemA == null) {
        break missingId;
      }

      id = R.id.purchase_item_b;
      ConstraintLayout purchaseItemB = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemB == null) {
        break missingId;
      }

      id = R.id.purchase_item_recommend;
      ConstraintLayout purchaseItemRecommend = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseItemRecommend == null) {
        break missingId;
      }

      id = R.id.purchase_normal_container;
      LinearLayout purchaseNormalContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseNormalContainer == null) {
        break missingId;
      }

      // The root is cast here with no lookup. A wrong root type is noticed only after the first
      // sixteen lookups pass, and a missing view among those is reported first.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_badge_off;
      TextView tvBadgeOff = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeOff == null) {
        break missingId;
      }

      id = R.id.tv_badge_percent;
      TextView tvBadgePercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBadgePercent == null) {
        break missingId;
      }

      id = R.id.tv_countdown_hours;
      TextView tvCountdownHours = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownHours == null) {
        break missingId;
      }

      id = R.id.tv_countdown_minutes;
      TextView tvCountdownMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownMinutes == null) {
        break missingId;
      }

      id = R.id.tv_countdown_seconds;
      TextView tvCountdownSeconds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownSeconds == null) {
        break missingId;
      }

      id = R.id.tv_discount_number;
      // Needs the custom ItalicSafeTextView class; a plain TextView under this id fails the cast.
      ItalicSafeTextView tvDiscountNumber = (ItalicSafeTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountNumber == null) {
        break missingId;
      }

      id = R.id.tv_item_a_price;
      TextView tvItemAPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemAPrice == null) {
        break missingId;
      }

      id = R.id.tv_item_a_title;
      TextView tvItemATitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemATitle == null) {
        break missingId;
      }

      id = R.id.tv_item_b_price;
      TextView tvItemBPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemBPrice == null) {
        break missingId;
      }

      id = R.id.tv_item_b_title;
      TextView tvItemBTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemBTitle == null) {
        break missingId;
      }

      id = R.id.tv_launch_billing;
      TextView tvLaunchBilling = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLaunchBilling == null) {
        break missingId;
      }

      id = R.id.tv_launch_billing_desc;
      TextView tvLaunchBillingDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLaunchBillingDesc == null) {
        break missingId;
      }

      id = R.id.tv_offer_ends_in;
      TextView tvOfferEndsIn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOfferEndsIn == null) {
        break missingId;
      }

      id = R.id.tv_pro_subscription_details;
      TextView tvProSubscriptionDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProSubscriptionDetails == null) {
        break missingId;
      }

      id = R.id.tv_recommend_price;
      TextView tvRecommendPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendPrice == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      TextView tvRecommendTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      // Reached only when all 32 lookups found their view. rootView_ is passed twice to fill both
      // root fields.
      return new ProUnPurchasedDiscountBinding(rootView_, btnLaunchBilling,
          discountBadge, imageProDiscount, imageRadian, ivDiscountBadgeBg, ivItemAIndicator,
          ivItemBIndicator, ivRecommendIndicator, layoutAllPlans, layoutBtnArea, layoutCountdown,
          layoutPlans, purchaseItemA, purchaseItemB, purchaseItemRecommend, purchaseNormalContainer,
          rootView_, tvBadgeOff, tvBadgePercent, tvCountdownHours, tvCountdownMinutes,
          tvCountdownSeconds, tvDiscountNumber, tvItemAPrice, tvItemATitle, tvItemBPrice,
          tvItemBTitle, tvLaunchBilling, tvLaunchBillingDesc, tvOfferEndsIn,
          tvProSubscriptionDetails, tvRecommendPrice, tvRecommendTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // entry missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and the failure surfaces where the
    // binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
