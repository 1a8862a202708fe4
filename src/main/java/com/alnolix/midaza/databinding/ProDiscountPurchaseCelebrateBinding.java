/*
 * Wraps the pro_discount_purchase_celebrate layout so callers reach its views through typed fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and passes its root
 * to bind(). bind() finds each required child, casts it to its widget type and hands them all to
 * the private constructor. If any child is missing, bind() throws an exception that names the id,
 * so every instance that exists holds a non-null value in each field. The root ConstraintLayout is
 * stored twice, in the private rootView_ that getRoot() returns and in the public rootView field,
 * and both refer to the same view.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class ProDiscountPurchaseCelebrateBinding implements ViewBinding {
  /**
   * Same object as the public rootView field, because bind() passes the root, cast to
   * ConstraintLayout, into both constructor parameters.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout continueArea;

  @NonNull
  public final AppCompatImageView imageProDiscountOwned;

  @NonNull
  public final LottieAnimationView lottiePurchaseCelebrate;

  @NonNull
  public final View purchaseBgCrown;

  @NonNull
  public final View purchaseBgLine;

  @NonNull
  public final View purchaseProTitle;

  @NonNull
  public final ConstraintLayout purchaseSuccessContainer;

  @NonNull
  public final ConstraintLayout purchasedContinue;

  /**
   * Public alias of the root view; identical to what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLaunchBilling;

  @NonNull
  public final TextView tvLaunchBillingDesc;

  @NonNull
  public final TextView tvProFeatureDesc;

  @NonNull
  public final TextView tvProSubscriptionDetails;

  /**
   * Private, so instances come only from bind(), which has already checked each argument against
   * null.
   */
  private ProDiscountPurchaseCelebrateBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout continueArea, @NonNull AppCompatImageView imageProDiscountOwned,
      @NonNull LottieAnimationView lottiePurchaseCelebrate, @NonNull View purchaseBgCrown,
      @NonNull View purchaseBgLine, @NonNull View purchaseProTitle,
      @NonNull ConstraintLayout purchaseSuccessContainer,
      @NonNull ConstraintLayout purchasedContinue, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvLaunchBilling, @NonNull TextView tvLaunchBillingDesc,
      @NonNull TextView tvProFeatureDesc, @NonNull TextView tvProSubscriptionDetails) {
    this.rootView_ = rootView_;
    this.continueArea = continueArea;
    this.imageProDiscountOwned = imageProDiscountOwned;
    this.lottiePurchaseCelebrate = lottiePurchaseCelebrate;
    this.purchaseBgCrown = purchaseBgCrown;
    this.purchaseBgLine = purchaseBgLine;
    this.purchaseProTitle = purchaseProTitle;
    this.purchaseSuccessContainer = purchaseSuccessContainer;
    this.purchasedContinue = purchasedContinue;
    this.rootView = rootView;
    this.tvLaunchBilling = tvLaunchBilling;
    this.tvLaunchBillingDesc = tvLaunchBillingDesc;
    this.tvProFeatureDesc = tvProFeatureDesc;
    this.tvProSubscriptionDetails = tvProSubscriptionDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost view of the inflated layout, which contains every other view held by
    // this binding.
    return rootView_;
  }

  @NonNull
  public static ProDiscountPurchaseCelebrateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProDiscountPurchaseCelebrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params, while
    // the addView below does the attaching; when attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.pro_discount_purchase_celebrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Views inflated here go through the same bind() checks as views that a caller binds directly.
    return bind(root);
  }

  @NonNull
  public static ProDiscountPurchaseCelebrateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: a failed lookup breaks out while id still holds the id that was not found,
    // which skips the return and reaches the throw. Lookups run in field order and stop at the
    // first missing view, so later ids are not checked; for example, if continue_area exists but
    // image_pro_discount_owned does not, id is R.id.image_pro_discount_owned when the block exits.
    missingId: {
      id = R.id.continue_area;
      // If a view with this id exists but is not a ConstraintLayout, the cast throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout continueArea = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (continueArea == null) {
        break missingId;
      }

      id = R.id.image_pro_discount_owned;
      AppCompatImageView imageProDiscountOwned = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageProDiscountOwned == null) {
        break missingId;
      }

      id = R.id.lottie_purchase_celebrate;
      LottieAnimationView lottiePurchaseCelebrate = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottiePurchaseCelebrate == null) {
        break missingId;
      }

      id = R.id.purchase_bg_crown;
      // Kept as a plain View, so a view of any type with this id is accepted.
      View purchaseBgCrown = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBgCrown == null) {
        break missingId;
      }

      id = R.id.purchase_bg_line;
      View purchaseBgLine = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBgLine == null) {
        break missingId;
      }

      id = R.id.purchase_pro_title;
      View purchaseProTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseProTitle == null) {
        break missingId;
      }

      id = R.id.purchase_success_container;
      ConstraintLayout purchaseSuccessContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseSuccessContainer == null) {
        break missingId;
      }

      id = R.id.purchased_continue;
      ConstraintLayout purchasedContinue = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchasedContinue == null) {
        break missingId;
      }

      // The root needs no id lookup; it is cast directly, and a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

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

      id = R.id.tv_pro_feature_desc;
      TextView tvProFeatureDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProFeatureDesc == null) {
        break missingId;
      }

      id = R.id.tv_pro_subscription_details;
      TextView tvProSubscriptionDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProSubscriptionDetails == null) {
        break missingId;
      }

      // The first argument fills rootView_, and the local rootView_ fills the public rootView
      // field, so both fields get the same root object.
      return new ProDiscountPurchaseCelebrateBinding((ConstraintLayout) rootView, continueArea,
          imageProDiscountOwned, lottiePurchaseCelebrate, purchaseBgCrown, purchaseBgLine,
          purchaseProTitle, purchaseSuccessContainer, purchasedContinue, rootView_, tvLaunchBilling,
          tvLaunchBillingDesc, tvProFeatureDesc, tvProSubscriptionDetails);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message. The String and the block label can both be named missingId because Java
    // keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
