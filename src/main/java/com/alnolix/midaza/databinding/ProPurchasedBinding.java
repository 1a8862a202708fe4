/*
 * Binds the pro_purchased layout: crown, line and title views, a purchase container, three
 * LinearLayout description rows and a subscription-details TextView. inflate() builds the tree and
 * calls bind(). bind() fetches the views in field order and throws on the first one that is
 * absent, so a finished binding has no null fields. The root ConstraintLayout is shared by the
 * private rootView_ and the public rootView.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import midaza.bodyeditor.faceapp.R;

public final class ProPurchasedBinding implements ViewBinding {
  /**
   * Same view as the public rootView field; getRoot() returns it.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final View purchaseBgCrown;

  @NonNull
  public final View purchaseBgLine;

  @NonNull
  public final ConstraintLayout purchaseContainer;

  @NonNull
  public final LinearLayout purchaseProDesc1;

  @NonNull
  public final LinearLayout purchaseProDesc2;

  @NonNull
  public final LinearLayout purchaseProDesc3;

  @NonNull
  public final View purchaseProTitle;

  /**
   * Public alias of the root; bind() passes the one cast root into both root parameters.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvProSubscriptionDetails;

  /**
   * Private, so instances come only from bind(), which has null-checked every argument.
   */
  private ProPurchasedBinding(@NonNull ConstraintLayout rootView_, @NonNull View purchaseBgCrown,
      @NonNull View purchaseBgLine, @NonNull ConstraintLayout purchaseContainer,
      @NonNull LinearLayout purchaseProDesc1, @NonNull LinearLayout purchaseProDesc2,
      @NonNull LinearLayout purchaseProDesc3, @NonNull View purchaseProTitle,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvProSubscriptionDetails) {
    this.rootView_ = rootView_;
    this.purchaseBgCrown = purchaseBgCrown;
    this.purchaseBgLine = purchaseBgLine;
    this.purchaseContainer = purchaseContainer;
    this.purchaseProDesc1 = purchaseProDesc1;
    this.purchaseProDesc2 = purchaseProDesc2;
    this.purchaseProDesc3 = purchaseProDesc3;
    this.purchaseProTitle = purchaseProTitle;
    this.rootView = rootView;
    this.tvProSubscriptionDetails = tvProSubscriptionDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ProPurchasedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProPurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, which throws if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.pro_purchased, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProPurchasedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still holding that view's id; for example, if
    // purchase_pro_desc2 is missing, desc1 has already been found, desc3 is not checked, and the
    // exception names purchase_pro_desc2.
    missingId: {
      id = R.id.purchase_bg_crown;
      View purchaseBgCrown = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBgCrown == null) {
        break missingId;
      }

      id = R.id.purchase_bg_line;
      View purchaseBgLine = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBgLine == null) {
        break missingId;
      }

      id = R.id.purchase_container;
      ConstraintLayout purchaseContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseContainer == null) {
        break missingId;
      }

      id = R.id.purchase_pro_desc1;
      // Each of the three description rows is a separate required LinearLayout; a missing one or
      // one of another type stops binding.
      LinearLayout purchaseProDesc1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseProDesc1 == null) {
        break missingId;
      }

      id = R.id.purchase_pro_desc2;
      LinearLayout purchaseProDesc2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseProDesc2 == null) {
        break missingId;
      }

      id = R.id.purchase_pro_desc3;
      LinearLayout purchaseProDesc3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (purchaseProDesc3 == null) {
        break missingId;
      }

      id = R.id.purchase_pro_title;
      View purchaseProTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseProTitle == null) {
        break missingId;
      }

      // Cast without a lookup; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_pro_subscription_details;
      TextView tvProSubscriptionDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProSubscriptionDetails == null) {
        break missingId;
      }

      // The cast root and the local rootView_ are the same view, so rootView_ and rootView end up
      // identical.
      return new ProPurchasedBinding((ConstraintLayout) rootView, purchaseBgCrown, purchaseBgLine,
          purchaseContainer, purchaseProDesc1, purchaseProDesc2, purchaseProDesc3, purchaseProTitle,
          rootView_, tvProSubscriptionDetails);
    }
    // Reached only after a break; the numeric id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
