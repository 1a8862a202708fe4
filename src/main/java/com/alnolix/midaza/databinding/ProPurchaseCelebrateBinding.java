/*
 * Binds the pro_purchase_celebrate layout: a Lottie animation view, background and title views, a
 * success container, a continue area and two text views. inflate() creates the tree and calls
 * bind(). bind() looks up each required child in field order, and on the first missing one it
 * throws with that view's resource name. Otherwise it builds the binding with the root
 * ConstraintLayout stored in both the private rootView_ and the public rootView.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import midaza.bodyeditor.faceapp.R;

public final class ProPurchaseCelebrateBinding implements ViewBinding {
  /**
   * Same root object as the public rootView field; returned by getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView_;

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
   * Public handle on the root, identical to rootView_.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvProFeatureDesc;

  @NonNull
  public final TextView tvProSubscriptionDetails;

  /**
   * Private, and called only from bind() after every view has been found.
   */
  private ProPurchaseCelebrateBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LottieAnimationView lottiePurchaseCelebrate, @NonNull View purchaseBgCrown,
      @NonNull View purchaseBgLine, @NonNull View purchaseProTitle,
      @NonNull ConstraintLayout purchaseSuccessContainer,
      @NonNull ConstraintLayout purchasedContinue, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvProFeatureDesc, @NonNull TextView tvProSubscriptionDetails) {
    this.rootView_ = rootView_;
    this.lottiePurchaseCelebrate = lottiePurchaseCelebrate;
    this.purchaseBgCrown = purchaseBgCrown;
    this.purchaseBgLine = purchaseBgLine;
    this.purchaseProTitle = purchaseProTitle;
    this.purchaseSuccessContainer = purchaseSuccessContainer;
    this.purchasedContinue = purchasedContinue;
    this.rootView = rootView;
    this.tvProFeatureDesc = tvProFeatureDesc;
    this.tvProSubscriptionDetails = tvProSubscriptionDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ProPurchaseCelebrateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProPurchaseCelebrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; the addView below does that, and only when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pro_purchase_celebrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProPurchaseCelebrateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id still set to the first id that was not found, which skips
    // the return; for example, if purchase_bg_line is missing, lottie_purchase_celebrate and
    // purchase_bg_crown have already been found, and the error names purchase_bg_line.
    missingId: {
      id = R.id.lottie_purchase_celebrate;
      LottieAnimationView lottiePurchaseCelebrate = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottiePurchaseCelebrate == null) {
        break missingId;
      }

      id = R.id.purchase_bg_crown;
      // Stays a plain View, so any view type with this id passes.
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

      // Direct cast of the root, with no lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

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

      // The cast root fills rootView_ and the local rootView_ fills rootView, so both fields hold
      // one view.
      return new ProPurchaseCelebrateBinding((ConstraintLayout) rootView,
          lottiePurchaseCelebrate, purchaseBgCrown, purchaseBgLine, purchaseProTitle,
          purchaseSuccessContainer, purchasedContinue, rootView_, tvProFeatureDesc,
          tvProSubscriptionDetails);
    }
    // Turns the failed numeric id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
